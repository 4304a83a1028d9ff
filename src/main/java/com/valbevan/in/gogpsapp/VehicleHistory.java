/*
 * Screen for viewing a vehicle's past positions and setting an over-speed alert. onCreate reads
 * the registered mobile and vehicle numbers from the local confirmotptb table, sets the alert
 * switch from the overspeedalert table and requests the vehicle list for that mobile from the
 * server. onResponse then fills the auto-complete field with that list. The hours dialog sets
 * selectedHoursIndex through onHoursSelected, and ViewHistory opens History with that option and
 * the typed vehicle. Turning the switch on opens the speed dialog, and onSpeedSelected writes the
 * choice for the stored vehicle; turning it off marks that vehicle's row inactive.
 */
package com.valbevan.in.gogpsapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevan.in.gogpsapp.listeners.ResponseListener;
import com.valbevan.in.gogpsapp.utilities.DownloadTask;
import com.valbevan.in.gogpsapp.utilities.LogoutActivity;
import com.valbevan.in.gogpsapp.utilities.NetworkChecker;
import com.valbevan.in.gogpsapp.utilities.ServerConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleHistory extends Activity implements CompoundButton.OnCheckedChangeListener,OverSpeedDialogFragment.OverSpeedListener, ResponseListener, HoursDialogFragment.HoursListener {

    String mobileNo;
    String vehicleNo;
    /**
     * Both indexes start at 0, so the dialogs check the first option and ViewHistory uses the
     * first hours option until the user picks another.
     */
    int selectedSpeedIndex;
    int selectedHoursIndex;
    AutoCompleteTextView vehicleInput;
    Switch overSpeedSwitch;
    public TextView hoursButton ;
    NetworkChecker networkChecker;
    /** Empty until the vehicle list arrives, and when the reply holds no list. */
    String[] vehicleNumbers = new String[0];
    /**
     * Reopened in onCreate and left open, because onSpeedSelected writes through this handle.
     */
    SQLiteDatabase database;
    private URL vehicleListUrl = null;
    private DownloadTask vehicleListTask = null;

    private JSONObject response = null;
    private JSONArray vehicleArray = null;
    final Context context = this;




    private void showOptionsPopup(View parent) {
        // The factory popup gets the custom_layout content and a grow-from-top animation, then
        // drops down under the anchor view.
        PopupWindow popup = PopupWindowFactory.create(getApplicationContext());
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.custom_layout, null);
        popup.setContentView(contentView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(R.style.Animations_GrowFromTop);
        popup.showAsDropDown(parent);
    }

    /**
     * Opens History only for a non-empty, trimmed vehicle number that exactly matches,
     * case-sensitively, an entry from the server list. The typed vehicle is local: the alert
     * switch stays with the stored vehicle.
     */
    public void ViewHistory(View v){

        String vehicleNo = vehicleInput.getText().toString().trim();


        // selectedHoursIndex must be non-negative before it is used to index HoursOptions.hours.
        if(vehicleNo!=null && selectedHoursIndex >=0 && !vehicleNo.isEmpty()) {
            if(Arrays.asList(vehicleNumbers).contains(vehicleNo)) {

                Intent historyIntent = new Intent(this, History.class);
                // History receives the chosen hours option itself, not its index, under the
                // "Position" key.
                historyIntent.putExtra("Position", HoursOptions.hours[selectedHoursIndex]);
                historyIntent.putExtra("MOBILE_NUM", mobileNo);
                historyIntent.putExtra("VEHICLE_NUM", vehicleNo);
                startActivity(historyIntent);
            } else {
                Toast.makeText(getApplicationContext(), "Please select Registered Vehicle", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please select the Vehicle and Time", Toast.LENGTH_LONG).show();
        }


    }

    public void makeCall() {

        String phoneUri = "tel:" + "5550100";
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(phoneUri));

        // From Android M on, CALL_PHONE is a runtime permission; without it, this pass only sends
        // the request with code 5002 and places no call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 5002);

            } else {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }

    }

    public void callme(View v) {
        makeCall();

    }

    public void emailme(View v) {
        sendEmail();
    }

    /**
     * Opening the live map, reports or help finishes this screen, so back does not return here,
     * while logout leaves it on the stack.
     */
    public void vehiclelive(View v) {
        Intent intent = new Intent(getApplicationContext(), LiveMapActivity.class);
        startActivity(intent);
        finish();
    }
    public void reportsme(View view) {

        Intent intent = new Intent(getApplicationContext(), ReportsActivity.class);
        startActivity(intent);
        finish();
    }

    public void historyme(View view) {
        Toast.makeText(getApplicationContext(), "You are already in history", Toast.LENGTH_LONG).show();

    }
    public void helpfunction(View v) {
        Intent intent = new Intent(getApplicationContext(), HelpListText.class);
        startActivity(intent);
        finish();

    }
    public void mylocation(View view)
    {
        Toast.makeText(getApplicationContext(), "There is no Posibilty to share Location", Toast.LENGTH_LONG).show();
    }
    public void logoutme(View view)
    {
        Intent intent = new Intent(getApplicationContext(), LogoutActivity.class);
        startActivity(intent);

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_history);

        // The alert table is created before the network check, so it exists on every start.
        database=openOrCreateDatabase("confirmotpdb", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS overspeedalert(_id INTEGER PRIMARY KEY AUTOINCREMENT,vehno TEXT,overspeed TEXT,estatus VARCHAR);");

        networkChecker = new NetworkChecker(getApplicationContext());
        if(networkChecker.isConnected()) {
            database.close();
            database = openOrCreateDatabase("confirmotpdb", Context.MODE_PRIVATE, null);
            // Expects at least one confirmed row (estatus '1') before moveToFirst and getString,
            // and only the first such row is read.
            Cursor cursor = database.rawQuery("select mobileno,vehno from confirmotptb where estatus='1'", null);
            cursor.moveToFirst();
            // The title is hidden and the up arrow is shown; onOptionsItemSelected finishes the
            // screen when the arrow is pressed.
            getActionBar().setDisplayShowTitleEnabled(false);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            mobileNo = cursor.getString(0);
            vehicleNo = cursor.getString(1);
            cursor.close();

            overSpeedSwitch = (Switch) findViewById(R.id.togglebutton);
            Cursor checkSpeedStatus = database.rawQuery("SELECT * FROM overspeedalert WHERE vehno=? AND estatus='1'", new String[]{String.valueOf(vehicleNo)});
            // The switch starts on only when this vehicle has an active alert row.
            if (checkSpeedStatus.getCount() > 0) {
                overSpeedSwitch.setChecked(true);
            } else {
                overSpeedSwitch.setChecked(false);
            }
            checkSpeedStatus.close();
            // The listener is attached only after the saved state is applied, so setChecked above
            // neither opens the speed dialog nor changes the table.
            overSpeedSwitch.setOnCheckedChangeListener(this);

            final TextView hoursView = (TextView) findViewById(R.id.btn_his);

            View.OnClickListener hoursClickListener = new View.OnClickListener() {
                public void onClick(View v) {
                    FragmentManager manager = getFragmentManager();
                    HoursDialogFragment hoursFragment = new HoursDialogFragment();
                    Bundle args = new Bundle();
                    // The dialog opens with the current choice checked, and its OK reports back
                    // through onHoursSelected.
                    args.putInt("hours", selectedHoursIndex);
                    hoursFragment.setArguments(args);

                    hoursFragment.show(manager, "alert_spinner");
                }
            };

            hoursView.setOnClickListener(hoursClickListener);

            try {
                // Requests the vehicles registered to this mobile number; onResponse parses the
                // reply.
                vehicleListUrl = new URL(ServerConfig.baseUrl + "vehiclelist.php?mobno=" + mobileNo);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            vehicleListTask = new DownloadTask(this, false);
            vehicleListTask.execute(vehicleListUrl);


            vehicleInput = (AutoCompleteTextView)findViewById(R.id.ed_vehlist);
            // The field starts with the stored vehicle, which is also the vehicle the alert switch
            // applies to.
            vehicleInput.setText(vehicleNo);
        } else {

            // Offline, none of the views above are wired up and no list is requested; OK opens the
            // system settings and finishes this screen.
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

            // Setting Dialog Title
            alertDialog.setTitle("Info");

            // Setting Dialog Message*/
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

    }

    @Override
    public void onResponse(String result) {

        try {
            // Expects an object whose "vehdata_array" holds objects with a "vehno" string, e.g.
            // {"vehdata_array":[{"vehno":"KA01"}]} gives vehicleNumbers {"KA01"}.
            response = new JSONObject(result);
            vehicleArray = response.getJSONArray("vehdata_array");
            vehicleNumbers = new String[vehicleArray.length()];
            for (int i = 0; i < vehicleArray.length(); i++) {
                JSONObject vehicleNode = vehicleArray.getJSONObject(i);

                vehicleNumbers[i] = vehicleNode.getString("vehno");
            }

        } catch (JSONException e) {
            // On a parse error the stack trace is printed and the adapter below is still built
            // from vehicleNumbers as it stands after the failure.
            e.printStackTrace();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,

                android.R.layout.simple_list_item_1, vehicleNumbers);
        vehicleInput.setAdapter(adapter);
        // Suggestions appear after one typed character.
        vehicleInput.setThreshold(1);
    }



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
            // The chooser lists the apps that handle plain-text sends; when there are none, the
            // toast below is shown instead.
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(VehicleHistory.this,
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHoursSelected(int position) {
        selectedHoursIndex = position;
        // The view is looked up again because the one found in onCreate was local there; the label
        // shows the option followed by "hrs", so an option of 6 gives "Your Choice:  6hrs".
        hoursButton = (TextView) findViewById(R.id.btn_his);
        hoursButton.setText("Your Choice:  " + HoursOptions.hours[position] + "hrs");

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, the menus item opens the options popup under its own
        // view, and anything else goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menus:
                View menuItemView = findViewById(R.id.menus);
                showOptionsPopup(menuItemView);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {

            FragmentManager manager = getFragmentManager();
            OverSpeedDialogFragment speedFragment = new OverSpeedDialogFragment();
            Bundle args = new Bundle();
            // The dialog opens on the last chosen speed, and its OK calls onSpeedSelected.
            args.putInt("position",selectedSpeedIndex);
            speedFragment.setArguments(args);
            speedFragment.show(manager, "alert_dialog_radio");

        } else {

            SQLiteDatabase db = openOrCreateDatabase("confirmotpdb", Context.MODE_PRIVATE, null);

            // Switching off keeps the row and its speed but sets estatus '0', so the start-up
            // query no longer finds an active alert, and a later pick updates this same row.
            db.execSQL("UPDATE overspeedalert SET estatus='0' WHERE vehno=?", new Object[]{String.valueOf(vehicleNo)});
            db.close();

        }
    }

    @Override
    public void onSpeedSelected(int position) {
        selectedSpeedIndex = position;
        // Writes for the stored vehicle field, not for the vehicle typed in the field. An existing
        // row is updated to estatus '1' with the new speed; otherwise one is inserted. The first
        // pick for a vehicle inserts (vehno, speed, '1') and later picks update that row, so this
        // method never adds a second row for a vehicle.
        Cursor cursor = database.rawQuery("SELECT * FROM overspeedalert WHERE vehno=?", new String[]{String.valueOf(vehicleNo)});
        if (cursor.getCount() > 0) {

            database.execSQL("UPDATE overspeedalert SET estatus='1',overspeed=? WHERE vehno=?", new Object[]{SpeedOptions.speeds[position], String.valueOf(vehicleNo)});

        } else {
            database.execSQL("INSERT INTO overspeedalert (vehno,overspeed,estatus) VALUES(?,?,'1');", new Object[]{String.valueOf(vehicleNo), SpeedOptions.speeds[position]});

        }
        cursor.close();

    }





}
