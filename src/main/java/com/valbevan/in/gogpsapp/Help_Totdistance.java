/*
 * Shows a static total-distance report. onCreate inflates the shared reports layout, checks the
 * distance radio button, unchecks overspeed, and makes the distance container, tab bar, report
 * heading and digital panel visible. It then writes a fixed reading of 14023 with the unit KM and
 * a fixed heading text. Unlike the ignition and overspeed screens, it builds no table. The options
 * menu and the home handling match the ignition report.
 */
package com.valbevan.in.gogpsapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Help_Totdistance extends Activity {
    /**
     * Radio buttons from the shared layout; onCreate checks distButton and unchecks
     * overSpeedButton.
     */
    public RadioButton overSpeedButton, distButton;
    TextView value;
    TextView vehicleNumber;
    TextView km;
    /**
     * Sets up a popup window from custom_layout, sized to wrap its content, with the grow-from-top
     * animation.
     */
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
     * Each findViewById target must exist in activity_reports, because the calls below use the
     * results without null checks. All the views are looked up before any of them is changed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        LinearLayout distanceContainer = (LinearLayout)findViewById(R.id.linearLayout);
        RelativeLayout tab = (RelativeLayout)findViewById(R.id.tab);
        distButton = (RadioButton)findViewById(R.id.dist_btn);
        vehicleNumber = (TextView)findViewById(R.id.textView);
        overSpeedButton = (RadioButton)findViewById(R.id.over_speed_btn);
        TextView reportHeading = (TextView)findViewById(R.id.viewreport);
        LinearLayout digitalContainer = (LinearLayout)findViewById(R.id.digital);
        km = (TextView)findViewById(R.id.km);
        distButton.setChecked(true);
        overSpeedButton.setChecked(false);
        distanceContainer.setVisibility(LinearLayout.VISIBLE);
        tab.setVisibility(LinearLayout.VISIBLE);
        reportHeading.setVisibility(LinearLayout.VISIBLE);
        digitalContainer.setVisibility(LinearLayout.VISIBLE);
        // The number and its unit go to separate views; the number is a fixed string, not computed
        // from any data.
        value = (TextView)findViewById(R.id.font);
        value.setText("14023");
        km.setText("KM");
        vehicleNumber.setText("VehicleNumber");

    }
    /**
     * Adds an always-shown bold "options" item at 16 sp, then the items from R.menu.menu.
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
     * Home starts HelpListAct and finishes this activity. The menus item passes its view to
     * showPopupMenu. Other ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                flag = true;
                Intent i = new Intent(Help_Totdistance.this,HelpListAct.class);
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
