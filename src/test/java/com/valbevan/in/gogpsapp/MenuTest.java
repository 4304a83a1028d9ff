/*
 * Robolectric tests of the options menu shown on several screens. Each test first calls
 * TestSupport.signIn, then opens the popup from the action bar's menus item, checks that all eight
 * entries are present, taps one and inspects what the screen started, toasted or showed. Calls
 * cover both the granted-permission path and the request-then-result path. Email and share are
 * checked through the chooser intent they start, and logout is followed through LogoutActivity to
 * the dropped table and the next launch.
 */
package com.valbevan.in.gogpsapp;

import static com.valbevan.in.gogpsapp.TestSupport.await;
import static com.valbevan.in.gogpsapp.TestSupport.currentLocation;
import static com.valbevan.in.gogpsapp.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.widget.PopupWindow;

import com.valbevan.in.gogpsapp.utilities.LogoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Options menu, call, email, share location, logout. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Every popup must show all eight labels, and menu asserts each before tapping, so renaming a
     * label needs a change here too.
     */
    private static final String[] ITEMS = {"Live", "History", "Reports", "Customer Care", "Email", "Share My Location", "Help", "Logout"};

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn("9000000001", "KA01AB1234");
    }

    /** Opens the action bar's "menus" item and taps one item of its popup. */
    private static void menu(Activity screen, String item) {
        // The popup is looked up as the application's latest popup window, not through the screen.
        shadowOf(screen).clickMenuItem(R.id.menus);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        for (String each : ITEMS) {
            assertTrue(each, withText(popup.getContentView(), each) != null);
        }
        // Taps the view whose text matches item; the loop above has already asserted that such a
        // view exists.
        withText(popup.getContentView(), item).performClick();
    }

    /** The next screen of the app started, past system requests such as a permission prompt. */
    private static Intent nextScreen(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Started intents with no component, such as a permission request sent before the screen,
        // are skipped. When the queue is empty getNextStartedActivity returns null, so a screen
        // that starts nothing ends this loop with an exception rather than a failed assertion.
        while (next.getComponent() == null) {
            next = shadowOf(screen).getNextStartedActivity();
        }
        return next;
    }

    private static String started(Activity screen) {
        return nextScreen(screen).getComponent().getClassName();
    }

    @Test
    public void menuItemsReachTheirHandlersOnEachScreen() throws Exception {
        CurrentLocation current = currentLocation();
        current.<android.widget.AutoCompleteTextView>findViewById(R.id.ed_vehlist).setText("KA01AB1234");
        menu(current, "Reports");
        assertEquals(ReportsActivity.class.getName(), started(current));
        menu(current, "Help");
        assertEquals(HelpListText.class.getName(), started(current));

        // Each screen is built fresh, so each check runs that screen's own menu handler.
        LiveMapActivity live = Robolectric.buildActivity(LiveMapActivity.class).setup().get();
        menu(live, "History");
        assertEquals(VehicleHistory.class.getName(), started(live));

        // History is built with Position, MOBILE_NUM and VEHICLE_NUM extras, the same three used
        // in historyAsksMakeCallFirst.
        History history = Robolectric.buildActivity(History.class, new Intent().putExtra("Position", "4")
                .putExtra("MOBILE_NUM", "9000000001").putExtra("VEHICLE_NUM", "KA01AB1234")).setup().get();
        menu(history, "Live");
        assertEquals(LiveMapActivity.class.getName(), started(history));

        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        menu(reports, "Reports");
        // On ReportsActivity the Reports entry must show this toast, spelled exactly as the screen
        // spells it.
        assertEquals("Your are already in ReportsPage", ShadowToast.getTextOfLatestToast());

        VehicleHistory vehicleHistory = Robolectric.buildActivity(VehicleHistory.class).setup().get();
        menu(vehicleHistory, "Logout");
        assertEquals(LogoutActivity.class.getName(), started(vehicleHistory));
    }

    /**
     * Takes the next started intent and requires it to be a call; the caller then checks the dial
     * string.
     */
    private static Intent callTo(Activity screen) {
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call;
    }

    @Test
    public void customerCareCallsWhenPhonePermissionIsGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CurrentLocation current = currentLocation();
        menu(current, "Customer Care");
        // With CALL_PHONE granted beforehand, the first intent started after the tap is already
        // the call.
        assertEquals("tel:18005550100", callTo(current).getDataString());
    }

    @Test
    public void customerCareAsksForThePermissionThenCallsOrExplains() throws Exception {
        LiveMapActivity live = Robolectric.buildActivity(LiveMapActivity.class).setup().get();
        // callme is called directly with a null view, so it must not use its argument.
        live.callme(null);
        // Without the permission, the screen must request it under request code 5002; the test
        // then delivers the result itself.
        assertEquals(5002, shadowOf(live).getLastRequestedPermission().requestCode);
        // The permission is granted in the shadow as well as in the result array, so a permission
        // check made after the result also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        live.onRequestPermissionsResult(5002, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // LiveMapActivity dials a different number from CurrentLocation and History, and each
        // screen's expected number is fixed here.
        assertEquals("tel:18005550199", callTo(live).getDataString());

        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        reports.callme(null);
        // A denied result must show the Accept Permissions dialog, not a call.
        reports.onRequestPermissionsResult(5002, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Accept Permissions", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void historyAsksMakeCallFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        History history = Robolectric.buildActivity(History.class, new Intent().putExtra("Position", "4")
                .putExtra("MOBILE_NUM", "9000000001").putExtra("VEHICLE_NUM", "KA01AB1234")).setup().get();
        // History asks for confirmation first, and the call follows only the dialog's positive
        // button.
        history.callme(null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Make Call", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted to the main thread before the started intents are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:18005550100", callTo(history).getDataString());
    }

    /**
     * Unwraps a chooser: checks its action and title, then returns the intent wrapped in
     * EXTRA_INTENT.
     */
    private static Intent chooser(Activity screen, String title) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void emailOpensTheMailChooserOrSaysThereIsNoMailApp() throws Exception {
        VehicleHistory screen = Robolectric.buildActivity(VehicleHistory.class).setup().get();
        menu(screen, "Email");
        assertEquals(Intent.ACTION_SEND, chooser(screen, "Send mail...").getAction());

        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the second tap must end in the no-client toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(screen, "Email");
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareLocationSendsTheDeviceFixOrTheVehicleFix() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CurrentLocation current = currentLocation();
        TestSupport.map(current);
        // Before any device fix arrives, CurrentLocation has nothing to share and toasts.
        menu(current, "Share My Location");
        assertEquals("There is no Posibility to share the Location", ShadowToast.getTextOfLatestToast());
        TestSupport.deviceFix(current, 12.5, 77.25);
        shadowOf(Looper.getMainLooper()).idle();
        menu(current, "Share My Location");
        // After a fix at 12.5, 77.25 the shared text is a maps link whose saddr is exactly those
        // two numbers joined by a comma.
        assertEquals("http://maps.google.com/maps?saddr=12.5,77.25", chooser(current, "Share Your Location...").getStringExtra(Intent.EXTRA_TEXT));

        LiveMapActivity live = Robolectric.buildActivity(LiveMapActivity.class).setup().get();
        // Advances the main looper five seconds, then waits for the public latitude field to leave
        // zero; the shared link carries that fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> live.latitude != 0);
        menu(live, "Share My Location");
        // On LiveMapActivity the chooser title is Send mail..., not the Share title that
        // CurrentLocation uses.
        assertEquals("http://maps.google.com/maps?saddr=16.956093,82.246568", chooser(live, "Send mail...").getStringExtra(Intent.EXTRA_TEXT));

        // On ReportsActivity the entry gives the same no-share toast.
        menu(Robolectric.buildActivity(ReportsActivity.class).setup().get(), "Share My Location");
        assertEquals("There is no Posibility to share the Location", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutForgetsTheRegistrationAndOpensSignIn() throws Exception {
        CurrentLocation current = currentLocation();
        menu(current, "Logout");
        // The logout intent is taken past any component-less intent, and LogoutActivity is run
        // with it.
        Intent logout = nextScreen(current);
        LogoutActivity screen = Robolectric.buildActivity(LogoutActivity.class, logout).setup().get();
        assertEquals(MainActivity.class.getName(), started(screen));
        assertTrue(screen.isFinishing());
        // Querying sqlite_master by name shows that confirmotptb was dropped, not just emptied.
        Cursor tables = screen.openOrCreateDatabase("confirmotpdb", 0, null).rawQuery("select name from sqlite_master where name='confirmotptb'", null);
        assertEquals(0, tables.getCount());
        // With the table gone, a fresh launch goes to sign-in.
        assertTrue(StartApp.launch() instanceof MainActivity);
    }
}
