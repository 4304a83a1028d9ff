/*
 * Shows a single recorded vehicle position on a map, with no polling. onCreate copies the
 * latitude, longitude, date, time, vehicle number and speed from Intent extras into static string
 * fields, binds the labels and asks for the map. onMapReady then parses the coordinates,
 * reverse-geocodes them, fills the labels, places one marker and zooms to level 16. The map-type
 * button works like the one in LiveMapActivity.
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

public class Overspeed extends FragmentActivity implements
		OnMapReadyCallback {

	/**
	 * These fields are static, so every instance shares them. Their initial values are the extra
	 * keys, and onCreate overwrites them with the extras' values before the map is requested.
	 */
	public static String latitude = "Lat";
	public static String longitude = "Lang";
	public static String vehicleNo = "Vehno";
	public static String date = "Date";
	public static String time="Time";
	public static String speed="Speed";
	TextView dateLabel,vehicleNoLabel,speedLabel,addressView,timeLabel;
	private GoogleMap googleMap;
	public Button mapTypeToggle;
	public int mapType = 0;

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;

		// Both extras must hold numeric text. For example, "12.5" and "77.25" become the marker
		// position (12.5, 77.25).
		double lat = Double.parseDouble(latitude);
		double lng = Double.parseDouble(longitude);
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		List<Address> addresses = null;
		// After an IOException addresses stays null. Without an address both parts stay empty.
		try {
			addresses = geocoder.getFromLocation(lat, lng, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		String address = "";
		String city = "";
		if (addresses != null && !addresses.isEmpty()) {
			// Uses the first address line and the locality of the single result requested.
			address = addresses.get(0).getAddressLine(0);
			city = addresses.get(0).getLocality();
		}
		LatLng position = new LatLng(lat, lng);
		// The labels are bound in onCreate, so they must already exist when this callback runs.
		vehicleNoLabel.setText(vehicleNo);
		dateLabel.setText(date);
		timeLabel.setText(time);
		speedLabel.setText(speed);
		// The address and city are joined with a comma, for example "Main Road,Springfield". With
		// no geocoder result the label shows just ",".
		addressView.setText(address + "," +city);
		googleMap.addMarker(new MarkerOptions().icon(
				BitmapDescriptorFactory.fromResource(R.drawable.location)).position(position).
				title(address + "," +city));
		// Jumps to the point at once, then the animation below sets zoom 16 on the same target.
		googleMap.moveCamera(CameraUpdateFactory.newLatLng(position));

		map.getUiSettings().setZoomControlsEnabled(true);
		CameraPosition cameraPosition = CameraPosition.builder().target(position)
				.zoom(16.0f).build();

		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_overspeed);
		 Intent data = getIntent();
		  latitude =  data.getStringExtra("Lat");
		 longitude = data.getStringExtra("Lang");
		 date = data.getStringExtra("Date");
		 time = data.getStringExtra("Time");
		 vehicleNo = data.getStringExtra("Vehno");
		 speed = data.getStringExtra("Speed");
		 getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayHomeAsUpEnabled(true);
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
		dateLabel = (TextView) findViewById(R.id.date_veh);
		vehicleNoLabel = (TextView) findViewById(R.id.veh_no);
		speedLabel = (TextView) findViewById(R.id.speed_veh);
		addressView = (TextView)findViewById(R.id.address_veh);
		timeLabel = (TextView)findViewById(R.id.disptime);
		// Starts in state 0, so the first press switches to hybrid and relabels the button
		// "Normal".
		mapTypeToggle = (Button) findViewById(R.id.toggleButton);
		// Same two-state toggle as LiveMapActivity. The map starts as normal, then alternates
		// between hybrid and normal; before onMapReady there is nothing to switch.
		mapTypeToggle.setOnClickListener(new View.OnClickListener() {
 
			@Override
			public void onClick(View v) {
				if (googleMap == null) {
					return;
				}
				if (mapType == 0) {
					mapType = 1;
					googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					mapTypeToggle.setText("Normal");
				} else {
					mapType = 0;
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					mapTypeToggle.setText("Satellite");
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
 
		boolean returnValue;
		// Up closes this screen. Any other item is passed to the framework's default handling.
		switch (item.getItemId()) 
		{
		
		case android.R.id.home:
			 finish();  
			 returnValue = true;
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}


}
