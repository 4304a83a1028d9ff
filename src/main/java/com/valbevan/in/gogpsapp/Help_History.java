/*
 * Shows a sample route on a map from a fixed list of points built in code. onCreate reads the
 * vehicle and mobile extras, finds the summary text views and requests the map. onMapReady fills
 * routePoints, stores the map, adds a stop marker and calls drawRoute, which draws the polyline
 * with start and end markers. The points must be added and the map assigned before drawRoute runs,
 * because it reads both.
 */
package com.valbevan.in.gogpsapp;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class Help_History extends FragmentActivity implements OnMapReadyCallback {
    String mobileNumber;
    String vehicleNumber;
    String position;

    TextView vehicleNoView;
    TextView startTimeView;
    TextView endTimeView;
    TextView lastHoursView;
    TextView distanceView;

    private GoogleMap map;
    private LatLng currentPoint = null;
    private Marker marker;
    public Polyline routePolyline;
    /**
     * Route in travel order: the first entry gets the start marker and the last gets the end
     * marker.
     */
    ArrayList<LatLng> routePoints = new ArrayList<LatLng>();
    final Context context = this;

    // Prepares the menu popup; it is not shown on screen
    private void showMenuPopup(View v) {
        PopupWindow popup = PopupWindowFactory.create(getApplicationContext());

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.custom_layout,null);

        popup.setContentView(popupView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(R.style.Animations_GrowFromTop);
    }

    /**
     * With an empty routePoints the loop does not run and nothing is drawn.
     */
    private void drawRoute(){

        int routePointsCount;
        LatLng startLatLng = null;
        LatLng endLatLng = null;

        PolylineOptions routeLineOptions = new PolylineOptions()
                .width(5.0f)
                .color(context.getResources().getColor(R.color.colorAccent))
                .geodesic(true);

        for(routePointsCount=0; routePointsCount<routePoints.size(); routePointsCount++){
            LatLng point = routePoints.get(routePointsCount);
            // Start and end are the same on every pass, so each pass adds a start and an end
            // marker at the same two points.
            startLatLng = routePoints.get(0);
            endLatLng = routePoints.get(routePoints.size()-1);

            // Each pass animates the camera to the current point at zoom 13; the last call targets
            // the final point.
            CameraPosition cameraPosition = CameraPosition.builder().target(point).zoom(13).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));



            marker = map.addMarker(new MarkerOptions().
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.start)).
                    anchor(0f, 1f).position(startLatLng).
                    title("10:40:03"));

            marker = map.addMarker(new MarkerOptions().
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.end)).
                    anchor(0f, 1f).position(endLatLng).
                    title("12:09:09"));

            // routeLineOptions keeps every point added so far, so pass k draws a new polyline
            // through k+1 points. With the twelve points from onMapReady, the last polyline covers
            // the whole route and routePolyline refers to it.
            routeLineOptions.add(point);

            routePolyline = map.addPolyline(routeLineOptions);

        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        routePoints.add(new LatLng(16.980187,82.254175));
        routePoints.add(new LatLng(16.980162,82.253873));
        routePoints.add(new LatLng(16.980162,82.253395));
        routePoints.add(new LatLng(16.980212,82.253170));
        routePoints.add(new LatLng(16.980525,82.250307));
        routePoints.add(new LatLng(16.980548,82.249360));
        routePoints.add(new LatLng(16.979693,82.248763));
        routePoints.add(new LatLng(16.973045,82.248458));
        routePoints.add(new LatLng(16.966107,82.248363));
        routePoints.add(new LatLng(16.958975,82.248695));
        routePoints.add(new LatLng(16.956093,82.246568));
        routePoints.add(new LatLng(16.955933,82.242780));

        // drawRoute reads this field, so it must be set before that call.
        map = googleMap;

        map.getUiSettings().setZoomControlsEnabled(true);

        // The stop point repeats the fifth route entry.
        LatLng stopLatLng = new LatLng(16.980525,82.250307);

        marker = map.addMarker(new MarkerOptions().
                icon(BitmapDescriptorFactory.fromResource(R.drawable.stop)).
                anchor(0f, 1f).position(stopLatLng).
                title("11:08:08"));

        drawRoute();
    }

    /**
     * Extras are read with the keys MOBILE_NUM, VEHICLE_NUM and Position; a missing extra leaves
     * its field null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        Intent intent = getIntent();
        mobileNumber = intent.getStringExtra("MOBILE_NUM");
        vehicleNumber = intent.getStringExtra("VEHICLE_NUM");
        position = intent.getStringExtra("Position");

        vehicleNoView = (TextView) findViewById(R.id.veh_no);
        startTimeView = (TextView) findViewById(R.id.start_time);
        endTimeView = (TextView) findViewById(R.id.end_time);
        lastHoursView = (TextView) findViewById(R.id.lasthrs);
        distanceView = (TextView) findViewById(R.id.dst_trvld);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }
    /**
     * Adds an always-shown item whose action view is a bold "options" label, then inflates
     * R.menu.menu after it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        TextView reportStatusView = new TextView(this);
        reportStatusView.setText("options");
        reportStatusView.setPadding(5, 0, 10, 0);
        reportStatusView.setTypeface(null, Typeface.BOLD);
        reportStatusView.setTextSize(16);


        menu.add(1, 0, 0, R.string.matchmacking).setActionView(reportStatusView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            // The home (up) item closes this screen.
            case android.R.id.home:
                finish();
                return true;

            case R.id.menus:
                showMenuPopup(findViewById(R.id.menus));
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
