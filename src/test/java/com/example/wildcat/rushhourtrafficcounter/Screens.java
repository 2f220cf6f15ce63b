package com.example.wildcat.rushhourtrafficcounter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.matthewbelson.rushhourTrafficCounter2.R;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Test support: device-like external storage, the count form, button clicks by text and started activities. */
final class Screens {

    /** One folder for the whole JVM, since FileProvider keeps the roots it resolved once. */
    private static final Path STORAGE = createStorage();

    private static Path createStorage() {
        try {
            return Files.createTempDirectory("storage");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Puts the public folders inside external storage, as on a device, and empties the export folder. */
    static File emptyExportFolder() {
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "Rush Hour Traffic Counter");
        folder.mkdirs();
        for (File file : folder.listFiles())
            file.delete();
        return folder;
    }

    /** Fills the main menu's count form, as a user does before Begin Count. */
    static void fillCountForm(MainActivity menu, String length, String intervals, String hour, String minute, String name) {
        ((EditText) menu.findViewById(R.id.interval_length)).setText(length);
        ((EditText) menu.findViewById(R.id.number_of_intervals)).setText(intervals);
        ((EditText) menu.findViewById(R.id.hour_input)).setText(hour);
        ((EditText) menu.findViewById(R.id.minute_input)).setText(minute);
        ((EditText) menu.findViewById(R.id.inputFileName)).setText(name);
    }

    /** The class of the activity that this one started last. */
    static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Clicks the button that shows this text, so the layout's android:onClick runs. */
    static void click(Activity activity, String text) {
        Button button = find(activity.getWindow().getDecorView(), text);
        if (button == null)
            throw new AssertionError("no button " + text);
        button.performClick();
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText()))
            return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
