/*
 * Shows a vehicle's recorded route for a chosen number of hours on a Google map. onCreate reads
 * the vehicle, hours and mobile number from the launching intent, loads an overspeed limit from a
 * local SQLite table, starts a DownloadTask for the route URL and requests the map asynchronously.
 * The map arrives through onMapReady, and the downloaded text arrives through onResponse, which
 * hands it to parseRoute. parseRoute draws on the map field, so it relies on onMapReady having run
 * first. It plots a polyline with start, end, stop and speed markers, and marks points at or above
 * the stored limit in red.
 */
package com.valbevan.in.gogpsapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ask for route JSON, parse it for plotting on map, provide icons
 * at starting and ending points, move camera to the starting point,
 * and display marker at polyline turning points with current
 * speed of transportation
 */

// implements interface to handle AsyncTask response
public class History extends FragmentActivity implements ResponseListener, OnMapReadyCallback {

    // panning duration (ms) from sky to starting location
    private static final int FROM_SKY_PAN_DURATION = 2000;

    // zooming factor upon reaching starting location
    private static final float ZOOM = 15f;

    // angle of camera to give tilted view
    // 0f: No tilt, 90f: Fully tilted
    private static final float TILT = 90f;

    /**
     * Built in onCreate from ServerConfig.baseUrl and URL-encoded query values; it stays null when
     * offline.
     */
    URL routeUrl = null;

    private GoogleMap map;

    UiSettings uiSettings;

    public Polyline polyline;

    /**
     * Both are set by parseRoute; gpsArray holds one object per recorded position, in the order
     * the positions are drawn.
     */
    private JSONObject routeJson = null;

    private JSONArray gpsArray = null;

    /**
     * Grows by one LatLng per gpsdata entry. Index i matches gpsArray entry i as long as
     * parseRoute runs once per activity.
     */
    private ArrayList<LatLng> points = new ArrayList<LatLng>();

    private LatLng startPoint = null;

    private Marker marker;

    /**
     * These per-point values are overwritten on each pass of parseRoute's loop, so afterwards they
     * hold the last entry's values.
     */
    private String latText = null;

    private String lngText = null;

    private String timeText = null;

    private String durationText = null;

    private double speed = 0;

    /**
     * Read from the overspeedalert table in onCreate. A value of 0 means no limit, so no point
     * gets the red marker.
     */
    private double overspeedLimit = 0;

    TextView vehicleNoView;

    TextView startTimeView;

    TextView endTimeView;

    TextView lastHoursView;

    TextView distanceView;

    final Context context = this;

    public Button toggleButton;

    public int mapType = 0;

    String mobileNum;

    String vehicleNum;

    String hours;

    String startTime;

    String endTime;

    String overspeed;

    NetworkChecker networkChecker;

    /**
     * Created in onCreate with this activity, which implements ResponseListener, as its first
     * argument.
     */
    DownloadTask downloadTask;

    /**
     * Created only on the online branch of onCreate, and dismissed in onResponse.
     */
    private Dialog loadingDialog;

    SQLiteDatabase db;

    /**
     * parseRoute's loop counter, kept as a field; after the loop it equals gpsArray.length().
     */
    int pointIndex;


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        networkChecker = new NetworkChecker(getApplicationContext());


        // Offline, this skips the dialog, the database, the download and the map request, so map
        // stays null. Only the toggle button setup below runs.
        if (networkChecker.isConnected()) {
             loadingDialog = ProgressDialog.show(this, "Please Wait", "Loading");

            Intent intent = getIntent();
            mobileNum = intent.getStringExtra("MOBILE_NUM");
            vehicleNum = intent.getStringExtra("VEHICLE_NUM");
            // The hour count arrives under the extra key "Position" and is used unchanged in the
            // URL and in the hours label.
            hours = intent.getStringExtra("Position");

            getActionBar().setDisplayShowTitleEnabled(false);
            getActionBar().setDisplayHomeAsUpEnabled(true);


            // Opens a private app database. The table is created if missing, so the query below
            // also works on first run.
            db = openOrCreateDatabase("confirmotpdb", Context.MODE_PRIVATE, null);

            db.execSQL("CREATE TABLE IF NOT EXISTS overspeedalert(_id INTEGER PRIMARY KEY AUTOINCREMENT,vehno TEXT,overspeed TEXT,estatus VARCHAR);");
            db.execSQL("INSERT INTO overspeedalert(overspeed,estatus) VALUES(?,1);", new Object[]{String.valueOf(overspeed)});

            // Only rows with estatus '1' for this vehicle count, and the overspeed text of the
            // first matching row is read as a double.
            Cursor c=db.rawQuery("select overspeed from overspeedalert where estatus='1' AND vehno=?",new String[]{String.valueOf(vehicleNum)});

            // With no matching row the limit is 0, which the marker code in parseRoute treats as
            // no limit.
            if (c.getCount()>0) {
                c.moveToFirst();
                overspeedLimit = c.getDouble(0);
            }else{
                overspeedLimit = 0;
            }
            c.close();
            db.close();


            getActionBar().setDisplayHomeAsUpEnabled(true);

            vehicleNoView = (TextView) findViewById(R.id.veh_no);
            startTimeView = (TextView) findViewById(R.id.start_time);
            endTimeView = (TextView) findViewById(R.id.end_time);
            lastHoursView = (TextView) findViewById(R.id.lasthrs);
            distanceView = (TextView) findViewById(R.id.dst_trvld);
            vehicleNoView.setText(vehicleNum);


            try {
                // A second connectivity check. If the network dropped since the first one, the
                // alert is shown instead of downloading.
                NetworkChecker checkNetwork = new NetworkChecker(getApplicationContext());
                boolean isInternetOn = checkNetwork.isConnected();

                if (isInternetOn) {
                    // api url with vehicle, hours and mobile number
                    this.routeUrl = new URL(ServerConfig.baseUrl + "gpsdatamul.php?vehno="+ Uri.encode(vehicleNum) +"&hours="+ Uri.encode(hours) +"&mobno="+ Uri.encode(mobileNum));
                    downloadTask = new DownloadTask( History.this,true);
                    // Starts the download of routeUrl. loadingDialog stays up until onResponse
                    // dismisses it.
                    downloadTask.execute(routeUrl);
                } else {

                    final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    // Setting Dialog Title
                    alertDialog.setTitle("Info");
                    // Setting Dialog Message
                    alertDialog.setMessage("Internet not available, Cross check your internet connectivity and try again");
                    // Setting Icon to Dialog
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    // Setting OK Button
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        // OK opens the system settings screen in a new task and finishes this
                        // activity.
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });

                    // Showing Alert Message
                    alertDialog.show();

                }
            } catch(MalformedURLException e){
            }


            // map is assigned only in onMapReady(googleMap) below, so map calls made before that callback
            // have no map to act on.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);



        }


        else {

            // Offline at start-up: this alert replaces all loading, so the database, the download
            // and the map request are never reached.
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            // Setting Dialog Title
            alertDialog.setTitle("Info");
            // Setting Dialog Message
            alertDialog.setMessage("Internet not available, Cross check your internet connectivity and try again");
            // Setting Icon to Dialog
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            // Setting OK Button
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            });

            // Showing Alert Message
            alertDialog.show();
        }

        // mapType alternates between 0 and 1. The button label names the mode the next
        // press switches to.
        toggleButton = (Button) findViewById(R.id.toggleButton);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline, or before onMapReady, there is no map to switch.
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

        // The menus item opens the popup anchored to its own view, home closes this screen, and
        // any other item goes to the default handling.
        switch (item.getItemId()) {

            case R.id.menus:
                showMenuPopup(findViewById(R.id.menus));
                break;
            case android.R.id.home:
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        // Returning true marks the item as handled.
        return true;
    }
    /**
     * Builds a popup window from PopupWindowFactory with custom_layout as content, sizes it to
     * that content, and drops it down below v with a grow animation.
     */
    private void showMenuPopup(View v) {
        PopupWindow popup = PopupWindowFactory.create(getApplicationContext());

        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_layout,null);
        popup.setContentView(layout);
        // Width and height set to wrap_content
        popup.setWidth(LayoutParams.WRAP_CONTENT);
        popup.setHeight(LayoutParams.WRAP_CONTENT);

        // Animation
        popup.setAnimationStyle(R.style.Animations_GrowFromTop);

        // Show anchored to button
        popup.showAsDropDown(v);
    }

    /**
     * Parse JSON object from asynchronous task execution
     * and store longitude, latitude, and speed values to
     * draw polyline and display markers
     * @param result JSON response of the route request
     */
    private void parseRoute(String result) {

        // Any JSONException ends parsing in the catch below and leaves whatever was already drawn
        // on the map. An empty gpsdata array, for example, throws at getJSONObject(0).
        try {
            routeJson = new JSONObject(result);

            // read gpsdata of routeJson(JSONObject)
            gpsArray = routeJson.getJSONArray("gpsdata");

            // read single object of JSON array
            JSONObject initialObject = gpsArray.getJSONObject(0);

            String date = initialObject.getString("Date");

            if(gpsArray.length() < 0){
                Toast.makeText(History.this,"No data found",Toast.LENGTH_SHORT).show();
                finish();
            }
            else
            {
                // get starting point of the route
                startPoint = new LatLng(Double.parseDouble(initialObject.getString(ServerConfig.LATITUDE_KEY)), Double.parseDouble(initialObject.getString(ServerConfig.LONGITUDE_KEY)));
                // move camera from sky to starting point
                CameraPosition initialPos = CameraPosition.builder()
                        .target(startPoint)
                        .zoom(ZOOM)
                        .tilt(TILT)
                        .build();


                // animate camera with panning upto 2 sec
                map.animateCamera(CameraUpdateFactory.newCameraPosition(initialPos), FROM_SKY_PAN_DURATION, null);

                // Removes markers and polylines already on the map before this route is drawn.
                map.clear();

                // PolylineOption for drawing polyline
                PolylineOptions options = new PolylineOptions().width(5.0f).color(context.getResources().getColor(R.color.colorAccent)).geodesic(true);

                // iterate over each POSITION in the entire JSONArray and get their latitudes and longitudes
                for (pointIndex = 0; pointIndex < gpsArray.length(); pointIndex++) {

                    // read single POSITION
                    JSONObject jsonObject = gpsArray.getJSONObject(pointIndex);

                    // get coordinates, time and duration
                    latText = jsonObject.getString(ServerConfig.LATITUDE_KEY);
                    lngText = jsonObject.getString(ServerConfig.LONGITUDE_KEY);
                    // Time and Duration are read for every entry, but they only appear in stop and
                    // speed marker texts.
                    timeText = jsonObject.getString("Time");
                    durationText = jsonObject.getString("Duration");

                    String distance = jsonObject.getString("Distance");
                    // Rewritten for each entry, so the label ends up showing the last entry's
                    // Distance with KM appended; for example "12.4" shows "12.4KM".
                    distanceView.setText(distance + "KM");

                    // get current speed
                    speed = jsonObject.getDouble(ServerConfig.SPEED);
                    vehicleNoView.setText(vehicleNum);

                    double lat = Double.parseDouble(latText);
                    double lng = Double.parseDouble(lngText);

                    // add LatLng representing this POSITION to points
                    points.add(new LatLng(lat, lng));

                    // start is the first point and end is the latest point so far. end is the
                    // current point, which is why the last-index branch can use it.
                    LatLng start = points.get(0);
                    LatLng end = points.get(points.size() - 1);

                    // Marker choice in order: the first entry gets the start icon, the last entry
                    // the end icon, a zero speed the stop icon, and any other entry a dot. With a
                    // limit of 60, speeds 60 and 75 give the red dot and 59 gives the plain dot;
                    // with a limit of 0, every moving point gets the plain dot. A one-entry array
                    // gets only the start icon.
                    if(pointIndex == 0)
                    {
                        startTime = jsonObject.getString("Time");
                        marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.start)).position(start).title(startTime));
                        startTimeView.setText(startTime);
                    }
                    else if(pointIndex == gpsArray.length() - 1 )
                    {
                        endTime = jsonObject.getString("Time");
                        marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.end)).position(end).title(endTime));
                        endTimeView.setText(endTime);
                    }
                    else if(speed == 0)
                    {
                        // anchor(0, 1) pins the icon's bottom-left corner to the point instead of
                        // the default bottom centre. The snippet shows how long the stop lasted.
                        marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.stop)).anchor(0.0f, 1f).position(points.get(pointIndex)).title(timeText).snippet("TimeDuration " + durationText));
                    }
                    else
                    {
                        if(overspeedLimit <= speed && overspeedLimit!=  0 ){
                            marker= map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.dotred)).position(points.get(pointIndex)).title(timeText).snippet("Speed  "+ String.valueOf(speed)));
                        }else{
                            marker= map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.dot)).position(points.get(pointIndex)).title(timeText).snippet("Speed  "+ String.valueOf(speed)));
                        }
                    }

                    // markers above are placed at turning points of polyline
                    // with speed as snippet text

                    // add this iteration's point to polyline options
                    options.add(points.get(pointIndex));

                    // options hold all points read so far; a polyline through them is added on every iteration
                    polyline = map.addPolyline(options);


                }
            }

        } catch (JSONException e) {
        }
    }


    /**
     * Stores the map for parseRoute and the toggle button. It starts in normal mode to match
     * mapType 0, hides the my-location button and compass, and enables tilt, scroll, rotate and
     * zoom controls. It also fills the hours label, so hours "6" shows "Last 6Hrs".
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setCompassEnabled(false);


        uiSettings = map.getUiSettings();

        uiSettings.setTiltGesturesEnabled(true);

        uiSettings.setScrollGesturesEnabled(true);

        uiSettings.setRotateGesturesEnabled(true);

        googleMap.getUiSettings().setZoomControlsEnabled(true);

        lastHoursView.setText("Last " + hours + "Hrs");

    }



    /**
     * A response of exactly "Fail" closes the screen with a toast, and any other text is parsed as
     * route JSON. In both cases the loading dialog is dismissed. That dialog is created only on
     * onCreate's online branch, which is also the only branch that starts the download.
     */
    @Override
    public void onResponse(String response)
    {

        if(response.equals("Fail"))
        {
            Toast.makeText(getApplicationContext(),"No data Found", Toast.LENGTH_LONG).show();
            loadingDialog.dismiss();
            finish();
        }
        else
        {
            parseRoute(response);
            loadingDialog.dismiss();
        }

    }



    /**
     * Opens ReportsActivity and finishes this activity, so Back does not return here.
     */
    public void reportsme(View v) {

        startActivity(new Intent(getApplicationContext(), ReportsActivity.class));
        finish();

    }

    /**
     * Asks for confirmation first; only the Yes button reaches placeCall.
     */
    public void callme(View v) {
        showCallConfirm();
    }

    public void emailme(View v) {
        sendEmail();

    }

    /**
     * The dialog cannot be cancelled by touching outside it; the user must press Yes or No.
     */
    public void showCallConfirm()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // set title
        alertDialogBuilder.setTitle("Make Call");
        // set dialog message
        alertDialogBuilder
                .setMessage("Click yes to MakeCall!")
                .setCancelable(false)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id)
                    {
                        placeCall();
                    }

                })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id)
                    {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * On API 23 and later, the CALL_PHONE permission is checked at run time. If it is missing, it
     * is requested and this call does not dial. Earlier versions dial directly.
     */
    public void placeCall()
    {
        Intent i = new Intent(Intent.ACTION_CALL);
        i.setData(Uri.parse("tel:18005550100"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                String[] permission = {android.Manifest.permission.CALL_PHONE};
                requestPermissions(permission, 5002);

            }else {
                startActivity(i);
            }
        } else {
            startActivity(i);
        }
    }

    /**
     * Opens the help list and finishes this activity.
     */
    public void helpfunction(View v)
    {
        startActivity(new Intent(getApplicationContext(),HelpListText.class));
        finish();
    }

    /**
     * The user is already on the history screen, so this only shows a toast.
     */
    public void historyme(View v) {
        Toast.makeText(getApplicationContext(), "You are already in history", Toast.LENGTH_LONG).show();
    }
    /**
     * Opens a chooser for a plain-text ACTION_SEND with a fixed subject and body. If no app can
     * handle it, ActivityNotFoundException is caught and a toast is shown.
     */
    protected void sendEmail() {
        Log.i("Send email", "");

        String[] TO = {""};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");


        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your subject");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here");

        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            Log.i("Finished sending email.", "");
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(History.this,
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens LogoutActivity but leaves this activity on the back stack.
     */
    public void logoutme(View v)
    {
        startActivity(new Intent(getApplicationContext(),LogoutActivity.class));
    }

    /**
     * Only shows a toast; nothing is shared.
     */
    public void mylocation(View v)
    {
        Toast.makeText(getApplicationContext(),"There is no Posibility to share the Location", Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the live map and finishes this activity.
     */
    public void vehiclelive(View v)

    {

        startActivity(new Intent(getApplicationContext(), LiveMapActivity.class));
        finish();
    }

}
