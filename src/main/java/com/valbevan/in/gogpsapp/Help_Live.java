/*
 * Shows a live map screen for one vehicle. onCreate binds the detail text views, sets up the
 * action bar with an up arrow, requests the map asynchronously from the map fragment and runs
 * populateLabels. When the map arrives, onMapReady configures controls and gestures, animates the
 * camera to a fixed position at zoom 16 and places a grey car marker rotated by heading.
 * populateLabels builds a label view and a value view for each of the five labels, pairing
 * labels[i] with iconId[i]. The options menu matches the report screens, but here home only
 * finishes this activity.
 */
package com.valbevan.in.gogpsapp;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class Help_Live extends FragmentActivity implements OnMapReadyCallback {
    TextView vehNo;
    TextView speedVeh,addressVeh,dispTime;
    TextView label;
    TextView value;
    TextView dateVeh;
    /**
     * Kept from onMapReady; null until the map callback has run.
     */
    private GoogleMap googleMap;
    private Marker marker;
    CameraPosition cameraPosition;
    UiSettings uiSettings;
    /**
     * Used as the marker rotation in degrees; as a double field it starts at 0.0.
     */
    double heading;
    /**
     * Set in onMapReady; null until the map callback has run.
     */
    private LatLng position = null;
    /**
     * labels and iconId are read at the same index in populateLabels, and labels.length bounds the
     * loop, so iconId needs at least as many entries in matching order. Both hold five now.
     */
    private String[] labels = new String[]{
            "vehicle Number", "Date", "Time", "Speed", "location"
    };
    private Integer[] iconId = new Integer[]{
            R.drawable.schoolbus,R.drawable.ldate,R.drawable.time,R.drawable.speed,R.drawable.location
    };
    /**
     * Sets up a popup window from custom_layout, sized to wrap its content and using the
     * grow-from-top animation, in the same way as the report screens.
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
     * For each index it builds a bold black label from labels[i] and a value view from iconId[i],
     * each with wrap-content height and 5 px padding. Each pass replaces the views held in the
     * label and value fields.
     */
    private void populateLabels(){
        for(int i=0;i<labels.length;i++) {
            label = new TextView(this);
            label.setText(labels[i]);
            label.setTextColor(Color.BLACK);
            label.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            TableRow.LayoutParams labelParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            label.setLayoutParams(labelParams);
            label.setPadding(5,5,5,5);
            value = new TextView(this);
            value.setText(iconId[i]);
            value.setTextColor(Color.BLACK);
            TableRow.LayoutParams valueParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            value.setLayoutParams(valueParams);
            value.setPadding(5,5,5,5);
            value.setTypeface(Typeface.DEFAULT,Typeface.BOLD);



        }
    }
    /**
     * Called by the map fragment once the getMapAsync request from onCreate completes. It stores
     * the map, enables the zoom buttons, the my-location button and the compass, and turns on
     * tilt, scroll and rotate gestures.
     */
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        this.googleMap = googleMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        this.googleMap.getUiSettings().setCompassEnabled(true);
        uiSettings = this.googleMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(true);
        // A fixed coordinate pair; the camera target and the marker below both use it.
        position = new LatLng(16.980622, 82.255309);
        // The camera centres on position at zoom 16, and animateCamera eases it there rather than
        // jumping.
        cameraPosition = new CameraPosition.Builder().target(position).zoom(16f).build();
        this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // marker is null on the first call. Only an existing marker is removed before
        // the field is replaced.
        if (marker != null) {
            marker.remove();
        }
        // anchor(0, 1) pins the icon's bottom-left corner to position, not the default bottom
        // centre; rotation takes heading as degrees.
        marker = this.googleMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.cargrey))
                .rotation((float) heading)
                .anchor(0.0f, 1.0f)
                .position(position));

    }
    /**
     * The livemap layout must contain a SupportMapFragment under R.id.map, since getMapAsync is
     * called on it directly. populateLabels runs straight after and does not wait for the map.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livemap);
        dateVeh = (TextView)findViewById(R.id.date_veh);
        vehNo = (TextView)findViewById(R.id.veh_no);
        speedVeh = (TextView)findViewById(R.id.speed_veh);
        addressVeh = (TextView)findViewById(R.id.address_veh);
        dispTime = (TextView)findViewById(R.id.disptime);
        // Hides the title and shows the up arrow, which reaches onOptionsItemSelected as
        // android.R.id.home.
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        populateLabels();


    }

    /**
     * Same menu setup as the report screens: an always-shown bold "options" item, then the items
     * from R.menu.menu.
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
     * Home only finishes this activity, which returns to the previous activity on the back stack,
     * unlike the report screens that start HelpListAct first. The menus item opens the popup
     * setup; other ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                flag = true;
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
