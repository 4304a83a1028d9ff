/*
 * Builds a static ignition report screen. onCreate inflates the shared reports layout, marks the
 * ignition radio button as checked, shows the ignition panel and hides the distance panel, then
 * calls populateTable to add rows to mainTable from the hard-coded dates, times and statuses
 * arrays. The row, date, time, status and current fields are replaced on each loop pass, so
 * afterwards they hold the last row's views. The action bar gets an "options" item plus the items
 * from R.menu.menu. The home item returns to HelpListAct and closes this activity, and the menus
 * item sets up a popup window from custom_layout.
 */
package com.valbevan.in.gogpsapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class Help_Ignition extends Activity {
    /**
     * Radio buttons from the shared reports layout; onCreate checks ignitionButton and unchecks
     * the other two.
     */
    public RadioButton overSpeedButton, distButton, ignitionButton;
    /**
     * dates, times and statuses are parallel arrays read at the same index. dates.length bounds
     * the loop, so the other two need at least that many entries. The fifth statuses entry is
     * never shown.
     */
    String[] dates = {"02-09-2016", "02-09-2016", "02-09-2016", "02-09-2016"};
    String[] times = {"10:50:08", "11:20:09", "11:35:08", "12:01:49"};
    String[] statuses = {"Stop", "Start", "Stop", "Start", "Stop"};
    TableLayout mainTable;
    /**
     * Holds the most recently created row; addRow and each pass of populateTable replace it.
     */
    TableRow row;
    TextView vehicleNumber;
    TextView date;
    TextView time;
    TextView status;
    TextView current;
    /**
     * Creates a popup window through PopupWindowFactory with the application context. It sets the
     * content to a freshly inflated custom_layout, sizes the window to wrap that content and
     * applies the grow-from-top animation style. onOptionsItemSelected passes in the menu item's
     * view.
     */
    private void showPopupMenu(View v) {
        PopupWindow popupWindow = PopupWindowFactory.create(this.getApplicationContext());
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // With a null root the inflated view gets no layout params from a container; the popup's
        // own setWidth and setHeight calls below give it its size.
        View popupView = layoutInflater.inflate(R.layout.custom_layout, null);
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.Animations_GrowFromTop);

    }
    /**
     * Appends an empty TableRow to mainTable. FILL_PARENT is the older name for MATCH_PARENT, so
     * the row spans the table's width. populateTable calls this first, so it sits as a blank row
     * above the data rows.
     */
    public void addRow(){
        row = new TableRow(this);
        row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mainTable.addView(row,new TableLayout.LayoutParams(
                TableLayout.LayoutParams.FILL_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
    }
    /**
     * Adds the blank lead row, then one row per index of dates: a bold black date cell, a time
     * cell, a status cell with wider side padding and a search icon. With four dates, mainTable
     * gains five rows: the blank one plus rows for i = 0 to 3.
     */
    public void populateTable(){
        addRow();
        for(int i=0;i<dates.length;i++) {
            TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each pass builds a fresh TableRow, since a view already attached to mainTable cannot
            // be added to it a second time.
            row = new TableRow(this);
            row.setLayoutParams(params);
            date = new TextView(this);
            date.setText(dates[i]);
            date.setTextColor(Color.BLACK);
            TableRow.LayoutParams dateParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            date.setLayoutParams(dateParams);
            date.setPadding(5,5,5,5);
            date.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            row.addView(date);

            time = new TextView(this);
            time.setText(times[i]);
            time.setTextColor(Color.BLACK);
            TableRow.LayoutParams timeParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            time.setLayoutParams(timeParams);
            time.setPadding(5,5,5,5);
            time.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            row.addView(time);

            status = new TextView(this);
            status.setText(statuses[i]);
            status.setTextColor(Color.BLACK);
            TableRow.LayoutParams statusParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            status.setLayoutParams(statusParams);
            // Status gets 100 px left and 50 px right padding, which sets it apart from the date
            // and time cells with 5 px on every side.
            status.setPadding(100,5,50,5);
            // Row padding is set here and again further down; both calls give 30 px above and
            // below.
            row.setPadding(0,30,0,30);
            status.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            row.addView(status);

            current = new TextView(this);
            current.setPadding(100,5,5,5);
            TableRow.LayoutParams extraParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            current.setLayoutParams(extraParams);
            row.setPadding(0,30,0,30);
            current.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            current.setTextColor(Color.BLACK);
            // The row is attached to mainTable before the icon is appended, and the icon still
            // ends up as the row's last cell, after status.
            mainTable.addView(row, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.FILL_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
            ImageView image = new ImageView(this);
            image.setImageResource(R.drawable.search);
            row.addView(image);



        }
    }
    /**
     * Inflates activity_reports, which holds several report panels. This screen selects the
     * ignition tab, shows the ignition panel and tab bar, and then fills the table. populateTable
     * must run after mainTable is looked up, because addRow and the loop add views to that field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        vehicleNumber = (TextView)findViewById(R.id.textView);
        // Fixed heading text; no vehicle value is read here.
        vehicleNumber.setText("Vehicle Number");
        RelativeLayout tab = (RelativeLayout)findViewById(R.id.tab);
        ignitionButton = (RadioButton)findViewById(R.id.ignition_btn);
        LinearLayout ignition = (LinearLayout)findViewById(R.id.ignition);
        distButton = (RadioButton)findViewById(R.id.dist_btn);
        overSpeedButton = (RadioButton)findViewById(R.id.over_speed_btn);
        LinearLayout distanceContainer = (LinearLayout)findViewById(R.id.linearLayout);
        mainTable = (TableLayout)findViewById(R.id.maintable);
        ignitionButton.setChecked(true);
        distButton.setChecked(false);
        overSpeedButton.setChecked(false);
        ignition.setVisibility(LinearLayout.VISIBLE);
        // INVISIBLE hides the distance panel but keeps its space in the layout, unlike GONE.
        distanceContainer.setVisibility(LinearLayout.INVISIBLE);
        tab.setVisibility(LinearLayout.VISIBLE);
        populateTable();
    }

    /**
     * Adds an item with group 1, id 0 and order 0 that is always shown in the action bar. Its
     * action view is a bold "options" label at 16 sp with 5 px left and 10 px right padding. The
     * method then inflates R.menu.menu into the same menu. Returning true lets the menu be
     * displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        TextView matchItem = new TextView(this);
        matchItem.setText("options");
        matchItem.setPadding(5, 0, 10, 0);
        matchItem.setTypeface(null, Typeface.BOLD);
        matchItem.setTextSize(16f);
        menu.add(1, 0, 0, R.string.matchmacking).setActionView(matchItem).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Home starts HelpListAct and then finishes this activity, so pressing back from the list does
     * not return here. The menus item looks up its view and passes it to showPopupMenu. Any other
     * id goes to the superclass. Both handled cases return true through flag.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                flag = true;
                Intent i = new Intent(Help_Ignition.this,HelpListAct.class);
                startActivity(i);
                finish();
                break;
            case R.id.menus:
                View menuItemView = findViewById(R.id.menus);
                showPopupMenu(menuItemView);
                break;
            default:
                return super.onOptionsItemSelected(item);

        }

        return flag;
    }

}
