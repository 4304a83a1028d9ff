/*
 * Shows one reported vehicle position on a map, with its date, time, vehicle number, ignition
 * state and a geocoded address. onCreate copies these values from the launching intent into static
 * fields, finds the text views and requests the map. onMapReady parses the coordinates, looks up
 * an address, fills the text views, drops a marker and zooms the camera to the position. A toggle
 * button switches between normal and hybrid map types once the map exists.
 */
package com.valbevan.in.gogpsapp;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class Ignition extends FragmentActivity  implements OnMapReadyCallback {

    TextView dateView;

    TextView vehicleNoView;

    TextView speedView;

    TextView addressView;

    TextView timeView;

    private GoogleMap map;

    /**
     * These static fields start as the intent key names and are overwritten in onCreate by the
     * extras under those same keys. Because they are static, every instance of this activity
     * shares them.
     */
    public static String latitude = "Lat";

    public static String longitude = "Lang";

    public static String vehicleNo = "Vehno";

    public static String date = "Date";

    public static String time = "Time";

    public static String ignitionStatus = "ignitionstatus";

    public Button toggleButton;

    public int mapType = 0;


    @Override
    protected void onCreate( Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Uses the activity_overspeed layout, so the view ids looked up below must exist in it.
        setContentView(R.layout.activity_overspeed);


        Intent intent = getIntent();

        // The coordinates arrive as strings and are only parsed in onMapReady.
        latitude = intent.getStringExtra("Lat");
        longitude = intent.getStringExtra("Lang");

        date =  intent.getStringExtra("Date");
        time = intent.getStringExtra("Time");
        vehicleNo = intent.getStringExtra("Vehno");
        // The report passes "Ignition" as an int. Only 1 (started) leaves a status, which shows
        // "Started"; any other value leaves it null, which shows "Stop".
        ignitionStatus = intent.getIntExtra("Ignition", 0) == 1 ? "Started" : null;


        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map is delivered later through onMapReady on this activity.
        mapFragment.getMapAsync(this);

        dateView = (TextView) findViewById(R.id.date_veh);
        vehicleNoView = (TextView) findViewById(R.id.veh_no);
        speedView = (TextView) findViewById(R.id.speed_veh);
        addressView = (TextView) findViewById(R.id.address_veh);
        timeView = (TextView) findViewById(R.id.disptime);

        toggleButton = (Button) findViewById(R.id.toggleButton);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mapType alternates between 0 and 1, and the label names the mode the next
                // press switches to. Before the map is ready there is nothing to switch.
                if (map == null) {
                    return;
                }
                if (mapType == 0) {
                    mapType = 1;
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    toggleButton.setText("Normal");
                } else {
                    mapType = 0;
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    toggleButton.setText("Satellite");
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes this screen; any other item goes to the default handling.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;


        double lat = Double.parseDouble(latitude);
        double lng = Double.parseDouble(longitude);
        List<Address> addresses = null;

        // Asks for at most one address. An IOException is logged and leaves addresses null.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(lat, lng, 1);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // the geocoder may fail or find no address
        String address = "";
        String city = "";
        if (addresses != null && !addresses.isEmpty()) {
            address = addresses.get(0).getAddressLine(0);
            city = addresses.get(0).getLocality();
        }

        LatLng currentPosition = new LatLng(lat,lng);


        vehicleNoView.setText(vehicleNo);
        dateView.setText(date);
        timeView.setText(time);
        if(ignitionStatus==null){
            speedView.setText("Stop");
        }
        else{
            speedView.setText("Started");
        }


        // With no address, both parts stay empty and the text is just ","; otherwise "Street 1"
        // and "Town" show "Street 1,Town".
        addressView.setText(address+","+city);
        map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.location)).position(currentPosition).title(address+","+city));

        // moveCamera jumps to the position at once, and the animation below then zooms to level 16
        // on the same point.
        map.moveCamera(CameraUpdateFactory.newLatLng(currentPosition));

        googleMap.getUiSettings().setZoomControlsEnabled(true);

        CameraPosition initialPos = CameraPosition.builder()
                .target(currentPosition)
                .zoom(16.0f)
                .build();

        map.animateCamera(CameraUpdateFactory.newCameraPosition(initialPos));

    }
}
