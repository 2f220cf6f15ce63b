/*
 * Tests the main menu under Robolectric, launching it fresh in each test. It covers the location
 * line for a GPS fix, a network-only fix, no fix and no permission. It covers the hour and minute
 * filters that keep the start time in range and move focus. It covers Begin Count, which either
 * shows a complaint toast and stays put, or starts Counting with the form as string extras and
 * finishes. Fixes are placed on the shadow LocationManager before launch.
 */
package com.example.wildcat.rushhourtrafficcounter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.matthewbelson.rushhourTrafficCounter2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as the launcher does. */
    private static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The same MAIN/LAUNCHER intent a home screen sends, so the menu starts as it would from
        // the launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static void type(MainActivity menu, int id, String text) {
        ((EditText) menu.findViewById(id)).setText(text);
    }

    @Test
    public void mainMenuShowsTheLastKnownLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Placed as the GPS provider's cached fix, which LocationHelper reads first.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.96);
        fix.setLongitude(-83.0);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        MainActivity menu = launch();
        String shown = ((TextView) menu.findViewById(R.id.location_display)).getText().toString();
        assertTrue(shown, shown.contains("Lat: 39.96") && shown.contains("Long: -83.0"));
    }

    @Test
    public void withPermissionTheNetworkFixServesElseTheMenuSaysThereIsNone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission held but no cached fix from either provider, the menu takes the
        // toast branch instead of asking for permission again.
        launch();
        assertEquals("No location is available", ShadowToast.getTextOfLatestToast());

        // Only the network provider has a fix, so the GPS lookup returns null and the fallback
        // supplies 40.5. A new launch is needed because a LocationHelper reads the location once,
        // when it is built.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(40.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        String shown = ((TextView) launch().findViewById(R.id.location_display)).getText().toString();
        assertTrue(shown, shown.contains("Lat: 40.5"));
    }

    @Test
    public void withoutPermissionTheMenuAsksForItAndShowsNoLocation() {
        // Without the permission no fix is read, so the line stays blank and a request for
        // ACCESS_FINE_LOCATION goes out.
        MainActivity menu = launch();
        assertEquals("", ((TextView) menu.findViewById(R.id.location_display)).getText().toString());
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(menu).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void startTimeStaysInRangeAndAFullHourMovesToTheMinute() {
        MainActivity menu = launch();
        EditText hour = menu.findViewById(R.id.hour_input);
        EditText minute = menu.findViewById(R.id.minute_input);
        hour.requestFocus();
        // Appending one character at a time runs the filter on each keystroke. "2" then "5" would
        // make 25, which is refused, so the field stays "2" and keeps focus. "3" makes 23, a full
        // hour, and focus moves to the minute.
        hour.getText().append("2");
        assertTrue(hour.hasFocus());
        hour.getText().append("5");
        assertEquals("2", hour.getText().toString());
        hour.getText().append("3");
        assertEquals("23", hour.getText().toString());
        assertTrue(minute.hasFocus());
        // Minutes must be digits from 0 to 59: "60" and "x" are each refused as a whole, and "59"
        // is kept.
        minute.getText().append("60");
        assertEquals("", minute.getText().toString());
        minute.getText().append("x");
        assertEquals("", minute.getText().toString());
        minute.getText().append("59");
        assertEquals("59", minute.getText().toString());
    }

    @Test
    public void beginCountChecksTheFormThenStartsCounting() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity menu = launch();
        type(menu, R.id.interval_length, "15");
        // The minute is left blank, so Begin Count reports a missing input.
        type(menu, R.id.number_of_intervals, "0");
        type(menu, R.id.hour_input, "7");
        type(menu, R.id.inputFileName, "Main");
        Screens.click(menu, "Begin Count");
        assertEquals("You missed an input, try again!", ShadowToast.getTextOfLatestToast());

        type(menu, R.id.minute_input, "30");
        Screens.click(menu, "Begin Count");
        // Zero intervals is refused with its own toast; nothing starts and the menu stays open.
        assertEquals("Ha, very funny. Try some different numbers.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(menu.isFinishing());

        // With eight intervals the form passes. Each value goes to Counting as a string extra,
        // orientation defaults to "1" when Count Settings was never visited, and the menu closes.
        type(menu, R.id.number_of_intervals, "8");
        Screens.click(menu, "Begin Count");
        Intent count = shadowOf(menu).getNextStartedActivity();
        assertEquals(Counting.class.getName(), count.getComponent().getClassName());
        assertEquals("15", count.getStringExtra("intervalInfo1"));
        assertEquals("8", count.getStringExtra("intervalInfo2"));
        assertEquals("7", count.getStringExtra("startHour"));
        assertEquals("30", count.getStringExtra("startMinute"));
        assertEquals("Main", count.getStringExtra("fileName"));
        assertEquals("1", count.getStringExtra("orientation"));
        assertTrue(menu.isFinishing());
    }
}
