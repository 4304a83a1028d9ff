/*
 * Robolectric tests of sign-in, from launch to the OTP check. After its delay, the splash screen
 * checks the stored number and either opens CurrentLocation or forgets the number and opens
 * MainActivity. MainActivity asks for an OTP for the typed number; OTPValidationActivity checks
 * the code, requires the agreement box and stores the number in confirmotptb. Tests read the OTP
 * from TestSupport.server.issuedOtp so the right code can be typed back.
 */
package com.valbevan.in.gogpsapp;

import static com.valbevan.in.gogpsapp.TestSupport.await;
import static com.valbevan.in.gogpsapp.TestSupport.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Start, ask for an OTP, verify it, read the agreement. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        // Only the server is prepared here; tests that need a stored number call
        // TestSupport.signIn themselves.
        TestSupport.startServer();
    }

    private SplashScreenActivity splash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advances the main looper 4100 ms so that the splash screen's delayed step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        return splash;
    }

    @Test
    public void launcherWithNoStoredNumberReachesSignIn() throws Exception {
        assertTrue(StartApp.launch() instanceof MainActivity);
    }

    @Test
    public void storedNumberTheServerAcceptsOpensCurrentLocation() throws Exception {
        // When the server accepts the stored number, the splash screen's next intent must be
        // CurrentLocation.
        TestSupport.signIn("9000000001", null);
        assertEquals(CurrentLocation.class.getName(), awaitStarted(splash()).getComponent().getClassName());
    }

    @Test
    public void rejectedNumberIsForgottenAndSignInOpens() throws Exception {
        // signIn hands back the database, so the test can check afterwards that the rejected
        // number's table was dropped.
        SQLiteDatabase db = TestSupport.signIn("9999999999", null);
        Intent next = awaitStarted(splash());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Your mobile number not registered.", ShadowToast.getTextOfLatestToast());
        Cursor tables = db.rawQuery("select name from sqlite_master where name='confirmotptb'", null);
        assertEquals(0, tables.getCount());
    }

    @Test
    public void offlineStartShowsInfoWhoseOkOpensSettings() {
        // Offline, the splash screen shows the Info dialog at once, with no looper time needed.
        TestSupport.offline();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Info", shadowOf(alert).getTitle().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK must open the system settings and finish the splash screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }

    private MainActivity typeNumber(String number) {
        // Each call builds a fresh MainActivity with the number in ed_phno and nothing tapped yet.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.ed_phno)).setText(number);
        return main;
    }

    @Test
    public void registeredNumberGetsAnOtpAndTheOtpScreen() throws Exception {
        MainActivity main = typeNumber("9000000001");
        main.findViewById(R.id.btn_getCode).performClick();
        Intent next = awaitStarted(main);
        assertEquals(OTPValidationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9000000001", next.getStringExtra("MOBILE_NUM"));
        // An issuedOtp entry for the number shows that the request reached the server.
        assertTrue(TestSupport.server.issuedOtp.containsKey("9000000001"));
    }

    @Test
    public void unregisteredNumberIsClearedWithAnError() throws Exception {
        MainActivity main = typeNumber("9123456789");
        main.findViewById(R.id.btn_getCode).performClick();
        EditText phone = main.findViewById(R.id.ed_phno);
        // The error and the cleared field follow the reply, so the test waits for the error
        // instead of checking right after the tap.
        await(() -> phone.getError() != null);
        assertEquals("Please Enter Registered Mobile No.", phone.getError().toString());
        assertEquals("", phone.getText().toString());
        // the request is over: a new tap asks again instead of reporting it pending
        main.findViewById(R.id.btn_getCode).performClick();
        // No toast means the second tap did not reach the pending-request branch.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondTapWhilePendingOnlySaysSo() {
        MainActivity main = typeNumber("9000000001");
        main.findViewById(R.id.btn_getCode).performClick();
        // Two taps with no idle in between: the first request is still pending, so the second only
        // toasts.
        main.findViewById(R.id.btn_getCode).performClick();
        assertEquals("Request on the proccess...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTapAsksForAConnection() {
        MainActivity main = typeNumber("9000000001");
        // Going offline after the screen is built shows that the connection check happens on tap.
        TestSupport.offline();
        main.findViewById(R.id.btn_getCode).performClick();
        assertEquals("Please connect your device to Internet", ShadowToast.getTextOfLatestToast());
    }

    private OTPValidationActivity otpScreen(Intent intent, String otp, boolean agreed) {
        // Builds an OTP screen from the intent and fills in the code, in ed_phno, and the
        // agreement box; nothing is submitted.
        OTPValidationActivity screen = Robolectric.buildActivity(OTPValidationActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.ed_phno)).setText(otp);
        ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(agreed);
        return screen;
    }

    @Test
    public void rightOtpStoresTheNumberAndOpensCurrentLocation() throws Exception {
        MainActivity main = typeNumber("9000000001");
        main.findViewById(R.id.btn_getCode).performClick();
        // The OTP the server issued for this number is typed back, so the check passes without the
        // test knowing its value.
        OTPValidationActivity screen = otpScreen(awaitStarted(main), TestSupport.server.issuedOtp.get("9000000001"), true);
        TestSupport.withText(screen.getWindow().getDecorView(), "Go").performClick();
        Intent next = awaitStarted(screen);
        assertEquals(CurrentLocation.class.getName(), next.getComponent().getClassName());
        SQLiteDatabase db = screen.openOrCreateDatabase("confirmotpdb", Context.MODE_PRIVATE, null);
        // Only rows with estatus '1' are selected, and the signed-in number must be among them.
        Cursor row = db.rawQuery("select mobileno from confirmotptb where estatus='1'", null);
        assertTrue(row.moveToFirst());
        assertEquals("9000000001", row.getString(0));
    }

    @Test
    public void otpMistakesAreReported() throws Exception {
        // Built by hand with no OTP request in this test, so the typed 1111 must get Wrong OTP
        // after the reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTPValidationActivity.class).putExtra("MOBILE_NUM", "9000000002");
        OTPValidationActivity wrong = otpScreen(intent, "1111", true);
        wrong.onBtnGoClick(null);
        EditText field = wrong.findViewById(R.id.ed_phno);
        await(() -> field.getError() != null);
        assertEquals("Wrong OTP", field.getError().toString());

        // A lone space is rejected before any request, which is why no wait is needed.
        OTPValidationActivity blank = otpScreen(intent, " ", true);
        blank.onBtnGoClick(null);
        assertEquals("Please enter valid OTP", ((EditText) blank.findViewById(R.id.ed_phno)).getError().toString());

        // With the box unticked, the screen toasts and starts nothing, even though a code is
        // typed.
        OTPValidationActivity unticked = otpScreen(intent, "1111", false);
        unticked.onBtnGoClick(null);
        assertEquals("Please check agreement", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unticked).getNextStartedActivity());

        // Cancel, found by its label, finishes the OTP screen.
        TestSupport.withText(unticked.getWindow().getDecorView(), "Cancel").performClick();
        assertTrue(unticked.isFinishing());
    }

    @Test
    public void agreementLinkShowsTheAgreement() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTPValidationActivity.class).putExtra("MOBILE_NUM", "9000000001");
        OTPValidationActivity screen = otpScreen(intent, "", false);
        screen.findViewById(R.id.userAgr).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Agreement.class.getName(), next.getComponent().getClassName());
        Agreement agreement = Robolectric.buildActivity(Agreement.class, next).setup().get();
        // The agreement text from resources must be on screen.
        assertTrue(TestSupport.withText(agreement.getWindow().getDecorView(), agreement.getString(R.string.agreement_text)).isShown());
    }
}
