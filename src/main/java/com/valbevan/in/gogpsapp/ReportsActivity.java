/*
 * Lets the user pick a date range and a report type for the vehicle stored in the local
 * confirmotpdb database, asks the server for that report, and shows the result as one distance
 * figure or as a table of ignition or over-speed events. onCreate reads the mobile number and
 * vehicle number from SQLite, then wires up the date pickers, the radio group and the submit
 * button. The submit handler shows a progress dialog, sets which containers are visible and calls
 * one of the request methods, each of which starts a DownloadTask. onResponse dismisses that
 * dialog and renders the response according to whichever radio button is checked when the response
 * arrives. The same screen also places a phone call, sends an email and moves to other screens.
 */
package com.valbevan.in.gogpsapp;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevan.in.gogpsapp.listeners.ResponseListener;
import com.valbevan.in.gogpsapp.utilities.DownloadTask;
import com.valbevan.in.gogpsapp.utilities.LogoutActivity;
import com.valbevan.in.gogpsapp.utilities.NetworkChecker;
import com.valbevan.in.gogpsapp.utilities.ServerConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the two calendar icons, takes speed picks from
 * OverSpeedDialogFragment through onSpeedSelected, and takes download results as a
 * ResponseListener through onResponse.
 */
@SuppressWarnings("ALL")
public class ReportsActivity extends Activity implements View.OnClickListener, OverSpeedDialogFragment.OverSpeedListener, ResponseListener {
    /**
     * The activity itself, kept in a field so that anonymous listeners, where this means the
     * listener, can build dialogs and start activities from it.
     */
    final Context context = this;
    Button submitButton;
    public String fromDate;
    public String toDate;
    public String vehicleNo;
    /**
     * Index into SpeedOptions.speeds. It stays 0, the first option, until onSpeedSelected changes
     * it, and it is sent with every over-speed request.
     */
    int selectedSpeed;
    public EditText fromDateInput, toDateInput;
    private DatePickerDialog fromDatePicker;
    private DatePickerDialog toDatePicker;
    /**
     * English-locale day-month-year formatter used by both date picker callbacks. onCreate assigns
     * it before setupDatePickers, and a picker callback needs it to be non-null.
     */
    private SimpleDateFormat dateFormat;
    ImageView fromDateButton;
    ImageView toDateButton;
    public RadioButton distanceRadio , overSpeedRadio, ignitionRadio;
    private RadioGroup reportTypeGroup;
    TextView digitalDisplay , vehicleLabel, dateCell , timeCell, valueCell , extraCell , unitLabel;
    TableLayout reportTable ;
    /**
     * The last row appended to reportTable. Each result loop gives this row a background before it
     * replaces it with a freshly built row.
     */
    TableRow currentRow;
    NetworkChecker networkChecker;
    SQLiteDatabase database;
    public String mobileNo;
    /**
     * Shade flag that flips between 0 and 1 for each data row. It is a field and onResponse never
     * resets it, so a new report starts from where the last one stopped. For example, starting
     * from 0, a three-row report goes gray, white, gray and leaves 1, so the next report's first
     * shade is white.
     */
    int rowToggle = 0;
    private URL requestUrl = null;
    private JSONObject responseJson = null;
    /**
     * Shown by the submit handler just before a request starts, and dismissed at the top of
     * onResponse.
     */
    private Dialog progressDialog;
    private DownloadTask fetchTask = null;
    /**
     * Holds the report array from the most recent parsed response, either ignitionreport or
     * speeddata.
     */
    private JSONArray dataArray = null;

    /**
     * Gets a PopupWindow from PopupWindowFactory, fills it with the custom_layout view (inflated
     * with no parent), sizes it to its content, and drops it down below the anchor view with the
     * grow-from-top animation.
     */
    private void showMenuPopup(View view) {
        PopupWindow popupWindow = PopupWindowFactory.create(getApplicationContext());
        LayoutInflater layoutInflater =
                (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.custom_layout, null);
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.Animations_GrowFromTop);
        popupWindow.showAsDropDown(view);
    }

    /**
     * Fills both date inputs with today's date using the same dd-MM-yyyy pattern the pickers
     * write, so the first request works with no date picked. It also looks up the two calendar
     * icons that setupDatePickers attaches listeners to.
     */
    private void initViews() {
        Calendar newCalendar = Calendar.getInstance();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
        fromDateInput = (EditText) findViewById(R.id.etxt_fromdate);
        fromDateInput.setText(dateFormatter.format(newCalendar.getTime()));
        fromDateInput.requestFocus();
        toDateInput = (EditText) findViewById(R.id.etxt_todate);
        toDateInput.setText(dateFormatter.format(newCalendar.getTime()));
        fromDateButton = (ImageView) findViewById(R.id.imageButton1);
        toDateButton = (ImageView) findViewById(R.id.imageButton2);
    }

    /**
     * Needs initViews to have run first, because it attaches this activity to the two icon views
     * that initViews found; otherwise those fields are null. Both dialogs start at today's date.
     */
    private void setupDatePickers() {
        fromDateButton.setOnClickListener(this);
        toDateButton.setOnClickListener(this);
        Calendar fromDateLoader = Calendar.getInstance();
        fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Calendar months are zero-based, just like monthOfYear, so the values go in
                // unchanged. The time of day stays at the current time, but only the date is
                // formatted.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateInput.setText(dateFormat.format(newDate.getTime()));
            }
        }, fromDateLoader.get(Calendar.YEAR), fromDateLoader.get(Calendar.MONTH),
                fromDateLoader.get(Calendar.DAY_OF_MONTH));

        // The to-date dialog also opens at today's date, because it reads from the same
        // fromDateLoader calendar.
        toDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                toDateInput.setText(dateFormat.format(newDate.getTime()));
            }
        }, fromDateLoader.get(Calendar.YEAR), fromDateLoader.get(Calendar.MONTH),
                fromDateLoader.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Reads the trimmed date inputs into fromDate and toDate, builds the distancerpt.php URL from
     * them and the stored mobile and vehicle numbers, and starts the download. Any
     * MalformedURLException goes up to the submit handler.
     */
    public void requestDistanceReport() throws MalformedURLException {
        fromDate = fromDateInput.getText().toString().trim();
        toDate = toDateInput.getText().toString().trim();
        // Values are URI-encoded into the query string. The dates reach the server in the
        // dd-MM-yyyy form shown in the inputs.
        requestUrl = new URL(ServerConfig.baseUrl + "distancerpt.php?mobno=" + Uri.encode(mobileNo) + "&vehno=" + Uri.encode(vehicleNo) +
                "&frmdate=" + Uri.encode(fromDate) + "&todate=" + Uri.encode(toDate));
        // A new DownloadTask is built for every request. The activity passes itself, and it
        // implements ResponseListener.
        fetchTask = new DownloadTask(this, false);
        fetchTask.execute(requestUrl);
    }
    /**
     * Only stores the chosen index and shows its speed value in a toast. The threshold takes
     * effect on the next over-speed submit.
     */
    @Override
    public  void onSpeedSelected(int position) {
        selectedSpeed =position;
        Toast.makeText(getApplicationContext(),"Selected Speed : " + SpeedOptions.speeds[position],Toast.LENGTH_LONG).show();
    }

    /**
     * Runs after a report request. The branch is chosen by the radio button checked now, not by
     * the request that was sent, so the response is parsed as whatever type is selected at this
     * moment. A distance response is shown as raw text. Ignition and over-speed responses are
     * either the text Fail or a JSON object whose array becomes table rows.
     */
    @Override
    public void onResponse(String responseString){
        // Depends on the submit handler having assigned and shown progressDialog before the
        // request started.
        progressDialog.dismiss();
        digitalDisplay = (TextView)findViewById(R.id.font);
        switch (reportTypeGroup.getCheckedRadioButtonId()) {
            case R.id.dist_btn:
                // For distance, the whole response text is the value shown in the digital display,
                // with the unit KM. Any table rows left from an earlier report are removed.
                if (responseString != null) {
                    digitalDisplay.setText(responseString);
                    reportTable.removeAllViews();
                    unitLabel.setText("KM");
                    break;
                } else if (responseString == null) {
                    digitalDisplay.setText("There is no Trips");
                    break;
                }
            // Clears the display, the unit and the old rows before filling the table, so an
            // earlier report never mixes with this one.
            case R.id.ignition_btn:
                digitalDisplay.setText("");
                unitLabel.setText("");
                reportTable.removeAllViews();
                // The literal response Fail means the server found no records. In that case only a
                // toast is shown and the table stays empty.
                if (responseString.equals("Fail")) {
                    Toast.makeText(getApplication(), "No Data Found", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Expects an object with an ignitionreport array. Each element must hold
                        // Date, Time, Latitude and Longitude as strings and ignition as an int.
                        responseJson = new JSONObject(responseString);
                        dataArray = responseJson.getJSONArray("ignitionreport");
                        // Adds an empty first row and makes it currentRow, so the first shading
                        // step below lands on it.
                        addHeaderRow();
                        for (int i = 0; i < dataArray.length(); i++) {
                            // The shade is set on currentRow before the new row is created. On the
                            // first pass this is the header row, and after that it is the row
                            // added on the previous pass.
                            if (rowToggle == 0) {
                                currentRow.setBackgroundColor(Color.parseColor("#babbbc"));
                                rowToggle = 1;
                            } else {
                                currentRow.setBackgroundColor(Color.WHITE);
                                rowToggle = 0;
                            }
                            // A missing key or a wrongly typed value throws JSONException here and
                            // stops the loop. Rows added on earlier passes stay in the table.
                            JSONObject rowData = dataArray.getJSONObject(i);
                            final String date = rowData.getString("Date");
                            final String time = rowData.getString("Time");
                            final int ignition = rowData.getInt("ignition");
                            final String latitude = rowData.getString("Latitude");
                            final String longitude = rowData.getString("Longitude");
                            // Each pass builds a new row with date, time and status cells, then
                            // appends it to the table, then adds the search icon.
                            currentRow = new TableRow(this);
                            currentRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.WRAP_CONTENT));
                            dateCell = new TextView(this);
                            dateCell.setText(date);
                            dateCell.setTextColor(Color.BLACK);
                            dateCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                            dateCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            dateCell.setPadding(5, 5, 5, 5);
                            // The row's padding is set several times while its cells are added.
                            // Only the last call, 0 25 0 25, takes effect.
                            currentRow.setPadding(0, 25, 0, 25);
                            currentRow.addView(dateCell);
                            timeCell = new TextView(this);
                            timeCell.setText(time);
                            timeCell.setTextColor(Color.BLACK);
                            timeCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            timeCell.setPadding(5, 5, 5, 5);
                            currentRow.setPadding(0, 0, 0, 25);
                            timeCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                            currentRow.addView(timeCell);
                            valueCell = new TextView(this);
                            // Only 1 shows as Started. Any other value, including 0, shows as
                            // Stop.
                            if (ignition == 1) {
                                valueCell.setText("Started");
                            } else {
                                valueCell.setText("Stop");

                            }
                            valueCell.setTextColor(Color.BLACK);
                            valueCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            valueCell.setPadding(100, 5, 50, 5);
                            currentRow.setPadding(0, 25, 0, 25);
                            valueCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                            currentRow.addView(valueCell);
                            extraCell = new TextView(this);
                            extraCell.setTextColor(Color.BLACK);
                            extraCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            extraCell.setPadding(300, 5, 5, 5);
                            currentRow.setPadding(0, 25, 0, 25);
                            extraCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                            // The row goes into the table before its icon is added. This works
                            // because the same row object is changed afterwards.
                            reportTable.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                            ImageView img = new ImageView(this);
                            img.setImageResource(R.drawable.search);
                            currentRow.addView(img);
                            // The final locals are captured per pass, so each icon opens the
                            // details of its own record rather than the last one. For example,
                            // tapping the third row's icon sends the third element's values.
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Hands the record to the Ignition screen. The extras are
                                    // keyed Lat and Lang for latitude and longitude, plus Date,
                                    // Time, the int Ignition and Vehno.
                                    Intent intent = new Intent(ReportsActivity.this, Ignition.class);
                                    intent.putExtra("Lat", latitude);
                                    intent.putExtra("Lang", longitude);
                                    intent.putExtra("Date", date);
                                    intent.putExtra("Time", time);
                                    intent.putExtra("Ignition", ignition);
                                    intent.putExtra("Vehno", vehicleNo);
                                    startActivity(intent);
                                }
                            });
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }//else
                break;
            // Built the same way as the ignition branch: the screen is cleared first and Fail
            // means no data. This branch reads the speeddata array.
            case R.id.over_speed_btn:
                digitalDisplay.setText("");
                unitLabel.setText("");
                reportTable.removeAllViews();
                if (responseString.equals("Fail")) {
                    Toast.makeText(getApplicationContext(), "No Data", Toast.LENGTH_LONG).show();

                } else {
                    System.out.println(responseString);
                    try {
                        responseJson = new JSONObject(responseString);
                        // Each element needs Date, Time, Speed, Latitude and Longitude as strings.
                        // Speed is shown exactly as the server sent it.
                        dataArray = responseJson.getJSONArray("speeddata");
                        addHeaderRow();

                        for (int i = 0; i < dataArray.length(); i++) {
                            if (rowToggle == 0) {
                                currentRow.setBackgroundColor(Color.parseColor("#babbbc"));
                                rowToggle = 1;
                            } else {
                                currentRow.setBackgroundColor(Color.WHITE);
                                rowToggle = 0;
                            }
                            JSONObject rowData = dataArray.getJSONObject(i);
                            final String date = rowData.getString("Date");
                            final String time = rowData.getString("Time");
                            final String speed = rowData.getString("Speed");
                            final String latitude = rowData.getString("Latitude");
                            final String longitude = rowData.getString("Longitude");
                            currentRow = new TableRow(this);
                            currentRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            dateCell = new TextView(this);
                            dateCell.setText(date);
                            dateCell.setTextColor(Color.BLACK);
                            dateCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                            dateCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            dateCell.setPadding(5, 5, 5, 5);
                            currentRow.setPadding(0, 25, 0, 25);
                            currentRow.addView(dateCell);
                            timeCell = new TextView(this);
                            timeCell.setText(time);
                            timeCell.setTextColor(Color.BLACK);
                            timeCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            timeCell.setPadding(5, 5, 5, 5);
                            currentRow.setPadding(0, 0, 0, 25);
                            timeCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                            currentRow.addView(timeCell);
                            valueCell = new TextView(this);
                            valueCell.setText(speed);
                            valueCell.setTextColor(Color.BLACK);
                            valueCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            // The speed cell gets a left inset of 100 to move it away from the
                            // time column.
                            valueCell.setPadding(100, 5, 5, 5);
                            currentRow.setPadding(0, 25, 0, 25);
                            valueCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                            currentRow.addView(valueCell);
                            extraCell = new TextView(this);
                            extraCell.setTextColor(Color.BLACK);
                            extraCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                            extraCell.setPadding(250, 5, 5, 5);
                            currentRow.setPadding(0, 25, 0, 25);
                            extraCell.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                            reportTable.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                            ImageView img = new ImageView(this);
                            img.setImageResource(R.drawable.search);
                            currentRow.addView(img);
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the Overspeed screen with the same location, date,
                                    // time and vehicle keys as the ignition branch, and the speed
                                    // as the string extra Speed.
                                    Intent intent = new Intent(ReportsActivity.this, Overspeed.class);
                                    intent.putExtra("Lat", latitude);
                                    intent.putExtra("Lang", longitude);
                                    intent.putExtra("Date", date);
                                    intent.putExtra("Time", time);
                                    intent.putExtra("Speed", speed);
                                    intent.putExtra("Vehno", vehicleNo);
                                    startActivity(intent);
                                }
                            });
                        } // for
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    /**
     * Same date handling as the distance request, plus the threshold
     * SpeedOptions.speeds[selectedSpeed]. That is the first option until the user picks another.
     * The speed value is appended to the URL without Uri.encode.
     */
    public void requestOverspeedReport() throws MalformedURLException {
        fromDate = fromDateInput.getText().toString().trim();
        toDate = toDateInput.getText().toString().trim();
        requestUrl = new URL(ServerConfig.baseUrl + "overspeed.php?mobno=" + Uri.encode(mobileNo) + "&vehno="+
                Uri.encode(vehicleNo) + "&frmdate=" + Uri.encode(fromDate) + "&todate=" + Uri.encode(toDate) + "&speed=" + SpeedOptions.speeds[selectedSpeed]);
        fetchTask = new DownloadTask(this,false);
        fetchTask.execute(requestUrl);
    }

    /**
     * Sends the same four parameters as the distance request, to androidigntionrpt.php.
     */
    public void requestIgnitionReport() throws MalformedURLException {
        fromDate = fromDateInput.getText().toString().trim();
        toDate = toDateInput.getText().toString().trim();
        requestUrl = new URL(ServerConfig.baseUrl + "androidigntionrpt.php?mobno="+Uri.encode(mobileNo)+"&vehno="+Uri.encode(vehicleNo)+
                "&frmdate="+Uri.encode(fromDate)+"&todate="+Uri.encode(toDate));
        fetchTask = new DownloadTask(this,false);
        fetchTask.execute(requestUrl);
    }

    /**
     * Takes a View so it can serve as a click handler. It simply calls makeCall.
     */
    public void callme(View view){makeCall();}
    /**
     * On API 23 and above, CALL_PHONE must be granted at runtime. If it is not granted yet, the
     * call is not placed here; onRequestPermissionsResult calls this method again once the
     * permission is granted.
     */
    public void makeCall() {
        String number = "18005550123";
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) !=PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{
                        Manifest.permission.CALL_PHONE};
                // Request code 5002 must match the case in onRequestPermissionsResult, or the
                // result is never handled.
                requestPermissions(permissions,5002);
            }
            else
            {
                startActivity(callIntent);
            }
        }
        else {
            // Below API 23, permissions are granted at install time, so the call starts straight
            // away.
            startActivity(callIntent);
        }

    }
    /**
     * Builds a plain-text ACTION_SEND intent with empty To and Cc entries and fixed subject and
     * body text, then lets the user choose an app for it.
     */
    protected void sendEmail() {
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
            // The activity closes as soon as the chooser has launched. If no app can handle the
            // intent, the catch shows a toast and the activity stays open.
            finish();
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(ReportsActivity.this,
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }
    public void emailme(View v){sendEmail();}
    /**
     * Besides adding an empty first row, this points currentRow at a row inside the newly cleared
     * table, so the first shading step never touches a row from an earlier report.
     */
    public void addHeaderRow(){
        currentRow = new TableRow(this);
        currentRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        reportTable.addView(currentRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }
    /**
     * Like historyme and vehiclelive, this finishes the activity after starting the next screen,
     * so Back does not come back here. logoutme leaves the activity open.
     */
    public void helpfunction(View view) {
        Intent intent = new Intent(getApplicationContext(), HelpListText.class);
        startActivity(intent);
        finish();
    }

    public void historyme(View view) {
        Intent intent = new Intent(getApplicationContext(), VehicleHistory.class);
        startActivity(intent);
        finish();
    }

    public void logoutme(View view) {
        Intent intent = new Intent(getApplicationContext(), LogoutActivity.class);
        startActivity(intent);
    }

    /**
     * Only shows a toast; nothing is shared.
     */
    public void mylocation(View view) {
        Toast.makeText(getApplicationContext(), "There is no Posibility to share the Location", Toast.LENGTH_LONG).show();
    }

    /**
     * Compares views by identity against the two calendar icons and opens the matching picker.
     * Clicks on any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == fromDateButton) {
            fromDatePicker.show();
        } else if (v == toDateButton) {
            toDatePicker.show();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        networkChecker = new NetworkChecker(getApplicationContext());
        // The whole setup runs only when a network is reported. Otherwise the views are never
        // wired up, and only the settings prompt below appears.
        if(networkChecker.isConnected()) {
            TextView fontView = (TextView) findViewById(R.id.font);
            Typeface digitalFont = Typeface.createFromAsset(getAssets(), "fonts/DS-DIGI.TTF");
            fontView.setTypeface(digitalFont);
            // Takes the mobile and vehicle numbers from the first confirmotptb row whose estatus
            // is 1. At least one such row must exist; with none, moveToFirst returns false and
            // getString throws.
            database =openOrCreateDatabase("confirmotpdb",MODE_PRIVATE,null);
            Cursor cursor =database.rawQuery("select mobileno,vehno from confirmotptb where estatus='1'", null);
            cursor.moveToFirst();
            mobileNo = cursor.getString(0).trim();
            vehicleNo = cursor.getString(1).trim();
            cursor.close();
            database.close();
            vehicleLabel = (TextView) findViewById(R.id.textView);
            vehicleLabel.setText(vehicleNo);
            getActionBar().setDisplayShowTitleEnabled(false);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            distanceRadio = (RadioButton) findViewById(R.id.dist_btn);
            overSpeedRadio = (RadioButton) findViewById(R.id.over_speed_btn);
            ignitionRadio = (RadioButton) findViewById(R.id.ignition_btn);
            submitButton = (Button) findViewById(R.id.submit);
            reportTypeGroup = (RadioGroup) findViewById(R.id.radio);
            reportTable = (TableLayout) findViewById(R.id.maintable);
            final LinearLayout overSpeedContainer = (LinearLayout) findViewById(R.id.ll);
            final LinearLayout ignitionContainer = (LinearLayout) findViewById(R.id.ignition);
            final LinearLayout distanceContainer = (LinearLayout) findViewById(R.id.linearLayout);
            final RelativeLayout tabContainer = (RelativeLayout) findViewById(R.id.tab);
            final TextView reportHeading = (TextView) findViewById(R.id.viewreport);
            final LinearLayout digitalContainer = (LinearLayout) findViewById(R.id.digital);
            unitLabel = (TextView)findViewById(R.id.km);
            // Must be assigned before any picker callback runs, because those callbacks format
            // with it.
            dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            // initViews has to come before setupDatePickers, because the pickers attach listeners
            // to the icon views that initViews finds.
            initViews();
            setupDatePickers();
            // Gives the over-speed container a rounded border with a 5-pixel black stroke.
            GradientDrawable border = new GradientDrawable();
            border.setCornerRadius(5);
            border.setStroke(5, 0xFF000000);
            overSpeedContainer.setBackgroundDrawable(border);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // get selected radio button from radioGroup
                    int selectedId = reportTypeGroup.getCheckedRadioButtonId();
                    switch (selectedId) {
                        case R.id.over_speed_btn:
                            try {
                                // The dialog is shown before the request and stays up until
                                // onResponse dismisses it. The visibility calls then show the
                                // over-speed container and the table area, and hide the distance,
                                // ignition, heading and digital views.
                                progressDialog = ProgressDialog.show(ReportsActivity.this, "Please Wait", "Loading");
                                overSpeedContainer.setVisibility(v.VISIBLE);
                                distanceContainer.setVisibility(v.INVISIBLE);
                                tabContainer.setVisibility(v.VISIBLE);
                                ignitionContainer.setVisibility(v.INVISIBLE);
                                reportHeading.setVisibility(v.INVISIBLE);
                                digitalContainer.setVisibility(v.INVISIBLE);
                                requestOverspeedReport();

                            } catch (MalformedURLException ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case R.id.dist_btn:
                            try {
                                progressDialog = ProgressDialog.show(ReportsActivity.this, "Please Wait", "Loading");
                                // Only the distance report shows the report heading and the
                                // digital display, since its result is a single value and not
                                // table rows.
                                distanceContainer.setVisibility(v.VISIBLE);
                                overSpeedContainer.setVisibility(v.INVISIBLE);
                                tabContainer.setVisibility(v.VISIBLE);
                                reportHeading.setVisibility(v.VISIBLE);
                                ignitionContainer.setVisibility(v.INVISIBLE);
                                digitalContainer.setVisibility(v.VISIBLE);
                                requestDistanceReport();

                            } catch (MalformedURLException ex) {
                                ex.printStackTrace();
                            }
                            break;

                        case R.id.ignition_btn:
                            try {
                                progressDialog = ProgressDialog.show(ReportsActivity.this, "Please Wait", "Loading");
                                ignitionContainer.setVisibility(v.VISIBLE);
                                overSpeedContainer.setVisibility(v.INVISIBLE);
                                distanceContainer.setVisibility(v.INVISIBLE);
                                tabContainer.setVisibility(v.VISIBLE);
                                reportHeading.setVisibility(v.INVISIBLE);
                                digitalContainer.setVisibility(v.INVISIBLE);
                                requestIgnitionReport();

                            } catch (MalformedURLException ex) {
                                ex.printStackTrace();
                            }
                            break;

                    }
                    int radioID = reportTypeGroup.getCheckedRadioButtonId();
                    distanceRadio= (RadioButton) findViewById(radioID);
                    overSpeedRadio= (RadioButton) findViewById(radioID);
                }
            });
            // Each tap on the over-speed radio opens the speed dialog, even if it is already
            // selected. The current index goes along under position.
            RadioButton overSpeedButton = (RadioButton)findViewById(R.id.over_speed_btn);
            View.OnClickListener speedDialogOpener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager manager = ReportsActivity.this.getFragmentManager();
                    OverSpeedDialogFragment dialog = new OverSpeedDialogFragment();
                    Bundle arguments = new Bundle();
                    arguments.putInt("position", selectedSpeed);
                    dialog.setArguments(arguments);
                    dialog.show(manager, "alert_dialog_radio");
                }
            };
            overSpeedButton.setOnClickListener(speedDialogOpener);
        }
        else {
            // Shown when there is no network. OK opens the system settings in a new task and
            // closes this activity.
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Info");
            alertDialog.setMessage("Internet not available, Cross check your internet connectivity and try again");
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                   Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    finish();
                }
            });
            alertDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Home closes the screen, and the menus item opens the popup under its own view. Any other
     * item goes to the superclass. Returns true when this method handled the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                finish();
                break;
            case R.id.menus:
                showMenuPopup(findViewById(R.id.menus));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    /**
     * Handles only request code 5002 from makeCall. If granted, makeCall runs again and now passes
     * the permission check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 5002:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    makeCall();
                }
                else{
                    // The dialog cannot be dismissed by tapping outside it. Ok asks for the
                    // permission again, on API 23 and above only. Cancle just closes the dialog,
                    // so no call is made.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Accept Permissions");
                    builder.setMessage("This application need CALL PHONE permissions to make a Phone Call, Please Accept.")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog,final int id) {
                                    dialog.cancel();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
                                          requestPermissions(new String[] {android.Manifest.permission.CALL_PHONE},5002);
                                    }
                                }
                            })
                            .setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                }
        }
    }
    /**
     * Already on the reports screen, so this only shows a toast.
     */
    public void reportsme(View view) {
        Toast.makeText(getApplicationContext(), "Your are already in ReportsPage", Toast.LENGTH_LONG).show();
    }
    public void vehiclelive(View view) {
        Intent intent = new Intent(getApplicationContext(), LiveMapActivity.class);
        startActivity(intent);
        finish();

    }
}
