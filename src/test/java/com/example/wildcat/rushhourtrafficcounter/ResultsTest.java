/*
 * Covers the results screens over an export folder that is emptied before each test and filled by
 * write. ListResults lists the files; tapping a row opens an options dialog that views, shares,
 * deletes or cancels. SingleListItem shows one file's text and offers the same choices plus going
 * back. Shares are checked as a chooser wrapping a text/plain send with a content URI. Views are
 * checked as an intent carrying the file text, and deletes by the file vanishing and the list
 * reopening.
 */
package com.example.wildcat.rushhourtrafficcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.matthewbelson.rushhourTrafficCounter2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /**
     * Content URI expected for a shared export: the provider authority, then the external root
     * named "external" and the Documents path to the export folder, with spaces escaped as %20.
     * The file name is appended to it.
     */
    private static final String URI_PREFIX =
            "content://com.example.rushhourTrafficCounter2.file/external/Documents/Rush%20Hour%20Traffic%20Counter/";

    private File exportFolder;

    @Before
    public void setUp() {
        exportFolder = Screens.emptyExportFolder();
    }

    private void write(String name, String text) throws IOException {
        Files.write(new File(exportFolder, name).toPath(), text.getBytes());
    }

    private static ListResults openList() {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        Screens.click(menu, "View Results");
        // The list is built from the intent that the menu's View Results button started.
        return Robolectric.buildActivity(ListResults.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    private static List<String> rows(ListResults list) {
        // Adapter items are file names as strings, in display order.
        ListAdapter adapter = ((ListView) list.findViewById(R.id.list)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            rows.add((String) adapter.getItem(i));
        return rows;
    }

    /** Taps a row and returns the options dialog it opens. */
    private static Dialog tapRow(ListResults list, int position) {
        ListView listView = list.findViewById(R.id.list);
        // performItemClick needs a row view, so the adapter builds one for that position; the
        // position doubles as the id.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
        return ShadowDialog.getLatestDialog();
    }

    private static String sharedUri(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share is wrapped in a chooser, and the actual send intent travels as its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        return ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).toString();
    }

    @Test
    public void emptyFolderGivesAnEmptyList() {
        assertTrue(rows(openList()).isEmpty());
    }

    @Test
    public void listIsSortedAndEachRowViewsSharesOrDeletesItsFile() throws IOException {
        write("b.txt", "second");
        write("A.txt", "first\r\nline two");
        write("a.txt", "lower");
        ListResults list = openList();
        // Names sort case-sensitively: "A.txt" precedes "a.txt" because 'A' (65) sorts before 'a'
        // (97).
        assertEquals(Arrays.asList("A.txt", "a.txt", "b.txt"), rows(list));

        Dialog options = tapRow(list, 0);
        assertEquals("A.txt", ((TextView) options.findViewById(R.id.file_name)).getText().toString());
        options.findViewById(R.id.cancel_button).performClick();
        assertFalse(options.isShowing());

        tapRow(list, 0).findViewById(R.id.view_button).performClick();
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(SingleListItem.class.getName(), view.getComponent().getClassName());
        String separator = System.getProperty("line.separator");
        // The file is read line by line, and each line, the last included, is followed by the
        // platform separator. So "first\r\nline two" becomes first, separator, line two,
        // separator.
        assertEquals("first" + separator + "line two" + separator, view.getStringExtra("product"));
        assertEquals("A.txt", view.getStringExtra("filename export"));

        tapRow(list, 2).findViewById(R.id.share_button).performClick();
        assertEquals(URI_PREFIX + "b.txt", sharedUri(list));

        // Deleting a.txt removes the file. The list then starts a new copy of itself and finishes,
        // and the rebuilt list shows only A.txt and b.txt.
        tapRow(list, 1).findViewById(R.id.delete_button).performClick();
        assertFalse(new File(exportFolder, "a.txt").exists());
        Intent rebuilt = shadowOf(list).getNextStartedActivity();
        assertTrue(list.isFinishing());
        ListResults again = Robolectric.buildActivity(ListResults.class, rebuilt).setup().get();
        assertEquals(Arrays.asList("A.txt", "b.txt"), rows(again));

        Screens.click(again, "Main Menu");
        assertEquals(MainActivity.class.getName(), Screens.startedClass(again));
        assertTrue(again.isFinishing());
    }

    /** Opens the only export file through the list's View button. */
    private static SingleListItem openItem() {
        ListResults list = openList();
        tapRow(list, 0).findViewById(R.id.view_button).performClick();
        return Robolectric.buildActivity(SingleListItem.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static Dialog options(SingleListItem item) {
        item.findViewById(R.id.options_button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void oneResultShowsItsTextAndSharesOrDeletesTheFile() throws IOException {
        StringBuilder longText = new StringBuilder();
        // 200 lines overflow the label, so canScrollVertically(1) shows that the scrolling
        // movement method took effect.
        for (int i = 1; i <= 200; i++)
            longText.append("Row ").append(i).append('\n');
        write("Main.txt", longText.toString());
        SingleListItem item = openItem();
        TextView label = item.findViewById(R.id.product_label);
        assertEquals(longText.toString(), label.getText().toString());
        assertTrue(label.getMovementMethod() instanceof ScrollingMovementMethod);
        assertTrue(label.canScrollVertically(1));

        Dialog dialog = options(item);
        assertEquals("Main.txt", ((TextView) dialog.findViewById(R.id.file_name)).getText().toString());
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());

        options(item).findViewById(R.id.share_button).performClick();
        assertEquals(URI_PREFIX + "Main.txt", sharedUri(item));

        // Deleting from the single view reopens the list, sets RESULT_OK and finishes.
        options(item).findViewById(R.id.delete_button).performClick();
        assertFalse(new File(exportFolder, "Main.txt").exists());
        assertEquals(ListResults.class.getName(), Screens.startedClass(item));
        assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());
        assertTrue(item.isFinishing());
    }

    @Test
    public void goBackFromOneResultOpensTheList() throws IOException {
        write("Main.txt", "text");
        SingleListItem item = openItem();
        options(item).findViewById(R.id.go_back_button).performClick();
        assertEquals(ListResults.class.getName(), Screens.startedClass(item));
        assertTrue(item.isFinishing());
    }
}
