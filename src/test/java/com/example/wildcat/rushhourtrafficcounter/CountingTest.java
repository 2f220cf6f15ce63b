/*
 * Drives the count screen end to end under Robolectric. Each test starts Counting from a real main
 * menu, taps movement buttons and advances the paused main looper to run the countdown. It then
 * checks the displays, the notification, the beep or vibration and the text export. setUp empties
 * the export folder, lets MediaPlayer load any source and records each player, so every test
 * starts with no export file. Expected exports are HEADER plus rows built by carRow.
 */
package com.example.wildcat.rushhourtrafficcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;


import com.matthewbelson.rushhourTrafficCounter2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountingTest {

    /**
     * Export header for the count that startCount sets up: title, 7:05 start, two 1-minute
     * intervals, coordinates, the street for each direction, the notes, and then the column line
     * of twelve movements and three totals.
     */
    private static final String HEADER = "Main/1st\r\nCount Taken At: 7:05\r\nInterval Length 1 mins\r\n# of Intervals: 2"
            + "\r\nThis Count was located at:\r\n Lat: 0.0\r\nLong: 0.0\r\nSouthbound: Main\r\nWestbound: Elm"
            + "\r\nNorthbound: Oak\r\nEastbound: Pine\r\nNotes: Sunny"
            + "\r\n\r\nInterval, Time, SBR, SB, SBL, WBR, WB, WBL, NBR, NB, NBL, EBR, EB, EBL, Int Total, Int Avg, Last Hour";

    /**
     * Every MediaPlayer created during a test, in creation order; the beep checks read index 0.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private File exportFolder;

    @Before
    public void setUp() {
        exportFolder = Screens.emptyExportFolder();
        // Gives every data source a 100 ms clip with no preparation delay, so the beep player can
        // be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Starts a 2 x 1-minute count from 7:05 the way the main menu does, after count settings. */
    private Counting startCount(String orientation, boolean videoCount, boolean vibration) {
        return startCount(orientation, videoCount, vibration, "1", "2");
    }

    /**
     * Goes through the menu as a user would. Count Settings is answered with RESULT_OK and the
     * settings extras, the form is filled, Begin Count is clicked, and the intent the menu started
     * is built into a resumed Counting.
     */
    private Counting startCount(String orientation, boolean videoCount, boolean vibration, String length, String intervals) {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        Intent settings = new Intent().putExtra("orientationValue", orientation).putExtra("notes", "Sunny")
                .putExtra("strtNames", new String[]{"Main", "Elm", "Oak", "Pine"})
                .putExtra("IsVideoCount", videoCount).putExtra("vibesOn", vibration);
        Screens.click(menu, "Count Settings");
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivity(), Activity.RESULT_OK, settings);
        Screens.fillCountForm(menu, length, intervals, "7", "5", "Main/1st");
        Screens.click(menu, "Begin Count");
        Intent count = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(Counting.class, count).setup().get();
    }

    private static void tap(Activity activity, int id, int times) {
        for (int i = 0; i < times; i++)
            activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Moves the paused main looper's clock forward and runs every message due in that span; this
     * is what makes the countdown tick.
     */
    private static void runClock(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String export() throws IOException {
        // The file name is the count name "Main/1st" with its slash dropped.
        return new String(Files.readAllBytes(new File(exportFolder, "Main1st.txt").toPath()));
    }

    /**
     * Builds one car row. carRow(1, "7:05 to 7:06", counts, 3, "0.25", 3) gives "\r\n1, 7:05 to
     * 7:06, <counts>, 3, 0.25, 3". In the expected values the average is the total over twelve
     * movements (3 / 12 = 0.25), and the last figure counts every vehicle type.
     */
    private static String carRow(int interval, String time, String counts, int total, String average, int lastHour) {
        return "\r\n" + interval + ", " + time + ", " + counts + ", " + total + ", " + average + ", " + lastHour;
    }

    /**
     * A finished count starts the results list, closes itself and removes notification 1.
     */
    private static void assertOpensResults(Counting count) {
        assertEquals(ListResults.class.getName(), Screens.startedClass(count));
        assertTrue(count.isFinishing());
        NotificationManager notifications = (NotificationManager) count.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void liveCountButtonsUndoVehicleTypesAndBeep() {
        Counting count = startCount("1", false, false);
        // On start the count launches DummyActivity, and notification 1 opens DummyActivity too;
        // that activity finishes at once.
        assertEquals(DummyActivity.class.getName(), Screens.startedClass(count));
        NotificationManager notifications = (NotificationManager) count.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification inProgress = shadowOf(notifications).getNotification(1);
        assertEquals(DummyActivity.class.getName(),
                shadowOf(inProgress.contentIntent).getSavedIntent().getComponent().getClassName());

        int[] buttons = {R.id.Button1, R.id.Button2, R.id.Button3, R.id.Button4, R.id.Button5, R.id.Button6,
                R.id.Button7, R.id.Button8, R.id.Button9, R.id.Button10, R.id.Button11, R.id.Button12};
        int[] displays = {R.id.count1_display, R.id.count2_display, R.id.count3_display, R.id.count4_display,
                R.id.count5_display, R.id.count6_display, R.id.count7_display, R.id.count8_display,
                R.id.count9_display, R.id.count10_display, R.id.count11_display, R.id.count12_display};
        for (int i = 0; i < 12; i++)
            tap(count, buttons[i], i + 1);
        for (int i = 0; i < 12; i++)
            assertEquals(String.valueOf(i + 1), text(count, displays[i]));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());

        // Undo makes taps subtract until it is pressed again. count1 goes from 1 to 0 and stays at
        // 0 on the second tap, and count2 goes from 2 to 1. count12 keeps its 12, so pressing undo
        // removes nothing itself and counts stop at zero.
        count.findViewById(R.id.undo_button).performClick();
        tap(count, R.id.Button1, 2);
        tap(count, R.id.Button2, 1);
        assertEquals("0", text(count, R.id.count1_display));
        assertEquals("1", text(count, R.id.count2_display));
        count.findViewById(R.id.undo_button).performClick();

        // The toggle cycles Cars, Trucks, Buses and back. Each type keeps its own twelve counts
        // and the displays show the current type's, so count12 ends at 2 for trucks, 1 for buses
        // and 12 for cars.
        count.findViewById(R.id.vehicle_toggle).performClick();
        assertEquals("Trucks", text(count, R.id.vehicle_toggle));
        assertEquals("0", text(count, R.id.count12_display));
        tap(count, R.id.Button12, 2);
        count.findViewById(R.id.vehicle_toggle).performClick();
        assertEquals("Buses", text(count, R.id.vehicle_toggle));
        assertEquals("0", text(count, R.id.count12_display));
        tap(count, R.id.Button12, 1);
        count.findViewById(R.id.vehicle_toggle).performClick();
        assertEquals("Cars", text(count, R.id.vehicle_toggle));
        assertEquals("12", text(count, R.id.count12_display));
        count.findViewById(R.id.vehicle_toggle).performClick();
        assertEquals("2", text(count, R.id.count12_display));
    }

    @Test
    public void vibrationReplacesTheBeep() {
        Counting count = startCount("1", false, true);
        tap(count, R.id.Button1, 1);
        Vibrator vibrator = (Vibrator) count.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(80, shadowOf(vibrator).getMilliseconds());
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
    }

    @Test
    public void pauseStopsTheClock() {
        Counting count = startCount("1", false, false);
        runClock(3);
        assertEquals("0:57", text(count, R.id.textViewTime));
        count.findViewById(R.id.pause_button).performClick();
        runClock(10);
        assertEquals("0:57", text(count, R.id.textViewTime));
        count.findViewById(R.id.pause_button).performClick();
        runClock(2);
        assertEquals("0:55", text(count, R.id.textViewTime));
    }

    @Test
    public void clockClosesAnIntervalAndStartsTheNext() throws IOException {
        Counting count = startCount("1", false, false);
        assertEquals("Left: 2", text(count, R.id.textView3));
        tap(count, R.id.Button1, 2);
        tap(count, R.id.Button5, 1);
        // 61 s of looper time passes the 60 s interval. Row 1 is appended, the counts reset,
        // "Left" drops from 2 to 1 and the clock restarts at 1:00, while the screen stays open for
        // the last interval.
        runClock(61);
        assertEquals(HEADER + carRow(1, "7:05 to 7:06", "2, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0", 3, "0.25", 3), export());
        assertEquals("0", text(count, R.id.count1_display));
        assertEquals("0", text(count, R.id.count5_display));
        assertEquals("Left: 1", text(count, R.id.textView3));
        assertEquals("1:00", text(count, R.id.textViewTime));
        assertFalse(count.isFinishing());
    }

    @Test
    public void runningOutOfIntervalsWritesTheWholeExport() throws IOException {
        Counting count = startCount("1", false, false);
        tap(count, R.id.Button1, 2);
        tap(count, R.id.Button5, 1);
        // One truck goes on Button2 in interval 1; it appears in the Trucks section and raises row
        // 1's last figure to 4 (3 cars + 1 truck).
        count.findViewById(R.id.vehicle_toggle).performClick();
        tap(count, R.id.Button2, 1);
        runClock(61);
        count.findViewById(R.id.vehicle_toggle).performClick();
        // The toggle keeps Trucks across the interval change, so one press reaches Buses. Two
        // buses go in interval 2, then the toggle returns to Cars for five taps.
        tap(count, R.id.Button3, 2);
        count.findViewById(R.id.vehicle_toggle).performClick();
        tap(count, R.id.Button1, 5);
        runClock(61);

        String zeros = "0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0";
        // Row 2's last figure is 4 + 7 = 11, because one hour covers both 1-minute intervals. Peak
        // interval 2 holds 5 cars + 2 buses = 7. PHF = 11 / (60 × 7) = 0.0262, with a minimum of 1
        // / 60 = 0.0167. Average flow counts cars only: 8 / 2 = 4.00 per interval, and × 60 = 240
        // per hour. Truck and bus rows carry twelve counts and a total; their averages are 1 / 2
        // and 2 / 2.
        assertEquals(HEADER
                + carRow(1, "7:05 to 7:06", "2, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0", 3, "0.25", 4)
                + carRow(2, "7:06 to 7:07", "5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0", 5, "0.42", 11)
                + "\r\n\r\nTrucks:"
                + "\r\n1, 7:05 to 7:06, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1"
                + "\r\n2, 7:06 to 7:07, " + zeros + ", 0"
                + "\r\nThe Average Number of Trucks Per Interval Was 0.50 trucks"
                + "\r\n\r\nBuses:"
                + "\r\n1, 7:05 to 7:06, " + zeros + ", 0"
                + "\r\n2, 7:06 to 7:07, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2"
                + "\r\nThe Average Number of Buses Per Interval Was 1.00 buses"
                + "\r\nThe peak interval was: 2 With 7 Vehicles\r\nFrom 7:06 to 7:07"
                + "\r\nThe peak hour falls between 7:05 and 7:07"
                + "\r\nThe PHF calculated is 0.0262 (minimum 0.0167) with a variability of 0.0000"
                + "\r\nThe average traffic flow was 4.00 vehicles per interval (240.00 vehicles per hour).", export());
        assertOpensResults(count);
    }

    @Test
    public void endDialogNoKeepsCountingAndYesEndsTheCount() throws IOException {
        Counting count = startCount("1", false, false);
        tap(count, R.id.Button1, 3);
        count.findViewById(R.id.end_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no_button).performClick();
        assertFalse(dialog.isShowing());
        runClock(2);
        assertEquals("0:58", text(count, R.id.textViewTime));
        assertNotNull(shadowOf((NotificationManager) count.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));

        count.findViewById(R.id.vehicle_toggle).performClick();
        tap(count, R.id.Button1, 1);
        // Yes ends the count mid-interval, and row 1 is written with 3 cars and a last figure of
        // 4, which counts the truck. Average flow is 3 / 2 = 1.50: it divides by the two planned
        // intervals, though only one ran. PHF = 4 / (60 × 4) = 0.0167, which equals its minimum.
        count.findViewById(R.id.end_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_button).performClick();
        String export = export();
        assertTrue(export.contains(carRow(1, "7:05 to 7:06", "3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0", 3, "0.25", 4)
                + "\r\n\r\nTrucks:"));
        assertTrue(export.contains("\r\n\r\nBuses:"));
        assertTrue(export.endsWith("\r\nThe peak interval was: 1 With 4 Vehicles\r\nFrom 7:05 to 7:06"
                + "\r\nThe peak hour falls between 7:05 and 7:06"
                + "\r\nThe PHF calculated is 0.0167 (minimum 0.0167) with a variability of 0.0000"
                + "\r\nThe average traffic flow was 1.50 vehicles per interval (90.00 vehicles per hour)."));
        assertOpensResults(count);
    }

    @Test
    public void fortyMinuteIntervalsSumAPeakWindowOfTwo() throws IOException {
        // Three 40-minute intervals with 1, 2 and 3 cars, each closed by 2401 s (40 min + 1 s).
        Counting count = startCount("1", false, false, "40", "3");
        for (int taps = 1; taps <= 3; taps++) {
            tap(count, R.id.Button1, taps);
            runClock(2401);
        }
        String zeros = ", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0";
        String export = export();
        // The last figure sums two intervals here: 1, then 1 + 2 = 3, then 2 + 3 = 5. The peak
        // window is intervals 2 and 3, which is 7:45 to 9:05.
        assertTrue(export.contains(carRow(1, "7:05 to 7:45", "1" + zeros, 1, "0.08", 1)
                + carRow(2, "7:45 to 8:25", "2" + zeros, 2, "0.17", 3)
                + carRow(3, "8:25 to 9:05", "3" + zeros, 3, "0.25", 5)));
        assertTrue(export.contains("\r\nThe peak hour falls between 7:45 and 9:05\r\n"));
    }

    @Test
    public void phfTakesTheBusiestIntervalOfThePeakHourOnly() throws IOException {
        Counting count = startCount("1", false, false, "30", "4");
        // Two-interval windows over 5, 0, 3 and 3 cars sum to 5, 3 and 6, so the peak hour is
        // intervals 3 and 4 (8:05 to 9:05). PHF = 6 / (2 × 3) = 1.0000 uses that window's busiest
        // interval; the overall busiest, 5, would give 0.6000. The minimum is 1 / 2.
        for (int taps : new int[]{5, 0, 3, 3}) {
            tap(count, R.id.Button1, taps);
            runClock(1801);
        }
        assertTrue(export().contains("\r\nThe peak hour falls between 8:05 and 9:05"
                + "\r\nThe PHF calculated is 1.0000 (minimum 0.5000) with a variability of 0.1667"));
    }

    @Test
    public void anExportFileThatCannotBeWrittenIsReported() {
        // A directory with the export file's name blocks creating the file. The start reports
        // this, and the first interval close reports that its data was lost.
        assertTrue(new File(exportFolder, "Main1st.txt").mkdir());
        startCount("1", false, false);
        assertEquals("Export File Not Created", ShadowToast.getTextOfLatestToast());
        runClock(61);
        assertEquals("Data Not Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eastOrientationCountsTheFirstMovementOnButton4() throws IOException {
        Counting count = startCount("3", false, false);
        assertEquals(90f, count.findViewById(R.id.compass).getRotation(), 0f);
        tap(count, R.id.Button4, 1);
        assertEquals("1", text(count, R.id.count4_display));
        count.findViewById(R.id.end_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_button).performClick();
        assertTrue(export().contains(carRow(1, "7:05 to 7:06", "1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0", 1, "0.08", 1)));
    }

    @Test
    public void videoCountSpeedStepsBetweenHalfAndTwenty() {
        Counting count = startCount("1", true, false);
        assertEquals("Speed: x1.0", text(count, R.id.timer_speed));
        // One Faster click takes x1.0 to x1.5. Fifty more reach and hold the x20.0 cap, and fifty
        // Slower clicks reach and hold the x0.5 floor.
        Screens.click(count, "Faster");
        assertEquals("Speed: x1.5", text(count, R.id.timer_speed));
        for (int i = 0; i < 50; i++)
            Screens.click(count, "Faster");
        assertEquals("Speed: x20.0", text(count, R.id.timer_speed));
        runClock(1);
        // The tick due at 0.5 s was set at x1; from there one every 50 ms.
        assertEquals("0:49", text(count, R.id.textViewTime));
        for (int i = 0; i < 50; i++)
            Screens.click(count, "Slower");
        assertEquals("Speed: x0.5", text(count, R.id.timer_speed));
    }
}
