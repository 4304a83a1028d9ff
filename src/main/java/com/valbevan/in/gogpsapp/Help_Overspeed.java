/*
 * Builds a static overspeed report. onCreate inflates the shared reports layout, checks the
 * overspeed radio button and shows the speed panel and its container, then populateTable fills the
 * table with rows built from the hard-coded arrays. Tapping a row's search icon opens
 * Help_OverspeedLocation. The row and cell fields are replaced on each loop pass and afterwards
 * hold the last row's views. The action bar matches the ignition report: home starts HelpListAct
 * and finishes this activity, and the menus item sets up a popup from custom_layout.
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

public class Help_Overspeed extends Activity {
    public RadioButton overSpeedButton;
    TextView date;
    TextView time;
    TextView speed;
    /**
     * dates, times and speeds are parallel arrays read at the same index. dates.length bounds the
     * loop, so the other two need at least that many entries. All three hold five.
     */
    String[] dates = {"02-09-2016", "02-09-2016", "02-09-2016", "02-09-2016", "02-09-2016"};
    String[] times = {"10:50:08", "11:20:09", "11:35:08", "12:01:49", "13:07:45"};
    /**
     * Speeds are shown as text exactly as stored; nothing here parses or compares them.
     */
    String[] speeds = {"43", "49", "51", "45", "48"};
    TableLayout table;
    TableRow row;
    TextView current;
    TextView vehicleNumber;
    private void showPopupMenu(View v) {
        PopupWindow popupWindow = PopupWindowFactory.create(this.getApplicationContext());
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.custom_layout, null);
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.Animations_GrowFromTop);

    }
    /**
     * Appends an empty full-width row to table. populateTable calls this first, which puts a blank
     * row above the data.
     */
    public void addRow(){
        row = new TableRow(this);
        row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        table.addView(row,new TableLayout.LayoutParams(
                TableLayout.LayoutParams.FILL_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
    }
    /**
     * One row per entry in dates: date, time, speed and a search icon that opens Help_OverspeedLocation.
     */
    public void populateTable(){
        // With five dates, table gains six rows: this blank one plus rows for i = 0 to 4.
        addRow();
        for(int i=0;i<dates.length;i++) {
            TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A fresh TableRow per pass, since a view already attached to table cannot be added
            // again.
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

            speed = new TextView(this);
            speed.setText(speeds[i]);
            speed.setTextColor(Color.BLACK);
            TableRow.LayoutParams speedParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            speed.setLayoutParams(speedParams);
            // Speed gets 100 px left and 50 px right padding, against 5 px on every side for date
            // and time.
            speed.setPadding(100,5,50,5);
            row.setPadding(0,30,0,30);
            speed.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            row.addView(speed);

            current = new TextView(this);
            current.setPadding(100,5,5,5);
            TableRow.LayoutParams extraParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            current.setLayoutParams(extraParams);
            row.setPadding(0,30,0,30);
            current.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            current.setTextColor(Color.BLACK);
            // The row is attached before the icon is appended; the icon still becomes the row's
            // last cell.
            table.addView(row, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.FILL_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
            ImageView image = new ImageView(this);
            image.setImageResource(R.drawable.search);
            row.addView(image);
            // Every row gets its own listener, and each one opens the help map of the fixed
            // overspeed location.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent carries no extras, and Help_OverspeedLocation reads none.
                    Intent i = new Intent(Help_Overspeed.this, Help_OverspeedLocation.class);
                    startActivity(i);

                }
            });


        }
    }
    /**
     * Uses the same activity_reports layout as the other report screens but takes ovrsepdtbl as
     * its table. table must be set before populateTable runs, since addRow and the loop add views
     * to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        vehicleNumber = (TextView) findViewById(R.id.textView);
        vehicleNumber.setText("VehicleNumber");
        RelativeLayout speedPanel = (RelativeLayout) findViewById(R.id.speed);
        LinearLayout overSpeedContainer = (LinearLayout) findViewById(R.id.ll);
        overSpeedButton = (RadioButton) findViewById(R.id.over_speed_btn);
        table = (TableLayout)findViewById(R.id.ovrsepdtbl);
        // Only the overspeed button is set here; the other radio buttons keep the state the layout
        // gives them.
        overSpeedButton.setChecked(true);
        speedPanel.setVisibility(LinearLayout.VISIBLE);
        overSpeedContainer.setVisibility(LinearLayout.VISIBLE);
        populateTable();

    }
    /**
     * Differs from the other screens: the label reads "options:" at 14 sp with 50 px right
     * padding, and the added item uses group 0, id 0 and order 1. The items from R.menu.menu
     * follow, and returning true lets the menu be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        TextView matchItem = new TextView(this);
        matchItem.setText("options:");
        matchItem.setPadding(5,0 , 50, 0);
        matchItem.setTypeface(null, Typeface.BOLD);
        matchItem.setTextSize(14f);
        menu.add(0, 0, 1, R.string.matchmacking).setActionView(matchItem).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Home starts HelpListAct and finishes this activity. The menus item passes its view to
     * showPopupMenu. Other ids go to the superclass. Both handled cases return true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                flag = true;
                Intent i = new Intent(Help_Overspeed.this,HelpListAct.class);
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
