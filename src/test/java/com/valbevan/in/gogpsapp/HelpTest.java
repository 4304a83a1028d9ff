/*
 * Robolectric tests of the help section. The topic list must give each of its nine rows the right
 * icon and, in two hops, the right screen: the list starts HelpListAct with the row's visible name
 * in an extra, and HelpListAct starts the matching help screen. Each help screen must then show
 * its fixed sample.
 */
package com.valbevan.in.gogpsapp;

import static com.valbevan.in.gogpsapp.TestSupport.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help topics and the sample each help screen shows. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void eachTopicOpensItsHelpScreen() {
        HelpListText list = Robolectric.buildActivity(HelpListText.class).setup().get();
        ListView topics = list.findViewById(R.id.listView);
        // Parallel arrays indexed by row position: screens[i] and icons[i] are what row i must
        // lead to and show, so reordering the list means reordering both.
        Class<?>[] screens = {Help_Live.class, Help_Totdistance.class, Help_Overspeed.class, Help_Ignition.class, Help_History.class,
                Help_CustomerCare.class, Help_Email.class, Help_Sharemylocation.class, Help_Logout.class};
        int[] icons = {R.drawable.live, R.drawable.distancereport, R.drawable.overspeedreport, R.drawable.ignitionreports,
                R.drawable.history, R.drawable.custcare, R.drawable.email, R.drawable.sharelocation, R.drawable.logout};
        assertEquals(9, topics.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            // Row i is built fresh from the adapter, so the check does not depend on which rows
            // are laid out.
            android.view.View row = topics.getAdapter().getView(i, null, topics);
            ImageView icon = row.findViewById(R.id.imageView);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            topics.performItemClick(row, i, i);
            Intent topic = shadowOf(list).getNextStartedActivity();
            // The topic intent carries the row's visible name, and the router, built from that
            // intent, must start screens[i].
            assertEquals(((TextView) row.findViewById(R.id.textViewName)).getText().toString(), topic.getStringExtra(HelpListText.positionExtra));
            HelpListAct router = Robolectric.buildActivity(HelpListAct.class, topic).setup().get();
            assertEquals(screens[i].getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Counts the direct children of a TableLayout, which are its rows.
     */
    private static int rows(Activity screen, int table) {
        return ((TableLayout) screen.findViewById(table)).getChildCount();
    }

    @Test
    public void helpScreensShowTheirSamples() throws Exception {
        GoogleMap live = map(Robolectric.buildActivity(Help_Live.class).setup().get());
        // The first marker of the live sample must use R.drawable.cargrey as its icon.
        assertEquals(R.drawable.cargrey, live.getMarkers().get(0).getIcon().resourceId);

        Help_Totdistance distance = Robolectric.buildActivity(Help_Totdistance.class).setup().get();
        assertEquals("14023", ((TextView) distance.findViewById(R.id.font)).getText().toString());

        Help_Ignition ignition = Robolectric.buildActivity(Help_Ignition.class).setup().get();
        assertEquals(5, rows(ignition, R.id.maintable));

        GoogleMap history = map(Robolectric.buildActivity(Help_History.class).setup().get());
        // Only the last polyline is checked, so polylines drawn before it may differ.
        assertEquals(12, history.getPolylines().get(history.getPolylines().size() - 1).getPoints().size());

        // The four text-only screens need only some non-empty text in R.id.textView.
        for (Class<? extends Activity> text : java.util.List.of(Help_CustomerCare.class, Help_Email.class, Help_Sharemylocation.class, Help_Logout.class)) {
            Activity screen = Robolectric.buildActivity(text).setup().get();
            assertFalse(((TextView) screen.findViewById(R.id.textView)).getText().toString().isEmpty());
        }
    }

    @Test
    public void overspeedHelpRowsOpenTheSampleLocation() throws Exception {
        Help_Overspeed overspeed = Robolectric.buildActivity(Help_Overspeed.class).setup().get();
        // The sample overspeed table has six rows; child 2 is clicked below.
        assertEquals(6, rows(overspeed, R.id.ovrsepdtbl));
        TableRow row = (TableRow) ((TableLayout) overspeed.findViewById(R.id.ovrsepdtbl)).getChildAt(2);
        // As in the report tables, the last cell of a row is the clickable one.
        row.getChildAt(row.getChildCount() - 1).performClick();
        Intent location = shadowOf(overspeed).getNextStartedActivity();
        assertEquals(Help_OverspeedLocation.class.getName(), location.getComponent().getClassName());
        // The location screen is built from the intent the row started, so what the row passed is
        // what places the marker, with the camera at zoom 16.
        GoogleMap map = map(Robolectric.buildActivity(Help_OverspeedLocation.class, location).setup().get());
        assertEquals(16.980187, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(16f, map.getCameraPosition().zoom, 0f);
    }
}
