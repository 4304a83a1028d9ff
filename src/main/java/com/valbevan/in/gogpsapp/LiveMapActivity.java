/*
 * Shows a vehicle's latest reported position on a map and refreshes it every five seconds.
 * onCreate reads the mobile and vehicle numbers from the local confirmotpdb table, starts a
 * repeating runnable on pollHandler, and asks for the map asynchronously. Each poll sends
 * gpsdata.php a request through a DownloadTask. onResponse then parses the reply, fills the text
 * views, reverse-geocodes the point, appends it to routePoints, and redraws the route and the
 * rotated vehicle marker. drawRoute and showVehicleLocation use googleMap, so they depend on
 * onMapReady having already stored it. The handler methods that take a View only delegate to
 * helpers that call, share by email, or open the history, reports, help or logout screens.
 */
package com.valbevan.in.gogpsapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevan.in.gogpsapp.listeners.ResponseListener;
import com.valbevan.in.gogpsapp.utilities.DownloadTask;
import com.valbevan.in.gogpsapp.utilities.LogoutActivity;
import com.valbevan.in.gogpsapp.utilities.NetworkChecker;
import com.valbevan.in.gogpsapp.utilities.ServerConfig;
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
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMapActivity extends FragmentActivity implements ResponseListener,
		OnMapReadyCallback {

	final Context context = this;
	public Button mapTypeToggle;
	URL requestUrl = null;
	private JSONObject gpsResponse = null;
	private JSONArray gpsDataArray = null;
	/**
	 * Gains one point for each parsed response. drawRoute rebuilds the whole polyline from it
	 * every time, so the line covers every position received since onCreate.
	 */
	private ArrayList<LatLng> routePoints;
	public Polyline routeLine;
	private LatLng currentLocation = null;
	TextView dateView, vehicleNoView, speedView, addressView, timeView;
	private GoogleMap googleMap;
	private Dialog progressDialog;
	private Marker vehicleMarker;
	/**
	 * Hold the last parsed position. They are written in onResponse and also read by
	 * shareLocation, so before the first reply both are the Java default 0.0.
	 */
	double latitude, longitude;
	CameraPosition cameraPosition;
	DownloadTask fetchTask;
	/** Runs the 5-second polling; onDestroy drops what it still holds. */
	private final Handler pollHandler = new Handler();
	/**
	 * Is 0 until the first camera move and 1 afterwards. This lets showVehicleLocation zoom to 18
	 * once and then keep whatever zoom the user sets.
	 */
	int cameraReady = 0;
	UiSettings uiSettings;
	private NetworkChecker networkChecker = null;
	String mobileNo, vehicleNo;
	SQLiteDatabase database;
	/**
	 * Heading from the latest reply, passed to the marker as its rotation in degrees.
	 */
	double orientation;
	/**
	 * 0 means the next press switches to hybrid and 1 means it switches back to normal.
	 */
	public int mapType = 0;

	public void callme(View view) {
		makeCall();
	}

	public void emailme(View view) {
		shareByEmail();
	}

	public void shareLocation() {
		// Puts the last known coordinates into the saddr query. For example, latitude 12.5 and
		// longitude 77.25 give the text saddr=12.5,77.25.
		String locationLink = "http://maps.google.com/maps?saddr="
				+ latitude + "," + longitude;
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Vehicle Location");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, locationLink);
		try {
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(LiveMapActivity.this,
					"There is no email client installed.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void makeCall() {

		// On API 23 and later, without CALL_PHONE this only requests the permission with code 5002
		// and returns. onRequestPermissionsResult calls makeCall again once the permission is
		// granted. Older versions grant it at install time, so the call starts at once.
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:18005550199"));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(
						new String[] { Manifest.permission.CALL_PHONE }, 5002);
			} else {
				startActivity(callIntent);
			}
		} else {
			startActivity(callIntent);
		}

	}

	public void helpfunction(View view) {
		Intent i = new Intent(getApplicationContext(), HelpListText.class);
		startActivity(i);
		// Finishing ends this activity, and its onDestroy then stops the polling.
		finish();
	}

	public void historyme(View view) {
		openHistory();
	}

	protected void shareByEmail() {
		String[] TO = { "" };
		String[] CC = { "" };
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(android.content.Intent.EXTRA_CC, CC);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Your subject");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				"Email message goes here");
		try {
			startActivity(Intent.createChooser(emailIntent,
					"Share Your Location..."));
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(LiveMapActivity.this,
					"There is no email client installed.", Toast.LENGTH_SHORT)
					.show();
		}

	}

	public void openHistory() {
		Intent i = new Intent(getApplicationContext(), VehicleHistory.class);
		startActivity(i);
		finish();
	}

	public void logoutme(View view) {
		Intent i = new Intent(getApplicationContext(), LogoutActivity.class);
		// Calling next activity
		startActivity(i);
	}

	public void mylocation(View view) {
		shareLocation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.livemap);
		routePoints = new ArrayList<LatLng>();

		networkChecker = new NetworkChecker(getApplicationContext());
		// When there is no network at start, only the alert below is shown. The views, the map and
		// the polling are never set up, and OK leads to system settings.
		if (networkChecker.isConnected()) {

			// Stays visible until the first poll runs, about five seconds later.
			progressDialog = ProgressDialog.show(this, "Please Wait", "Loading");

			// Precondition: at least one confirmotptb row with estatus '1' must exist, written by
			// OTPValidationActivity. On an empty cursor moveToFirst returns false and getString
			// throws.
			database = openOrCreateDatabase("confirmotpdb",
					Context.MODE_PRIVATE, null);
			Cursor cursor = database.rawQuery("select mobileno,vehno from confirmotptb where estatus='1'", null);
			cursor.moveToFirst();
			mobileNo = cursor.getString(0);
			vehicleNo = cursor.getString(1);
			cursor.close();
			database.close();
			dateView = (TextView) findViewById(R.id.date_veh);
			vehicleNoView = (TextView) findViewById(R.id.veh_no);
			speedView = (TextView) findViewById(R.id.speed_veh);
			addressView = (TextView) findViewById(R.id.address_veh);
			timeView = (TextView) findViewById(R.id.disptime);
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayHomeAsUpEnabled(true);

			mapTypeToggle = (Button) findViewById(R.id.toggleButton);
			mapTypeToggle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Before onMapReady there is no map to switch, so the press is ignored and
					// mapType stays as it is.
					if (googleMap == null) {
						return;
					}
					if (mapType == 0) {
						mapType = 1;
						googleMap
								.setMapType(GoogleMap.MAP_TYPE_HYBRID);
						mapTypeToggle.setText("Normal");
					} else {
						mapType = 0;
						googleMap
								.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						mapTypeToggle.setText("Satellite");
					}
				}
			});

			// The handler posts to the main looper. The first run comes after 5 seconds, and each
			// run queues the next one itself until onDestroy removes it.
			// Poll the latest vehicle position every 5 seconds
			pollHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						// Runs on every tick, but only the first call has a visible effect,
						// because dismissing a dialog that is already closed does nothing.
						progressDialog.dismiss();
						// Connectivity is checked again on each tick. While offline, a new alert
						// appears every five seconds until the user presses OK, which opens
						// settings and finishes this activity.
						if (new NetworkChecker(
								getApplicationContext()).isConnected()) {
							// Uri.encode escapes both numbers, so characters such as & or spaces
							// cannot break the query string.
							requestUrl = new URL(ServerConfig.baseUrl
									+ "gpsdata.php?mobno="
									+ Uri.encode(mobileNo) + "&vehno=" + Uri.encode(vehicleNo));
							// The second argument is false and is passed unchanged. This activity
							// is given as the listener whose onResponse handles the reply.
							fetchTask = new DownloadTask(
									LiveMapActivity.this, false);
							fetchTask.execute(requestUrl);
						} else {
							final AlertDialog alertDialog = new AlertDialog.Builder(
									context).create();
							// Setting Dialog Title
							alertDialog.setTitle("Info");
							alertDialog
									.setMessage("Internet not available, Cross check your internet connectivity and try again");
							alertDialog
									.setIcon(android.R.drawable.ic_dialog_alert);
							alertDialog.setButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													Settings.ACTION_SETTINGS);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(intent);
											finish();
										}
									});
							alertDialog.show();
						}
					} catch (MalformedURLException e) {
					}
					// Sits outside the try block, so a MalformedURLException skips only this
					// tick's request and polling continues.
					pollHandler.postDelayed(this, 5000);
				}
			}, 5000);

			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map);
			// onMapReady is called later with the map. Until then googleMap stays null.
			mapFragment.getMapAsync(this);
		} else {
			final AlertDialog alertDialog = new AlertDialog.Builder(context)
					.create();
			// Setting Dialog Title
			alertDialog.setTitle("Info");
			alertDialog
					.setMessage("Internet not available, Cross check your internet connectivity and try again");
			alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}
			});
			alertDialog.show();
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		googleMap.getUiSettings().setZoomControlsEnabled(true);
		googleMap.getUiSettings().setMyLocationButtonEnabled(true);
		googleMap.getUiSettings().setCompassEnabled(true);
		uiSettings = googleMap.getUiSettings();
		uiSettings.setTiltGesturesEnabled(true);
		uiSettings.setScrollGesturesEnabled(true);
		uiSettings.setRotateGesturesEnabled(true);
	}

	private void showVehicleLocation(LatLng currentLocation) {
		// First fix: the camera is centred on the vehicle at zoom 18.
		if (cameraReady == 0) {
			cameraPosition = new CameraPosition.Builder().target(currentLocation)
					.zoom(18.0f).build();

			cameraReady =1;

		}else{
			// Keep the zoom level the user has chosen
			cameraPosition =  CameraPosition.builder().target(currentLocation).zoom(googleMap.getCameraPosition().zoom).build();
			
		}

		// Animates rather than jumps, so the camera glides between consecutive fixes five seconds
		// apart.
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

		// drawRoute has already cleared the map, so this removal only drops the stale reference.
		// The new marker is added after the clear, otherwise it would be wiped.
		if (vehicleMarker != null)
			vehicleMarker.remove();

		vehicleMarker = googleMap.addMarker(
				new MarkerOptions()
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.cargrey))
						.rotation((float) orientation).position(currentLocation));
		// Turns on the traffic layer again with each update, so it stays on after every map clear.
		googleMap.setTrafficEnabled(true);

	}

	@Override
	public void onResponse(String str) {

		try {
			// Expects an object whose gpsdata array holds, in its first element, Datetime, Speed,
			// vehtype, orientation and the coordinate keys from ServerConfig. Any missing field
			// throws JSONException.
			gpsResponse = new JSONObject(str); //JSON OBJECT
			gpsDataArray = gpsResponse.getJSONArray("gpsdata");

			JSONObject object = gpsDataArray.getJSONObject(0);
			String date = object.getString("Datetime");
			String speed = object.getString("Speed");
			// The value is discarded, but getString still throws when vehtype is absent, so the
			// field is effectively required.
			object.getString("vehtype");
			orientation = object.getDouble("orientation");

			vehicleNoView.setText(vehicleNo);

			// Datetime must contain a space that separates the date from the time. A date part of
			// the form Y-M-D is shown as D-M-Y, and the text after the space is shown unchanged as
			// the time.
			String[] dateTime = date.split(" ");
			String[] dateParts = dateTime[0].split("-");
			dateView.setText(dateParts[2] + "-" + dateParts[1] + "-"
					+ dateParts[0]);
			timeView.setText(dateTime[1]);
			speedView.setText(speed);

			// Coordinates arrive as strings and are parsed into the fields that shareLocation also
			// reads.
			latitude = Double.parseDouble(object
					.getString(ServerConfig.LATITUDE_KEY));
			longitude = Double.parseDouble(object
					.getString(ServerConfig.LONGITUDE_KEY));

			Geocoder geocoder = new Geocoder(this, Locale.getDefault());
			// An IOException skips the route and marker update for this tick. When the geocoder
			// finds no address, the address is left blank and the position is still shown.
			List<Address> geoResults = geocoder.getFromLocation(latitude, longitude, 1);
			addressView.setText("");
			if (geoResults != null && !geoResults.isEmpty()) {
				String cityName = geoResults.get(0).getLocality();
				String pincode = geoResults.get(0).getPostalCode();
				String subLoc = geoResults.get(0).getFeatureName();

				addressView.setText(subLoc + "," + cityName + "," + pincode);
			}

			// The order matters: the point is added first so drawRoute includes it, then the
			// marker is placed on top of the freshly cleared map.
			currentLocation = new LatLng(latitude, longitude);
			routePoints.add(currentLocation);
			drawRoute();
			showVehicleLocation(currentLocation);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showPopupMenu(View popupView) {
		// The popup is anchored just below the given view, normally the action-bar menu item.
		PopupWindow popupWindow = PopupWindowFactory
				.create(getApplicationContext());
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View customView = layoutInflater.inflate(R.layout.custom_layout, null);
		popupWindow.setContentView(customView);
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		popupWindow.setAnimationStyle(R.style.Animations_GrowFromTop);
		popupWindow.showAsDropDown(popupView);

	}

	private void drawRoute() {
		// clear removes every marker and polyline, including the vehicle marker, so the route is
		// drawn from scratch each time.
		googleMap.clear();
		// Line width 5, accent colour, with geodesic segments that follow the Earth's curve
		// instead of straight lines on the flat map.
		PolylineOptions routeOptions = new PolylineOptions().width(5.0f)
				.color(context.getResources().getColor(R.color.colorAccent))
				.geodesic(true);

		for (int i = 0; i < routePoints.size(); i++) {
			routeOptions.add(routePoints.get(i));
		}

		routeLine = googleMap.addPolyline(routeOptions);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void reportsme(View v) {
		openReports();
	}

	private void openReports() {
		Intent i = new Intent(getApplicationContext(), ReportsActivity.class);
		// Calling next activity
		startActivity(i);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The menu item shows the popup, and Up closes this screen. Both return true to consume
		// the event.
		switch (item.getItemId()) {
		case R.id.menus:
			View menuItemView = findViewById(R.id.menus);
			showPopupMenu(menuItemView);
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// Call Permission
		case 5002: {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
			// Only CALL_PHONE is requested under code 5002, so index 0 holds its result.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				makeCall();

			} else {
				AlertDialog.Builder alertDialog;
				alertDialog = new AlertDialog.Builder(context);
				alertDialog.setTitle("Accept Permissions");
				alertDialog
						.setMessage(
								"This application need CALL PHONE permissions to make a Phone Call, Please Accept.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
											// Asks again, so the dialog and request repeat until
											// the user grants the permission or presses Cancel.
											requestPermissions(
													new String[] { Manifest.permission.CALL_PHONE },
													5002);
										}

									}
								})
						.setNegativeButton("Cancle",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();

									}
								});

				AlertDialog alert = alertDialog.create();
				alert.show();

			}
			break;
		}
		}
	}

	public void vehiclelive(View view) {
		Toast.makeText(getApplicationContext(), "You are already in live",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending callback and message, so a queued poll cannot run
		// against a destroyed activity.
		pollHandler.removeCallbacksAndMessages(null);
	}

}
