/*
 * Robolectric tests of ReportsActivity. Each test signs in, builds the screen with its from-date
 * set to TestSupport.day(-1), checks a report type's radio button, taps submit, then waits for the
 * table or text that the reply fills in. The row helpers read the result table below its empty
 * first row and open a row through its last cell. The Overspeed and Ignition screens opened this
 * way are checked against the row's values and DeviceGeocoder's fixed address.
 */
package com.valbevan.in.gogpsapp;

import static com.valbevan.in.gogpsapp.TestSupport.await;
import static com.valbevan.in.gogpsapp.TestSupport.map;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Distance, overspeed and ignition reports, and the screens their rows open. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * A fresh screen for each test, built in setUp after sign-in, so every test starts from the
     * same from-date.
     */
    private ReportsActivity reports;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn("9000000001", "KA01AB1234");
        reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        ((EditText) reports.findViewById(R.id.etxt_fromdate)).setText(TestSupport.day(-1));
    }

    private String text(int id) {
        return ((TextView) reports.findViewById(id)).getText().toString();
    }

    /**
     * Checking the radio button selects the report type, and submit then runs whichever report is
     * checked.
     */
    private void submit(int report) {
        ((RadioButton) reports.findViewById(report)).setChecked(true);
        reports.findViewById(R.id.submit).performClick();
    }

    /** The rows below the table's empty first row: each row's texts. */
    private String[][] rows() throws Exception {
        // Waits for more than one child because the empty first row is present before any results,
        // which start at child 1.
        TableLayout table = reports.findViewById(R.id.maintable);
        await(() -> table.getChildCount() > 1);
        // Only each row's first three cells are read; for example, a five-child table gives four
        // rows of three texts.
        String[][] rows = new String[table.getChildCount() - 1][3];
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < 3; c++) {
                rows[r][c] = ((TextView) ((TableRow) table.getChildAt(r + 1)).getChildAt(c)).getText().toString();
            }
        }
        return rows;
    }

    private Intent openRow(int row) {
        // row is zero-based over the result rows, so child row + 1 is taken to skip the empty
        // first row; its last cell opens the detail screen.
        TableRow tableRow = (TableRow) ((TableLayout) reports.findViewById(R.id.maintable)).getChildAt(row + 1);
        tableRow.getChildAt(tableRow.getChildCount() - 1).performClick();
        return shadowOf(reports).getNextStartedActivity();
    }

    @Test
    public void distanceReportShowsKmBetweenPickedDates() throws Exception {
        // imageButton2 opens the date picker whose choice must be written back to the to-date
        // field as TestSupport.day(1).
        reports.findViewById(R.id.imageButton2).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // DatePicker months are zero-based, so getMonthValue() - 1 is passed.
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's callback fill the field before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TestSupport.day(1), text(R.id.etxt_todate));

        submit(R.id.dist_btn);
        // The unit label turning to KM marks the reply as shown; only then is the distance
        // compared.
        await(() -> text(R.id.km).equals("KM"));
        // The distance text must read exactly 4.02, to two decimal places.
        assertEquals("4.02", text(R.id.font));
    }

    private void chooseSpeed(int position) {
        reports.findViewById(R.id.over_speed_btn).performClick();
        // pick chooses an entry of the speed dialog by position; for example, position 2 is
        // SpeedOptions.speeds[2], "60", as the toast below confirms.
        TestSupport.pick(position);
    }

    @Test
    public void overspeedReportListsFixesOverTheSpeedAndOpensOne() throws Exception {
        chooseSpeed(2);
        assertEquals("Selected Speed : 60", ShadowToast.getTextOfLatestToast());
        submit(R.id.over_speed_btn);
        String[][] rows = rows();
        // Three rows are expected above 60, with speeds read from each row's third cell in the
        // order the reply gives them.
        assertEquals(3, rows.length);
        assertEquals("72", rows[0][2]);
        assertEquals("85", rows[1][2]);
        assertEquals("64", rows[2][2]);

        // Opens the second result row, speed 85; the Overspeed screen must show that row's speed
        // and time and the vehicle used at sign-in.
        Intent point = openRow(1);
        assertEquals(Overspeed.class.getName(), point.getComponent().getClassName());
        Overspeed screen = Robolectric.buildActivity(Overspeed.class, point).setup().get();
        Marker marker = map(screen).getMarkers().get(0);
        assertEquals(16.966107, marker.getPosition().latitude, 1e-9);
        assertEquals("85", ((TextView) screen.findViewById(R.id.speed_veh)).getText().toString());
        assertEquals(rows[1][1], ((TextView) screen.findViewById(R.id.disptime)).getText().toString());
        assertEquals("KA01AB1234", ((TextView) screen.findViewById(R.id.veh_no)).getText().toString());
        // The address text is built from DeviceGeocoder's fixed address line and locality.
        assertEquals("Beach Road, Kakinada,Kakinada", ((TextView) screen.findViewById(R.id.address_veh)).getText().toString());
    }

    @Test
    public void overspeedReportWithNoFixOverTheSpeedSaysNoData() throws Exception {
        // Position 6 is the last option, "100"; the test expects no fix above it, so the reply
        // must end in the No Data toast.
        chooseSpeed(6);
        submit(R.id.over_speed_btn);
        await(() -> "No Data".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ignitionReportListsChangesAndOpensStartedOrStopped() throws Exception {
        submit(R.id.ignition_btn);
        String[][] rows = rows();
        assertEquals(4, rows.length);
        // Ignition rows are expected to alternate between Stop and Started, read from each row's
        // third cell.
        String[] states = {"Stop", "Started", "Stop", "Started"};
        for (int r = 0; r < 4; r++) {
            assertEquals(states[r], rows[r][2]);
        }
        // Only the first two rows are opened, one of each state; the detail screen must show the
        // state, the row's first cell as its date, and the geocoded address.
        for (int r = 0; r < 2; r++) {
            Ignition screen = Robolectric.buildActivity(Ignition.class, openRow(r)).setup().get();
            map(screen);
            assertEquals(states[r], ((TextView) screen.findViewById(R.id.speed_veh)).getText().toString());
            assertEquals(rows[r][0], ((TextView) screen.findViewById(R.id.date_veh)).getText().toString());
            assertEquals("Beach Road, Kakinada,Kakinada", ((TextView) screen.findViewById(R.id.address_veh)).getText().toString());
        }
    }

    @Test
    public void ignitionReportWithNoChangesSaysNoDataFoundOnly() throws Exception {
        ((EditText) reports.findViewById(R.id.etxt_fromdate)).setText("01-01-2020");
        ((EditText) reports.findViewById(R.id.etxt_todate)).setText("02-01-2020");
        // For these fixed dates the test expects no changes, and the reply must produce exactly
        // one toast, No Data Found.
        submit(R.id.ignition_btn);
        // The wait is on the toast count, not the text, so a second toast would fail the count
        // check that follows.
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
    }
}
