/*
 * Tests the vehicle screens against the local tracking server started in setUp: picking and
 * validating a vehicle on CurrentLocation, the device position marker, live tracking on
 * LiveMapActivity, the history and overspeed set-up on VehicleHistory, and the route drawn by
 * History. Each test seeds the sign-in row with TestSupport.signIn, builds a screen with
 * Robolectric, then waits on the main looper for server replies or advances its clock for timed
 * polls. The stored vehicle and the overspeed alerts are read back from the app's own database to
 * check what the screens wrote.
 */
package com.valbevan.in.gogpsapp;

import static com.valbevan.in.gogpsapp.TestSupport.await;
import static com.valbevan.in.gogpsapp.TestSupport.currentLocation;
import static com.valbevan.in.gogpsapp.TestSupport.deviceFix;
import static com.valbevan.in.gogpsapp.TestSupport.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.valbevan.in.gogpsapp.utilities.ServerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pick a vehicle, my position, live tracking, history set-up, route history. */
@RunWith(RobolectricTestRunner.class)
public class VehicleScreensTest {

    /**
     * Runs before each test, but the server itself is started only once per JVM.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /**
     * Reads vehno from the first row only; signIn stores one row, which the screens update when a
     * vehicle is accepted.
     */
    private static String vehno(Activity screen) {
        Cursor row = screen.openOrCreateDatabase("confirmotpdb", 0, null).rawQuery("select vehno from confirmotptb", null);
        row.moveToFirst();
        return row.getString(0);
    }

    @Test
    public void listedVehicleIsStoredAndOpensLiveHistoryAndReports() throws Exception {
        // No stored vehicle, so any vehno read later was written by the screen.
        TestSupport.signIn("9000000001", null);
        CurrentLocation screen = currentLocation();
        AutoCompleteTextView field = screen.findViewById(R.id.ed_vehlist);
        // The tracking data lists two vehicles for this mobile number.
        assertEquals(2, field.getAdapter().getCount());

        field.setText("KA01CD5678");
        // Button handlers are called directly; a null View is passed since they are invoked with
        // no clicked view.
        screen.vehiclelive(null);
        // Reading the started intent consumes it, so each later check sees only the screen opened
        // by the step just before.
        assertEquals(LiveMapActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Accepting a vehicle also overwrites vehno in the sign-in row.
        assertEquals("KA01CD5678", vehno(screen));
        field.setText("KA01AB1234");
        screen.historyme(null);
        assertEquals(VehicleHistory.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("KA01AB1234", vehno(screen));
        // The field still holds KA01AB1234, so reports opens without a new choice.
        screen.reportsme(null);
        assertEquals(ReportsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyOrUnlistedVehicleIsRefused() throws Exception {
        TestSupport.signIn("9000000001", null);
        CurrentLocation screen = currentLocation();
        screen.reportsme(null);
        // An empty field gives this message before any list check.
        assertEquals("Please select the Vehicle", ShadowToast.getTextOfLatestToast());
        // listed for another number, and a listed one in other case: neither is this number's
        for (String vehicle : new String[]{"TN09XY4321", "ka01ab1234"}) {
            ((AutoCompleteTextView) screen.findViewById(R.id.ed_vehlist)).setText(vehicle);
            screen.vehiclelive(null);
            // The two spaces are part of the message the screen shows.
            assertEquals("Please select Registered  Vehicle", ShadowToast.getTextOfLatestToast());
        }
        // Refused choices leave the null from signIn in place.
        assertEquals(null, vehno(screen));
    }

    @Test
    public void withoutAVehicleListNoVehicleIsTaken() throws Exception {
        TestSupport.signIn("9000000001", "KA01AB1234");
        String server = ServerConfig.baseUrl;
        // An address other than the started server's, where the test expects the vehicle list to
        // come back empty; restored in finally because baseUrl is static and shared by later
        // tests.
        ServerConfig.baseUrl = "http://127.0.0.1:9/";
        try {
            CurrentLocation current = Robolectric.buildActivity(CurrentLocation.class).setup().get();
            AutoCompleteTextView field = current.findViewById(R.id.ed_vehlist);
            field.setText("KA01AB1234");
            // Called before the list reply, so even the stored vehicle is refused while no list is
            // loaded.
            current.vehiclelive(null);
            assertEquals("Please select Registered  Vehicle", ShadowToast.getTextOfLatestToast());
            await(() -> field.getAdapter() != null);
            // The list that finally arrives is empty, so the stored vehicle stays refused.
            assertEquals(0, field.getAdapter().getCount());

            VehicleHistory history = Robolectric.buildActivity(VehicleHistory.class).setup().get();
            AutoCompleteTextView historyField = history.findViewById(R.id.ed_vehlist);
            await(() -> historyField.getAdapter() != null);
            history.ViewHistory(null);
            // VehicleHistory uses a single space in the same message.
            assertEquals("Please select Registered Vehicle", ShadowToast.getTextOfLatestToast());
        } finally {
            ServerConfig.baseUrl = server;
        }
    }

    @Test
    public void suggestionsMatchAnywhereIgnoringCaseAndStayOnNoMatch() throws Exception {
        TestSupport.signIn("9000000001", null);
        SuggestionAdapter adapter = (SuggestionAdapter) ((AutoCompleteTextView) currentLocation().findViewById(R.id.ed_vehlist)).getAdapter();
        // Filtering runs on a filter thread, so each count is awaited rather than read at once;
        // "cd56" matches the middle of KA01CD5678 and "ka01" matches both in other case.
        adapter.getFilter().filter("cd56");
        await(() -> adapter.getCount() == 1);
        assertEquals("KA01CD5678", adapter.getItem(0));
        adapter.getFilter().filter("ka01");
        await(() -> adapter.getCount() == 2);
        boolean[] filtered = {false};
        // "zz" matches nothing and the count stays at 2, so completion is detected through the
        // listener rather than a count change.
        adapter.getFilter().filter("zz", count -> filtered[0] = true);
        await(() -> filtered[0]);
        assertEquals(2, adapter.getCount());
        // the next pass (on the filter's thread) runs before the first result is shown
        Method perform = adapter.filter.getClass().getDeclaredMethod("performFiltering", CharSequence.class);
        Method publish = perform.getDeclaringClass().getDeclaredMethod("publishResults", CharSequence.class, perform.getReturnType());
        perform.setAccessible(true);
        publish.setAccessible(true);
        Object first = perform.invoke(adapter.filter, "cd56");
        perform.invoke(adapter.filter, "ka01");
        publish.invoke(adapter.filter, "cd56", first);
        // The published result must be the one-item "cd56" result, not the two items of the later
        // pass.
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void deviceFixShowsYouAreHere() throws Exception {
        // Granted before the screen starts, so it requests location updates instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestSupport.signIn("9000000001", null);
        CurrentLocation screen = currentLocation();
        GoogleMap map = map(screen);
        deviceFix(screen, 16.98, 82.25);
        // Exactly one marker: the position from the fix.
        await(() -> map.getMarkers().size() == 1);
        Marker marker = map.getMarkers().get(0);
        assertEquals("You are here", marker.getTitle());
        assertEquals(16.98, marker.getPosition().latitude, 1e-9);
        // The camera follows the fix as well as the marker.
        assertEquals(82.25, map.getCameraPosition().target.longitude, 1e-9);
        assertTrue(map.isMyLocationEnabled());
        // updates stop after the first fix
        deviceFix(screen, 17.5, 83.0);
        shadowOf(Looper.getMainLooper()).idle();
        // The marker stays at the first fix after a second fix arrives.
        assertEquals(16.98, map.getMarkers().get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void refusedLocationPermissionSaysSo() throws Exception {
        TestSupport.signIn("9000000001", null);
        CurrentLocation screen = currentLocation();
        // 99 is the request code the screen used for its permission request; the answer below must
        // carry it.
        assertEquals(99, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("permission denied", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The button's text names the type the next click selects: the first click shows hybrid and
     * offers "Normal", the second returns to normal and offers "Satellite".
     */
    private static void assertMapTypeToggles(Activity screen) throws Exception {
        GoogleMap map = map(screen);
        Button toggle = screen.findViewById(R.id.toggleButton);
        toggle.performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        assertEquals("Normal", toggle.getText().toString());
        toggle.performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertEquals("Satellite", toggle.getText().toString());
    }

    @Test
    public void mapTypeButtonSwitchesOnEveryMapScreen() throws Exception {
        TestSupport.signIn("9000000001", "KA01AB1234");
        assertMapTypeToggles(currentLocation());
        assertMapTypeToggles(Robolectric.buildActivity(LiveMapActivity.class).setup().get());
        assertMapTypeToggles(Robolectric.buildActivity(History.class, historyIntent("KA01AB1234")).setup().get());
        // Overspeed and Ignition take the point as strings under "Lat" and "Lang".
        Intent point = new Intent().putExtra("Lat", "16.97").putExtra("Lang", "82.24");
        assertMapTypeToggles(Robolectric.buildActivity(Overspeed.class, point).setup().get());
        assertMapTypeToggles(Robolectric.buildActivity(Ignition.class, point).setup().get());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void liveMapFollowsTheLatestFixEveryFiveSeconds() throws Exception {
        TestSupport.signIn("9000000001", "KA01AB1234");
        LiveMapActivity live = Robolectric.buildActivity(LiveMapActivity.class).setup().get();
        GoogleMap map = map(live);
        // Advances the main looper's clock by five seconds so the first timed poll runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> map.getPolylines().size() == 1);
        assertEquals("KA01AB1234", text(live, R.id.veh_no));
        assertTrue(text(live, R.id.date_veh).matches("\\d\\d-\\d\\d-\\d{4}"));
        assertTrue(text(live, R.id.disptime).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("55", text(live, R.id.speed_veh));
        assertEquals("Beach Road,Kakinada,533001", text(live, R.id.address_veh));
        Marker vehicle = map.getMarkers().get(0);
        // Rotation, latitude and speed come from the first fix in the tracking data; the grey car
        // icon is expected for it.
        assertEquals(80f, vehicle.getRotation(), 0f);
        assertEquals(16.956093, vehicle.getPosition().latitude, 1e-9);
        assertEquals(R.drawable.cargrey, vehicle.getIcon().resourceId);

        // A second five-second poll adds a point to the same polyline and moves the one marker
        // instead of adding another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> map.getPolylines().size() == 1 && map.getPolylines().get(0).getPoints().size() == 2);
        assertEquals(1, map.getMarkers().size());
    }

    @Test
    public void liveMapStopsPollingWhenClosed() {
        TestSupport.signIn("9000000001", "KA01AB1234");
        // The screen is destroyed before any poll runs.
        Robolectric.buildActivity(LiveMapActivity.class).setup().pause().stop().destroy();
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        TestSupport.offline();
        // With the device offline, a poll that still ran would show an Info alert; the latest
        // dialog staying the one from start-up shows that none ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void mapScreensShowAPointWithNoAddress() throws Exception {
        TestSupport.signIn("9000000001", "KA01AB1234");
        // A static switch, reset in finally so later tests get addresses again.
        DeviceGeocoder.noAddress = true;
        try {
            LiveMapActivity live = Robolectric.buildActivity(LiveMapActivity.class).setup().get();
            GoogleMap map = map(live);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            await(() -> map.getMarkers().size() == 1);
            // With no address the field is left empty while speed still shows.
            assertEquals("", text(live, R.id.address_veh));
            assertEquals("55", text(live, R.id.speed_veh));

            // The speed extra is shown as given.
            Intent point = new Intent().putExtra("Lat", "16.97").putExtra("Lang", "82.24").putExtra("Speed", "72");
            Overspeed overspeed = Robolectric.buildActivity(Overspeed.class, point).setup().get();
            assertEquals(16.97, map(overspeed).getMarkers().get(0).getPosition().latitude, 1e-9);
            assertEquals("72", text(overspeed, R.id.speed_veh));
        } finally {
            DeviceGeocoder.noAddress = false;
        }
    }

    @Test
    public void offlineMapScreensShowInfo() {
        TestSupport.signIn("9000000001", "KA01AB1234");
        TestSupport.offline();
        Robolectric.buildActivity(LiveMapActivity.class).setup();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Offline, the live map shows an Info alert instead of polling.
        assertEquals("Info", shadowOf(alert).getTitle().toString());
        History history = Robolectric.buildActivity(History.class, historyIntent("KA01AB1234")).setup().get();
        // History shows its own alert rather than reusing the live map's.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != alert);
        // no map without a connection: the map-type button does nothing
        history.findViewById(R.id.toggleButton).performClick();
        assertEquals("Satellite", ((Button) history.findViewById(R.id.toggleButton)).getText().toString());
        assertEquals("Info", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void historySetUpChoosesHoursAndOpensHistory() throws Exception {
        TestSupport.signIn("9000000001", "KA01AB1234");
        VehicleHistory screen = Robolectric.buildActivity(VehicleHistory.class).setup().get();
        AutoCompleteTextView field = screen.findViewById(R.id.ed_vehlist);
        await(() -> field.getAdapter() != null);
        assertEquals("KA01AB1234", field.getText().toString());

        // Item 3 of the hours list is shown on the button as "6hrs".
        screen.findViewById(R.id.btn_his).performClick();
        TestSupport.pick(3);
        assertEquals("Your Choice:  6hrs", text(screen, R.id.btn_his));
        screen.findViewById(R.id.btn_his).performClick();
        // Reopening the list shows item 3 still checked; item 2 is then chosen.
        assertEquals(3, TestSupport.pick(2));

        TestSupport.withText(screen.getWindow().getDecorView(), "View History").performClick();
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(History.class.getName(), history.getComponent().getClassName());
        // Item 2 is passed on as Position "4", matching "Last 4Hrs" on the History screen.
        assertEquals("4", history.getStringExtra("Position"));
        assertEquals("9000000001", history.getStringExtra("MOBILE_NUM"));
        assertEquals("KA01AB1234", history.getStringExtra("VEHICLE_NUM"));

        field.setText("TN09XY4321");
        screen.ViewHistory(null);
        // An unlisted vehicle and an empty field give different messages.
        assertEquals("Please select Registered Vehicle", ShadowToast.getTextOfLatestToast());
        field.setText("");
        screen.ViewHistory(null);
        assertEquals("Please select the Vehicle and Time", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Maps each stored limit to its status for KA01AB1234; a single entry means the row was
     * updated, not added.
     */
    private static Map<String, String> alerts(Activity screen) {
        Map<String, String> alerts = new HashMap<>();
        Cursor rows = screen.openOrCreateDatabase("confirmotpdb", 0, null).rawQuery("select overspeed, estatus from overspeedalert where vehno='KA01AB1234'", null);
        while (rows.moveToNext()) {
            alerts.put(rows.getString(0), rows.getString(1));
        }
        return alerts;
    }

    @Test
    public void overspeedAlertSwitchStoresReEnablesAndDisables() throws Exception {
        TestSupport.signIn("9000000001", "KA01AB1234");
        VehicleHistory screen = Robolectric.buildActivity(VehicleHistory.class).setup().get();
        Switch alert = screen.findViewById(R.id.togglebutton);
        // Checking the switch opens the list of limits; item 2 stores 60 enabled.
        alert.setChecked(true);
        TestSupport.pick(2);
        assertEquals(Map.of("60", "1"), alerts(screen));
        alert.setChecked(false);
        // Unchecking keeps the same row and sets its status to "0".
        assertEquals(Map.of("60", "0"), alerts(screen));
        // viewing another vehicle's history leaves the alert with the stored one
        AutoCompleteTextView field = screen.findViewById(R.id.ed_vehlist);
        await(() -> field.getAdapter() != null);
        field.setText("KA01CD5678");
        screen.ViewHistory(null);
        alert.setChecked(true);
        // The dialog reopens on item 2, the stored limit, and item 3 stores 70; the row still
        // belongs to KA01AB1234, not to the vehicle just viewed.
        assertEquals(2, TestSupport.pick(3));
        assertEquals(Map.of("70", "1"), alerts(screen));
    }

    private static Intent historyIntent(String vehicle) {
        return new Intent(RuntimeEnvironment.getApplication(), History.class)
                .putExtra("Position", "4").putExtra("MOBILE_NUM", "9000000001").putExtra("VEHICLE_NUM", vehicle);
    }

    private static long icons(List<Marker> markers, int icon) {
        return markers.stream().filter(m -> m.getIcon().resourceId == icon).count();
    }

    @Test
    public void routeHistoryDrawsTheLastHoursWithOverspeedInRed() throws Exception {
        // The database returned by signIn gets an enabled 64 limit, read by History when it
        // colours points.
        SQLiteDatabase db = TestSupport.signIn("9000000001", "KA01AB1234");
        db.execSQL("CREATE TABLE IF NOT EXISTS overspeedalert(_id INTEGER PRIMARY KEY AUTOINCREMENT,vehno TEXT,overspeed TEXT,estatus VARCHAR);");
        db.execSQL("INSERT INTO overspeedalert (vehno,overspeed,estatus) VALUES('KA01AB1234','64','1')");
        History history = Robolectric.buildActivity(History.class, historyIntent("KA01AB1234")).setup().get();
        GoogleMap map = map(history);
        await(() -> !text(history, R.id.end_time).isEmpty());
        List<Marker> markers = map.getMarkers();
        // Ten markers: one start, one end, two stops, three red and three plain dots.
        assertEquals(10, markers.size());
        assertEquals(R.drawable.start, markers.get(0).getIcon().resourceId);
        assertEquals(R.drawable.end, markers.get(9).getIcon().resourceId);
        assertEquals(2, icons(markers, R.drawable.stop));
        // 72, 85 and 64 reach the limit of 64; 35, 48 and 20 do not
        assertEquals(3, icons(markers, R.drawable.dotred));
        assertEquals(3, icons(markers, R.drawable.dot));
        // The last polyline joins all ten points.
        assertEquals(10, map.getPolylines().get(map.getPolylines().size() - 1).getPoints().size());
        assertEquals(markers.get(0).getTitle(), text(history, R.id.start_time));
        assertEquals(markers.get(9).getTitle(), text(history, R.id.end_time));
        assertEquals("Last 4Hrs", text(history, R.id.lasthrs));
        // Distance is shown with two decimals followed by "KM".
        assertTrue(text(history, R.id.dst_trvld).matches("\\d+\\.\\d\\dKM"));
    }

    @Test
    public void routeHistoryWithNoDataOrNoServerCloses() throws Exception {
        TestSupport.signIn("9000000001", "TN09XY4321");
        // The tracking data holds no history for this vehicle, so the screen closes with a toast.
        History history = Robolectric.buildActivity(History.class, historyIntent("TN09XY4321")).setup().get();
        await(history::isFinishing);
        assertEquals("No data Found", ShadowToast.getTextOfLatestToast());

        String server = ServerConfig.baseUrl;
        ServerConfig.baseUrl = "http://127.0.0.1:9/";
        try {
            History unreachable = Robolectric.buildActivity(History.class, historyIntent("KA01AB1234")).setup().get();
            // An unreachable server also makes the screen finish.
            await(unreachable::isFinishing);
        } finally {
            ServerConfig.baseUrl = server;
        }
    }
}
