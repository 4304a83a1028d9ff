/*
 * Shows the device's position on a map and lets the user pick one of their registered vehicles to
 * open the live, history or report screens. onCreate reads the stored mobile number from the local
 * database and starts downloading the vehicle list. onResponse fills the autocomplete field with
 * that list and only then requests the map. onMapReady builds the location client when permission
 * allows, onConnected asks for updates, and onLocationChanged drops a bouncing marker at the fix.
 * The vehicle screens open only for a number found in vehicleNumbers, after it is written to the
 * confirmotptb table.
 */
package com.valbevan.in.gogpsapp;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.valbevan.in.gogpsapp.listeners.ResponseListener;
import com.valbevan.in.gogpsapp.utilities.DownloadTask;
import com.valbevan.in.gogpsapp.utilities.LogoutActivity;
import com.valbevan.in.gogpsapp.utilities.ServerConfig;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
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

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentLocation extends FragmentActivity implements ResponseListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback {
    AutoCompleteTextView vehicleInput;
    GoogleApiClient apiClient;
    LocationRequest locationRequest;
    /**
     * Latest fix from onLocationChanged. It stays null until the first one arrives, which
     * shareLocation checks for.
     */
    Location lastLocation;
    /**
     * The single "You are here" marker. Each new fix removes it and adds a new one rather than
     * moving it.
     */
    Marker locationMarker;
    private URL vehicleListUrl = null;
    private DownloadTask vehicleListTask = null;
    private JSONObject vehicleData = null;
    private JSONArray vehicleArray = null;
    /** Empty until the vehicle list arrives, and when the reply holds no list. */
    String[] vehicleNumbers = new String[0];
    String selectedVehicle;
    /**
     * Read in onCreate from the confirmotptb row with estatus '1' and sent as the mobno query
     * parameter of the vehicle-list request.
     */
    public String mobileNumber;
    private GoogleMap googleMap;
    UiSettings uiSettings;
    public Button toggleButton;
    /**
     * Activity reference for builders inside anonymous classes, such as the call-permission
     * dialog.
     */
    final Context context = this;
    public int mapType = 0;
    /**
     * Opened in onCreate and closed in onDestroy. The vehicle buttons write the chosen number
     * through it.
     */
    SQLiteDatabase database;

    /**
     * Inflates custom_layout into a popup and shows it as a dropdown under the given view with the
     * grow-from-top animation. onOptionsItemSelected calls it for the menus item.
     */
    private void showMenuPopup(View v) {
        PopupWindow popup = PopupWindowFactory.create(getApplicationContext());

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.custom_layout,null);

        popup.setContentView(popupView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(R.style.Animations_GrowFromTop);

        popup.showAsDropDown(v);
    }

    // Bounces the marker's anchor for five seconds, then shows its info window
    private void animateMarker(final Marker marker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final long duration = 5000;
        final Interpolator interpolator = new BounceInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t runs from 0 at the start to 1 at 5000 ms, so 2500 ms elapsed gives t = 0.5.
                float t = elapsed / (float)duration;
                // v falls from 1 toward 0 as the bounce settles. The max clamps any interpolation
                // above 1 to 0, and that is what ends the loop.
                float v = Math.max(1 - interpolator.getInterpolation(t), 0);
                // An anchor y of 1 puts the icon's bottom on the position. At v = 1 the anchor is
                // 15, which draws the icon 14 heights above the point, so the marker appears to
                // drop onto it.
                marker.setAnchor(0.5f, 1 + 14 * v);

                if (v > 0.0) {
                    // Re-posts itself every 15 ms on the same handler until v reaches 0.
                    handler.postDelayed(this, 15);
                } else {
                    marker.showInfoWindow();
                }
            }
        });
    }

    /**
     * Checks the typed vehicle against the downloaded list before opening the reports screen.
     * historyme and vehiclelive repeat the same checks for their own screens.
     */
    private void openReports(){
        selectedVehicle = vehicleInput.getText().toString();
        if (selectedVehicle == null || selectedVehicle.isEmpty() || selectedVehicle == " ") {
            Toast.makeText(getApplicationContext(), "Please select the Vehicle", Toast.LENGTH_LONG).show();
        } else {
            // Only an exact, case-sensitive match with a downloaded number passes. While the list
            // is still empty, nothing passes.
            if (Arrays.asList(vehicleNumbers).contains(selectedVehicle)) {

                // The UPDATE has no WHERE clause, so every row of confirmotptb gets the chosen
                // vehicle number before the next screen starts.
                database.execSQL("UPDATE confirmotptb SET vehno = ?", new Object[]{selectedVehicle});
                Intent i = new Intent(getApplicationContext(), ReportsActivity.class);
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "Please select Registered  Vehicle", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Handles a fused-location fix: it swaps the marker, moves the camera to the fix, bounces the
     * marker and then stops further updates, so the map shows one fix per connection.
     */
    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        if(locationMarker!=null){
            // Removing the old marker leaves only one position marker on the map.
            locationMarker.remove();
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("You are here");
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));

        locationMarker = googleMap.addMarker(markerOptions);

        CameraPosition cameraPosition = CameraPosition.builder().target(latLng).zoom(18).tilt(90).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        animateMarker(locationMarker);
        if (apiClient != null) {
            // Updates stop after this first fix. A reconnect through onConnectionSuspended leads
            // back to onConnected, which requests them again. The traffic layer is switched on at
            // the same point.
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            googleMap.setTrafficEnabled(true);
        }
    }

    /**
     * Runs once apiClient connects. It asks for updates every 1000 ms at balanced accuracy, but
     * only if fine location is already granted; otherwise no request is made here.
     */
    @Override
    public void onConnected(Bundle bundle) {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Stores the map for the other callbacks, sets the normal map type with zoom controls and
     * gestures, and starts location only with permission. Below Android M permissions are granted
     * at install, so the client is built without a check. On M and later it waits for the grant,
     * and onRequestPermissionsResult builds it then.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);

        uiSettings = googleMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(true);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {

                buildApiClient();

                // setMyLocationEnabled needs the location permission, so it runs only on these
                // granted paths.
                googleMap.setMyLocationEnabled(true);
            }
        } else {
            buildApiClient();
            googleMap.setMyLocationEnabled(true);
        }
    }
    /**
     * ResponseListener callback with the vehicle-list reply: a JSON object holding vehdata_array,
     * whose objects each carry vehno. For example, {"vehdata_array":[{"vehno":"A1"}]} yields
     * vehicleNumbers = {"A1"}.
     */
    @Override
    public void onResponse(String response) {
        try {
            vehicleData = new JSONObject(response);
            vehicleArray = vehicleData.getJSONArray("vehdata_array");
            // The array is sized before it is filled, so a JSONException partway through leaves
            // the later entries null. A failure before this line keeps the previous list.
            vehicleNumbers = new String[vehicleArray.length()];
            for (int i = 0; i<vehicleArray.length(); i++) {
                vehicleNumbers[i] = vehicleArray.getJSONObject(i).getString("vehno");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Binding the vehicle numbers to the vehicle input field
        ArrayList<String> vehicleNumberList = new ArrayList<String>(Arrays.asList(vehicleNumbers));

        SuggestionAdapter adapter = new SuggestionAdapter(this, android.R.layout.simple_list_item_1, vehicleNumberList);

        vehicleInput.setAdapter(adapter);
        // A threshold of 1 shows suggestions after the first typed character.
        vehicleInput.setThreshold(1);
        vehicleInput.setTextColor(Color.parseColor("#0072bc"));



        // On Android M and later, asks for fine location before the map exists. The grant is
        // handled in onRequestPermissionsResult.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            checkLocationPermission();
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map is requested only here, so onMapReady and everything that uses googleMap run
        // after the vehicle list has arrived.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnecting leads back to onConnected, which requests location updates again.
        apiClient.connect();
    }

    /**
     * Layout click handler that delegates to callPhone.
     */
    public void callme(View view)
    {
        callPhone();
    }

    public void emailme(View view)
    {
        sendEmail();
    }

    /*menu call*/
    public void callPhone() {

        // ACTION_CALL dials at once and needs CALL_PHONE. On Android M and later, a missing grant
        // triggers a request with code 5002, and its result handler calls this method again.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:18005550100"));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, 5002);
            }
            else {
                startActivity(callIntent);
            }
        }
        else {
            startActivity(callIntent);
        }
    }

    /*menu email*/
    protected void sendEmail() {

        String[] TO ={""};
        String[] CC={""};

        // Opens a chooser for a plain-text message with a fixed subject and body. An
        // ActivityNotFoundException from startActivity is caught and reported with a toast.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your subject");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here");

        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the help topic list.
     */
    public void helpfunction(View view)
    {
        Intent i = new Intent(getApplicationContext(),HelpListText.class);
        startActivity(i);
    }

    /**
     * Same validation and confirmotptb write as openReports, then opens VehicleHistory.
     */
    public void historyme(View view)
    {
        selectedVehicle = vehicleInput.getText().toString();
        if (selectedVehicle == null || selectedVehicle.isEmpty() || selectedVehicle == " ") {
            Toast.makeText(getApplicationContext(), "Please select the Vehicle", Toast.LENGTH_LONG).show();
        } else {
            if (Arrays.asList(vehicleNumbers).contains(selectedVehicle)) {

                database.execSQL("UPDATE confirmotptb SET vehno = ?", new Object[]{selectedVehicle});

                Intent i = new Intent(getApplicationContext(), VehicleHistory.class);
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "Please select Registered  Vehicle", Toast.LENGTH_LONG).show();
            }
        }
    }

    /*Menu share location*/
    public void shareLocation() {
        // Before the first device fix there is no location to share.
        if (lastLocation == null) {
            Toast.makeText(getApplicationContext(), "There is no Posibility to share the Location", Toast.LENGTH_LONG).show();
            return;
        }
        // Puts the fix into a maps link as saddr=latitude,longitude; for example, 17.5 and 82.25
        // give saddr=17.5,82.25. The link is sent as plain text through a chooser.
        String uri = "http://maps.google.com/maps?saddr=" +lastLocation.getLatitude() + "," + lastLocation.getLongitude();
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "MyLocation");
        emailIntent.putExtra(Intent.EXTRA_TEXT, uri);

        try {
            startActivity(Intent.createChooser(emailIntent, "Share Your Location..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the location client with this activity as both the connection callbacks and the
     * failure listener. connect() returns at once, and onConnected follows when the connection is
     * up. Also hides the action bar's up button.
     */
    protected synchronized void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
    }
    /**
     * Returns true only when fine location is already granted. Otherwise it requests the
     * permission with code 99 and returns false, and the outcome arrives in
     * onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        boolean result = false;
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            }
        } else {
            result = true;
        }
        return result;
    }
    /**
     * Opens LogoutActivity.
     */
    public void logoutme(View view){

        Intent i = new Intent(getApplicationContext(),LogoutActivity.class);
        startActivity(i);
    }
    /**
     * Layout handler for sharing the current fix.
     */
    public void mylocation(View view)
    {
        shareLocation();
    }

    /**
     * The mobile number must be read before the vehicle-list URL is built from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.current_location);

        database=openOrCreateDatabase("confirmotpdb", Context.MODE_PRIVATE, null);
        // Expects at least one row with estatus '1'; the mobileno of the first such row is used.
        Cursor cur=database.rawQuery("select mobileno from confirmotptb where estatus='1'", null);
        cur.moveToFirst();
        mobileNumber = cur.getString(0);
        cur.close();

        getActionBar().setDisplayShowTitleEnabled(false);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);

        try {
            vehicleListUrl = new URL(ServerConfig.baseUrl + "vehiclelist.php?mobno=" + mobileNumber);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The download starts before the views are looked up. The list is bound to vehicleInput
        // only in onResponse.
        vehicleListTask = new DownloadTask(CurrentLocation.this, false);
        vehicleListTask.execute(vehicleListUrl);

        vehicleInput = (AutoCompleteTextView) findViewById(R.id.ed_vehlist);

        toggleButton = (Button) findViewById(R.id.toggleButton);

        // An alpha of 200 out of 255 makes the toggle's background slightly see-through.
        toggleButton.getBackground().setAlpha(200);

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
        public void onClick(View v) {
        // mapType only records which branch ran last; it starts at 0. The map is requested only
        // once the vehicle list has loaded, so until onMapReady there is nothing to switch.
        if (googleMap == null) {
            return;
        }
        // The button text names the type the next tap switches to: the hybrid map shows "Normal"
        // and the normal map shows "Satellite".
        if (mapType == 0) {
            mapType = 1;
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            toggleButton.setText("Normal");
        }
        else{
            mapType = 0;
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            toggleButton.setText("Satellite");
        }
        }
        });

    }

    /**
     * Inflates the main menu, whose menus item opens the popup in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Closes the database opened in onCreate; no handler may write to it after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();
    }



    /**
     * The menus item anchors the popup under its own view. Other items fall through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menus:
                showMenuPopup(findViewById(R.id.menus));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Handles code 99 (fine location, from checkLocationPermission) and code 5002 (CALL_PHONE,
     * from callPhone and the retry dialog). An empty grantResults counts as a denial in both
     * cases.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {

            case 99: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        // onMapReady skips building the client without the grant, so it is built
                        // here. The null check avoids a second client when one already exists.
                        if (apiClient == null) {
                            buildApiClient();
                        }
                        // Turns on the map's my-location layer now that the permission is held.
                        googleMap.setMyLocationEnabled(true);
                    }

                } else {
                    Toast.makeText(this, "permission denied",Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 5002:  //call

                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // With the grant in place, callPhone now starts the call directly.
                    callPhone();
                } else {
                    // On denial, a dialog that cannot be cancelled asks again. Ok repeats the 5002
                    // request, and the other button just closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Accept Permissions");
                    builder.setMessage("This application need CALL PHONE permissions to make a Phone Call, Please Accept.")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, 5002);
                                            }

                                        }
                                    })
                            .setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

        }
    }
    /**
     * Layout handler for the reports screen.
     */
    public void reportsme(View view) {
    openReports();
}
    /**
     * Same checks and confirmotptb write as openReports, then opens LiveMapActivity.
     */
    public void vehiclelive(View view){
        selectedVehicle = vehicleInput.getText().toString();
        if (selectedVehicle == null || selectedVehicle.isEmpty() || selectedVehicle == " ") {
            Toast.makeText(getApplicationContext(), "Please select the Vehicle", Toast.LENGTH_LONG).show();
        } else {
            if (Arrays.asList(vehicleNumbers).contains(selectedVehicle)) {

                database.execSQL("UPDATE confirmotptb SET vehno = ?", new Object[]{selectedVehicle});

                Intent i = new Intent(getApplicationContext(), LiveMapActivity.class);
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "Please select Registered  Vehicle", Toast.LENGTH_LONG).show();
            }
        }
    }}
