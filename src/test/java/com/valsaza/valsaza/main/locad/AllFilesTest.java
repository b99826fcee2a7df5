/*
 * Robolectric tests of POtherActivity, the screen that lists the phone's folders and files. Setup
 * puts two files, a folder with one file, a second folder and a hidden file on the phone, opens
 * the screen through the 文件夹 kind, and waits for the root listing. The helpers compare the listing
 * as a sorted list of names, and act selects a row by long-pressing it before pressing an action
 * button. The tests cover browsing and back, copy or move followed by paste, rename, delete, the
 * toasts shown without a selection, and when paste and delete change the listing.
 */
package com.valsaza.valsaza.main.locad;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.valsaza.valsaza.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The all-files screen (POtherActivity): browsing the phone's folders and changing its files. */
@RunWith(RobolectricTestRunner.class)
public class AllFilesTest {

    @Rule
    public final Phone.Pool pool = new Phone.Pool();
    /**
     * The MediaStore files table: a.txt, b.txt and Docs/old.txt are entered into it, while
     * Trips/day.txt and .hidden are given null and are not.
     */
    private static final Uri FILES = MediaStore.Files.getContentUri("external");
    private POtherActivity screen;
    private ListView list;
    private File a, b, docs, trips;

    @Before
    public void start() throws Exception {
        com.valsaza.valsaza.main.DeviceActivity device = Phone.startDevice();
        a = Phone.put("a.txt", "aaa", FILES, "text/plain");
        b = Phone.put("b.txt", "bbb", FILES, "text/plain");
        // getParentFile turns the placed file into its folder, Docs here and Trips below.
        docs = Phone.put("Docs/old.txt", "old", FILES, "text/plain").getParentFile();
        trips = Phone.put("Trips/day.txt", "sun", null, null).getParentFile();
        Phone.put(".hidden", "h", null, null);
        screen = Phone.openKind(device, "文件夹", POtherActivity.class);
        list = screen.findViewById(R.id.other_lv);
        // The root listing leaves out .hidden.
        shows("Docs", "Trips", "a.txt", "b.txt");
    }

    /** The listing, sorted, once it settles on these names. */
    private void shows(String... names) throws Exception {
        List<String> expected = Arrays.asList(names);
        try {
            // If the wait times out, assertEquals runs once more so that the failure shows the
            // expected and actual lists instead of a bare timeout.
            Phone.waitFor("listing " + expected, () -> expected.equals(shown()));
        } catch (AssertionError timedOut) {
            assertEquals(expected, shown());
        }
    }

    private List<String> shown() {
        // Copied before sorting; natural String order puts capitals first, giving [Docs, Trips,
        // a.txt, b.txt].
        List<String> shown = new ArrayList<>(Phone.texts(list, R.id.item_tv));
        Collections.sort(shown);
        return shown;
    }

    private void open(String name) {
        // Phone.row gives the adapter position of the row whose item_tv shows the name.
        Phone.click(list, Phone.row(list, R.id.item_tv, name));
    }

    /** Long-presses the file and taps the button. */
    private void act(String name, int button) {
        Phone.longClick(list, Phone.row(list, R.id.item_tv, name));
        screen.findViewById(button).performClick();
    }

    @Test
    public void browsesIntoAFolderAndBackAndOpensAFile() throws Exception {
        open("Docs");
        shows("old.txt");
        open("old.txt");
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(docs, "old.txt")), view.getData());
        assertEquals("text/plain", view.getType());
        // The first back returns from Docs to the root, and a back at the root finishes the
        // screen.
        screen.findViewById(R.id.back).performClick();
        shows("Docs", "Trips", "a.txt", "b.txt");
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void copyThenPasteInAnotherFolder() throws Exception {
        act("a.txt", R.id.other_copy_btn);
        open("Docs");
        screen.findViewById(R.id.pares_btn).performClick();
        shows("a.txt", "old.txt");
        assertEquals("aaa", new String(java.nio.file.Files.readAllBytes(new File(docs, "a.txt").toPath())));
        // Copy leaves the source in place, while the move below removes it.
        assertTrue(a.exists());
    }

    @Test
    public void moveAFolderThenPaste() throws Exception {
        act("Trips", R.id.other_move_btn);
        open("Docs");
        screen.findViewById(R.id.pares_btn).performClick();
        shows("Trips", "old.txt");
        assertFalse(trips.exists());
        // Moving a folder takes its contents with it.
        assertTrue(new File(docs, "Trips/day.txt").isFile());
    }

    @Test
    public void renamesOneFileThenAnother() throws Exception {
        act("a.txt", R.id.other_rename_btn);
        // Phone.answer fills in the rename dialog with the new name.
        Phone.answer("c.txt");
        shows("Docs", "Trips", "b.txt", "c.txt");
        act("b.txt", R.id.other_rename_btn);
        Phone.answer("d.txt");
        shows("Docs", "Trips", "c.txt", "d.txt");
        assertFalse(a.exists() || b.exists());
    }

    @Test
    public void deletesFilesAndAFolderWithItsFiles() throws Exception {
        Phone.longClick(list, Phone.row(list, R.id.item_tv, "a.txt"));
        for (String name : new String[]{"b.txt", "Docs"}) {
            // getChildAt counts only visible children, so the adapter position is shifted by the
            // first visible position before ticking the box.
            list.getChildAt(Phone.row(list, R.id.item_tv, name) - list.getFirstVisiblePosition()).findViewById(R.id.item_cb).performClick();
        }
        screen.findViewById(R.id.other_delete_btn).performClick();
        shows("Trips");
        assertFalse(a.exists() || b.exists() || docs.exists());
        // Deleting removes the MediaStore rows of the deleted files along with the files.
        assertEquals(Collections.emptyList(), Phone.rows(FILES));
        open("Trips");
        shows("day.txt");
        screen.findViewById(R.id.back).performClick();
        shows("Trips");
    }

    @Test
    public void actionsNeedASelection() throws Exception {
        screen.findViewById(R.id.all_check).performClick(); // 编辑, nothing selected
        for (int button : new int[]{R.id.other_copy_btn, R.id.other_move_btn, R.id.other_delete_btn, R.id.other_rename_btn}) {
            // The reset ensures the latest toast comes from this button and not from the one
            // before.
            ShadowToast.reset();
            screen.findViewById(button).performClick();
            assertEquals("未选中任何文件！", ShadowToast.getTextOfLatestToast());
        }
        // A second press of all_check selects every row, so rename sees more than one file.
        screen.findViewById(R.id.all_check).performClick(); // 全选
        screen.findViewById(R.id.other_rename_btn).performClick();
        assertEquals("不支持多文件重命名！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.exists() && b.exists() && docs.exists());
    }

    @Test
    public void pasteAndDeleteChangeTheListingOnTheMainThread() throws Exception {
        act("a.txt", R.id.other_copy_btn);
        open("Docs");
        screen.findViewById(R.id.pares_btn).performClick();
        // The draining runs the screen's pool tasks, yet the listing has not changed at that
        // moment; it updates only later, which shows then waits for.
        Phone.Pool.drain();
        assertEquals(Arrays.asList("old.txt"), shown());
        shows("a.txt", "old.txt");
        act("a.txt", R.id.other_delete_btn);
        Phone.Pool.drain();
        assertEquals(Arrays.asList("a.txt", "old.txt"), shown());
        shows("old.txt");
    }
}
