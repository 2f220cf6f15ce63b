/*
 * Checks two small screens. Help, opened from the menu, shows the help string in a scrolling text
 * view and finishes on Back to Menu. DummyActivity, the notification's target, finishes during its
 * own create.
 */
package com.example.wildcat.rushhourtrafficcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.matthewbelson.rushhourTrafficCounter2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {

    @Test
    public void helpFromTheMenuScrollsItsTextAndGoesBack() {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        Screens.click(menu, "Help");
        Intent toHelp = shadowOf(menu).getNextStartedActivity();
        // Built from the intent the menu started, so it runs as it would after the Help click.
        HelpScreen help = Robolectric.buildActivity(HelpScreen.class, toHelp).setup().get();
        TextView text = help.findViewById(R.id.textView6);
        assertEquals(help.getString(R.string.help_text), text.getText().toString());
        assertTrue(text.getMovementMethod() instanceof ScrollingMovementMethod);
        Screens.click(help, "Back to Menu");
        assertTrue(help.isFinishing());
    }

    @Test
    public void notificationTargetClosesAtOnce() {
        // Only create() is run, so the finish must happen in onCreate.
        assertTrue(Robolectric.buildActivity(DummyActivity.class).create().get().isFinishing());
    }
}
