/*
 * Start-up screen that decides where the app goes next. When a network is available it waits 4100
 * ms and reads the mobile number saved in the local confirmotptb table. If one is stored it asks
 * the server's mobileverf.php to verify it, and onResponse then opens CurrentLocation on a
 * "Success" reply or clears the saved data and opens MainActivity. With no saved number it goes
 * straight to MainActivity. With no network it shows a dialog whose OK opens the system settings,
 * and each branch that leaves the screen also finishes it.
 */
package com.valbevan.in.gogpsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.valbevan.in.gogpsapp.listeners.ResponseListener;
import com.valbevan.in.gogpsapp.utilities.DownloadTask;
import com.valbevan.in.gogpsapp.utilities.NetworkChecker;
import com.valbevan.in.gogpsapp.utilities.ServerConfig;

import java.net.MalformedURLException;
import java.net.URL;

public class SplashScreenActivity extends Activity implements ResponseListener {

    private NetworkChecker networkChecker = null;
    final Context context = this;
    String mobileNo;
    private URL verifyUrl = null;
    private DownloadTask verifyTask = null;

    @Override
    public void onResponse(String result) {
        // Only the exact text "Success" counts; any other reply, including "success" in another
        // case, is treated as an unregistered number.
        if(result.equals("Success")) {
            Intent intent = new Intent(getApplicationContext(), CurrentLocation.class);
            startActivity(intent);
            finish();
        } else {
            // Dropping the table empties the saved registration, so the next launch recreates it
            // empty, finds no rows and goes to MainActivity.
            SQLiteDatabase db=openOrCreateDatabase("confirmotpdb", Context.MODE_PRIVATE, null);
            db.execSQL("DROP TABLE IF EXISTS confirmotptb");
            db.close();
            Toast.makeText(getApplicationContext(), "Your mobile number not registered.", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // MultiDex is installed before super.onCreate so that classes from secondary dex files can
        // load for the rest of start-up.
        MultiDex.install(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        networkChecker = new NetworkChecker(getApplicationContext());
        if(networkChecker.isConnected()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SQLiteDatabase db = openOrCreateDatabase("confirmotpdb", Context.MODE_PRIVATE, null);
                    // Creating the table when it is missing lets the select below run on a first
                    // launch, where it simply finds no rows.
                    db.execSQL("CREATE TABLE IF NOT EXISTS confirmotptb(_id INTEGER PRIMARY KEY AUTOINCREMENT,mobileno TEXT,vehno TEXT,estatus VARCHAR);");
                    Cursor cursor = db.rawQuery("select mobileno from confirmotptb", null);
                    // When several numbers are stored, only the first row's number is used.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        mobileNo = cursor.getString(0);
                        try {
                            verifyUrl = new URL(ServerConfig.baseUrl + "mobileverf.php?mobileno=" + mobileNo);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        // The activity, which implements ResponseListener, is handed to the task,
                        // and onResponse above picks the next screen from the reply text.
                        verifyTask = new DownloadTask(SplashScreenActivity.this, false);
                        verifyTask.execute(verifyUrl);

                    } else {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    cursor.close();
                    db.close();
                }
            }
            , 4100);
        }
        else {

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
                    // Settings is started and this activity finished, so coming back from settings
                    // does not land on the splash screen again.
                    startActivity(intent);
                    finish();

                }
            });

            // Showing Alert Message
            alertDialog.show();

        }
    }
}
