/*
 * Drives the settings screen through a full round trip under Robolectric. The menu starts
 * SetOrientation, and the test changes the direction, street names and notes and toggles two
 * switches. It then hands the settings result back to the menu and checks the extras on the intent
 * that starts the count. Two helpers open a dialog from a button and fill its four street fields.
 */
package com.example.wildcat.rushhourtrafficcounter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.matthewbelson.rushhourTrafficCounter2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetOrientationTest {

    /**
     * Returns whatever dialog Robolectric recorded as shown last, so the click must open its
     * dialog synchronously or a stale dialog comes back.
     */
    private static Dialog openDialog(SetOrientation settings, int buttonId) {
        settings.findViewById(buttonId).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void typeStreets(Dialog dialog, String north, String east, String south, String west) {
        ((EditText) dialog.findViewById(R.id.north_name)).setText(north);
        ((EditText) dialog.findViewById(R.id.east_name)).setText(east);
        ((EditText) dialog.findViewById(R.id.south_name)).setText(south);
        ((EditText) dialog.findViewById(R.id.west_name)).setText(west);
    }

    @Test
    public void settingsGoBackToTheMenuAndIntoTheNextCount() {
        // The permission is granted before setupActivity runs the menu's whole lifecycle, so the
        // grant is already in place when the menu starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        Screens.click(menu, "Count Settings");
        Intent toSettings = shadowOf(menu).getNextStartedActivity();
        // Built from the exact intent the menu started, so receiveResult below can match the
        // result to that request.
        SetOrientation settings = Robolectric.buildActivity(SetOrientation.class, toSettings).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.radio_button_north)).isChecked());

        settings.findViewById(R.id.radio_button_east).performClick();
        // Choosing east turns the compass view to 90 degrees and must clear north, which shows the
        // radio buttons exclude each other.
        assertEquals(90f, settings.findViewById(R.id.compass_view).getRotation(), 0f);
        assertFalse(((RadioButton) settings.findViewById(R.id.radio_button_north)).isChecked());

        Dialog streets = openDialog(settings, R.id.button3);
        typeStreets(streets, "Main", "Elm", "Oak", "Pine");
        streets.findViewById(R.id.ok_button).performClick();
        assertFalse(streets.isShowing());
        // Reopening must show "Main", which proves OK saved the names. The later Cancel must
        // discard "A".."D", because the final intent still carries Main, Elm, Oak, Pine.
        streets = openDialog(settings, R.id.button3);
        assertEquals("Main", ((EditText) streets.findViewById(R.id.north_name)).getText().toString());
        typeStreets(streets, "A", "B", "C", "D");
        streets.findViewById(R.id.cancel_button).performClick();

        Dialog notes = openDialog(settings, R.id.notesButton);
        ((EditText) notes.findViewById(R.id.editNotes)).setText("Sunny");
        notes.findViewById(R.id.ok_button).performClick();

        settings.findViewById(R.id.switch2).performClick();
        settings.findViewById(R.id.switch1).performClick();
        Screens.click(settings, "Done");
        assertTrue(settings.isFinishing());

        ShadowActivity shadowSettings = shadowOf(settings);
        // Robolectric does not deliver activity results by itself, so the settings' result code
        // and intent are handed to the menu here.
        shadowOf(menu).receiveResult(toSettings, shadowSettings.getResultCode(), shadowSettings.getResultIntent());
        Screens.fillCountForm(menu, "15", "4", "7", "0", "Main");
        Screens.click(menu, "Begin Count");
        Intent count = shadowOf(menu).getNextStartedActivity();
        assertEquals("3", count.getStringExtra("orientation"));
        assertArrayEquals(new String[]{"Main", "Elm", "Oak", "Pine"}, count.getStringArrayExtra("streetNames"));
        assertEquals("Sunny", count.getStringExtra("Notes"));
        assertTrue(count.getBooleanExtra("IsVideoCount", false));
        assertTrue(count.getBooleanExtra("vibesOn", false));
        assertEquals(Activity.RESULT_OK, shadowSettings.getResultCode());
    }
}
