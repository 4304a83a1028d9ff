/*
 * Shared helpers for the Robolectric screen tests: they start the tracking server once and aim
 * ServerConfig.baseUrl at it, seed the sign-in table the screens read, cut the network, feed GPS
 * fixes and drive list dialogs. await is the one waiting loop; awaitStarted, currentLocation and
 * map all build on it, idling the main looper until work posted from background requests has
 * landed. startServer must run before a screen is built, since screens read baseUrl when they make
 * their requests.
 */
package com.valbevan.in.gogpsapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.valbevan.in.gogpsapp.utilities.ServerConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import trackingserver.TrackingServer;

/** Starts the tracking server stand-in once on a free port and points the app at it. */
final class TestSupport {

    /**
     * Static, so one server serves every test in the JVM; null until the first startServer call.
     */
    static TrackingServer server;

    static void startServer() throws Exception {
        if (server == null) {
            server = new TrackingServer(Paths.get("stubs/server/tracking-data.txt"));
            ServerConfig.baseUrl = "http://127.0.0.1:" + server.start(0) + "/";
        }
    }

    /** Runs the main looper until the condition holds, giving background requests time. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Checked once before any idling, so a condition already true returns at once.
        boolean done = condition.getAsBoolean();
        // At most 500 rounds of a 10 ms sleep, about five seconds of real time, before the
        // assertion fails with "timed out".
        for (int i = 0; i < 500 && !done; i++) {
            // idle runs the main-thread tasks already due; the sleep gives background threads time
            // to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            done = condition.getAsBoolean();
        }
        assertTrue("timed out", done);
    }

    static Intent awaitStarted(Activity activity) throws InterruptedException {
        // A one-slot array, because the lambda cannot assign a local; the intent is kept the
        // moment it appears, since getNextStartedActivity hands each started intent out only once.
        Intent[] started = {null};
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The registration that OTPValidationActivity stores, with the vehicle CurrentLocation picks. */
    static SQLiteDatabase signIn(String mobile, String vehicle) {
        // Each call adds one row with status '1'; the vehicle may be null, for tests where the
        // screen must store the choice itself. The database is returned so a test can add its own
        // tables to it.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("confirmotpdb", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS confirmotptb(_id INTEGER PRIMARY KEY AUTOINCREMENT,mobileno TEXT,vehno TEXT,estatus VARCHAR);");
        db.execSQL("INSERT INTO confirmotptb(mobileno,vehno,estatus) VALUES(?,?,'1')", new Object[]{mobile, vehicle});
        return db;
    }

    static void offline() {
        // With no active network the app treats the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** CurrentLocation once its vehicle list has loaded. */
    static CurrentLocation currentLocation() throws InterruptedException {
        CurrentLocation screen = Robolectric.buildActivity(CurrentLocation.class).setup().get();
        AutoCompleteTextView field = screen.findViewById(R.id.ed_vehlist);
        // The adapter is set only once the vehicle list request has been answered, so this waits
        // for that reply.
        await(() -> field.getAdapter() != null);
        return screen;
    }

    /** A fix that the device's GPS reports. */
    static void deviceFix(Activity screen, double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // The fix goes through the GPS provider, the one FusedLocationProviderApi relays to the
        // app's listener.
        shadowOf(screen.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    static GoogleMap map(Activity activity) throws InterruptedException {
        GoogleMap[] map = {null};
        ((SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        return map[0];
    }

    /** The view that shows this text, searched from the given view down. */
    static View withText(View view, String text) {
        // Depth-first in child order with an exact text match; the first match wins and null means
        // none below this view.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Confirms a choice in the list dialog just opened; returns the choice it opened on. */
    static int pick(int position) {
        // Idle first so the dialog opened by the preceding click is the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Read before the new check, so tests can see which item the dialog remembered when it
        // opened.
        int shown = dialog.getListView().getCheckedItemPosition();
        dialog.getListView().setItemChecked(position, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle again so work posted by the positive button runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    static String day(int daysFromToday) {
        // Negative values give past days; the result is formatted as two-digit day, two-digit
        // month and four-digit year, joined by dashes.
        return LocalDate.now().plusDays(daysFromToday).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }
}
