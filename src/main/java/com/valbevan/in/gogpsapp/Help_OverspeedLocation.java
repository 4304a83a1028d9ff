/*
 * Shows one fixed overspeed point on a map. onCreate enables the action bar up arrow and requests
 * the map from the fragment. onMapReady centres on a fixed coordinate, enables the zoom buttons,
 * adds a location marker titled "address" and animates to zoom 16. The up arrow finishes the
 * activity.
 */
package com.valbevan.in.gogpsapp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class Help_OverspeedLocation extends FragmentActivity implements OnMapReadyCallback  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overspeed);
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }
    /**
     * moveCamera jumps to the point at once at the current zoom; the animateCamera call at the end
     * then eases in on the same point.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        LatLng location = new LatLng(16.980187, 82.254175);
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(location));
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.addMarker( new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location))
                .position(location)
                .title("address"));
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(location));

        googleMap.getUiSettings().setZoomControlsEnabled(true);

        // The last camera call carries a CameraPosition targeting the same point, built with zoom 16.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(location).zoom(16).build()));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Returning true marks the up arrow as handled, and finish returns to the previous
            // screen on the back stack.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
