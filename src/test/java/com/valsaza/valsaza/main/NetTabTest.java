/*
 * End-to-end tests of the net tab as a user works it, run against the loopback Samba share under
 * NetTabTest/. Each test makes its folder through the host file system, starts the device, and
 * walks host, share and folders with walk, which waits for each listing. Opening a file is checked
 * through the next started activity, read with waitForStarted. The public static helpers are also
 * used by NetFileOpsTest.
 */
package com.valsaza.valsaza.main;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaza.valsaza.Host;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.SmbInfo;
import com.valsaza.valsaza.main.net.OpenTxtActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The net tab as a user works it: the host list, a host's shares, folders, back, sort, open. */
@RunWith(RobolectricTestRunner.class)
public class NetTabTest {

    /** A fresh folder share/NetTabTest/name holding the given files (name, text). */
    public static File folder(String name, String... files) throws Exception {
        // The folder is deleted and remade so each test starts from only the files named here.
        File dir = new File(Host.SHARE, "NetTabTest/" + name);
        FileUtils.deleteQuietly(dir);
        dir.mkdirs();
        // Files are given as alternating name and text, so "a.txt", "a" makes a.txt holding "a";
        // an odd count throws when the last text is read.
        for (int i = 0; i < files.length; i += 2) FileUtils.write(new File(dir, files[i]), files[i + 1], "UTF-8");
        return dir;
    }

    public static List<String> names(ListView lv) {
        List<String> names = new ArrayList<>();
        // Every adapter item is taken to be an SmbInfo; names keep the list's order.
        for (int i = 0; i < lv.getCount(); i++) names.add(((SmbInfo) lv.getItemAtPosition(i)).getFileName());
        return names;
    }

    public static void click(ListView lv, String name) {
        int pos = names(lv).indexOf(name);
        assertTrue(name + " in " + names(lv), pos >= 0);
        // The view is taken from the laid-out children, so the entry must be among them.
        lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, pos);
    }

    public static TextView text(DeviceActivity device, int id) {
        return device.netListFragment.getView().findViewById(id);
    }

    /** Opens each named entry in turn as it is listed, waiting for its listing. */
    public static ListView walk(DeviceActivity device, String... path) throws Exception {
        final ListView lv = device.netListFragment.getView().findViewById(R.id.net_list_lv);
        for (final String name : path) {
            // Each name must be listed before it is clicked, and the next step waits for the title
            // to show it. With no names, walk only returns the list view.
            Host.waitFor(name + " listed", () -> names(lv).contains(name));
            click(lv, name);
            Host.waitFor("the listing of " + name, () -> name.equals(text(device, R.id.net_title).getText().toString()));
        }
        return lv;
    }

    /** The view of that id in the latest window shown that holds one (popups, dialogs). */
    public static View inWindow(int id) {
        // Windows are searched from the last added, so a freshly shown popup is found before older
        // windows with the same id.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i).findViewById(id);
            if (v != null) return v;
        }
        throw new AssertionError("no window shows " + id);
    }

    @Test
    public void hostListSharesAndFoldersThenPullToRefresh() throws Exception {
        File dir = folder("list", "a.txt", "a");
        new File(dir, "sub").mkdir();
        DeviceActivity device = Host.startDevice();
        // Called with no names, walk only finds the list view.
        ListView lv = walk(device);
        Host.waitFor("the host list", () -> lv.getCount() > 0);
        assertEquals(Arrays.asList("TESTBOX"), names(lv));
        // The scanned host's path is the loopback address set by useLoopback.
        assertEquals("127.0.0.1", ((SmbInfo) lv.getItemAtPosition(0)).getFilePath());
        walk(device, "TESTBOX");
        assertEquals(Arrays.asList("share"), names(lv));
        walk(device, "share", "NetTabTest", "list");
        assertEquals(Arrays.asList("a.txt", "sub"), sorted(names(lv)));

        FileUtils.write(new File(dir, "b.txt"), "b", "UTF-8");
        View xrv = device.netListFragment.getView().findViewById(R.id.net_xrv);
        long t = SystemClock.uptimeMillis();
        // Seven touch events make a pull-down: down at y=20, five moves of 60 px each, and up at
        // y=380, 20 ms apart. That is a 360 px drag from near the top of the list.
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            xrv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, 20 + i * 60, 0));
        }
        Host.waitFor("b.txt after the pull", () -> names(lv).contains("b.txt"));
        assertEquals(Arrays.asList("a.txt", "b.txt", "sub"), sorted(names(lv)));
    }

    private static List<String> sorted(List<String> list) {
        java.util.Collections.sort(list);
        return list;
    }

    @Test
    public void leavingWhileTheHostsAreStillScannedIsNoCrash() throws Exception {
        Host.useLoopback();
        Host.startServer();
        Host.usePhone();
        ActivityController<DeviceActivity> left = Robolectric.buildActivity(DeviceActivity.class).setup();
        NetListFragment net = left.get().netListFragment;
        // Pausing, stopping and destroying the activity while the scan started with the tab still
        // runs.
        left.pause().stop().destroy(); // the scan started with the tab and still runs
        // A non-empty host list marks the scan's end. The sleep and idle then let its posted
        // messages run after the views are unbound; the test passes if that throws nothing.
        Host.waitFor("the scan's end", () -> !net.host.isEmpty());
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(); // its messages come to the unbound views
    }

    @Test
    public void backUpALevelAndAtTheTopTheActivitysBack() throws Exception {
        folder("back");
        DeviceActivity device = Host.startDevice();
        ListView lv = walk(device, "TESTBOX", "share", "NetTabTest", "back");
        View back = device.netListFragment.getView().findViewById(R.id.net_list_back);
        String[] titles = {"NetTabTest", "share", "TESTBOX"};
        String[] shown = {"back", "NetTabTest", "share"};
        for (int i = 0; i < titles.length; i++) {
            // Inside the share tree the button reads 返回; it changes to 退出 only at the host list.
            assertEquals("返回", text(device, R.id.back).getText().toString());
            back.performClick();
            final String name = shown[i];
            Host.waitFor(name + " listed", () -> names(lv).contains(name));
            assertEquals(titles[i], text(device, R.id.net_title).getText().toString());
        }
        // From the share list one more back returns to the host list, where the title image is
        // visible.
        back.performClick();
        Host.waitFor("the host list", () -> names(lv).contains("TESTBOX"));
        assertEquals(View.VISIBLE, device.netListFragment.getView().findViewById(R.id.net_title_img).getVisibility());
        assertEquals("退出", text(device, R.id.back).getText().toString());

        back.performClick();
        // At the top, the first back only shows a toast and the second finishes the activity.
        assertEquals("在按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(device.isFinishing());
        back.performClick();
        assertTrue(device.isFinishing());
    }

    @Test
    public void sortByNameAndByTime() throws Exception {
        File dir = folder("sort", "a.txt", "a", "b.txt", "b", "c.txt", "c");
        long now = System.currentTimeMillis();
        // Modification times are spread 1000 seconds apart, so b.txt is newest, then a.txt, then
        // c.txt.
        new File(dir, "b.txt").setLastModified(now - 1000000);
        new File(dir, "a.txt").setLastModified(now - 2000000);
        new File(dir, "c.txt").setLastModified(now - 3000000);
        DeviceActivity device = Host.startDevice();
        ListView lv = walk(device, "TESTBOX", "share", "NetTabTest", "sort");
        // The listing starts in time order, newest first.
        assertEquals(Arrays.asList("b.txt", "a.txt", "c.txt"), names(lv));

        device.netListFragment.getView().findViewById(R.id.net_list_sort).performClick();
        inWindow(R.id.sort_name).performClick();
        Host.waitFor("name order", () -> names(lv).equals(Arrays.asList("a.txt", "b.txt", "c.txt")));
        assertEquals("文件名", text(device, R.id.sort_tv).getText().toString());

        device.netListFragment.getView().findViewById(R.id.net_list_sort).performClick();
        inWindow(R.id.sort_time).performClick();
        Host.waitFor("time order", () -> names(lv).equals(Arrays.asList("b.txt", "a.txt", "c.txt")));
        assertEquals("时间", text(device, R.id.sort_tv).getText().toString());
    }

    @Test
    public void videoAndAudioOpenAViewIntentOnTheSmbUrl() throws Exception {
        folder("media", "v.mp4", "video", "s.mp3", "audio");
        DeviceActivity device = Host.startDevice();
        ListView lv = walk(device, "TESTBOX", "share", "NetTabTest", "media");
        // Each case pairs a file name with the MIME type the view intent must carry.
        String[][] cases = {{"v.mp4", "video/mp4"}, {"s.mp3", "audio/mpeg"}};
        for (String[] c : cases) {
            click(lv, c[0]);
            Intent it = waitForStarted(device);
            assertEquals(Intent.ACTION_VIEW, it.getAction());
            assertEquals(Uri.parse(Host.SMB + "NetTabTest/media/" + c[0]), it.getData());
            assertEquals(c[1], it.getType());
        }
    }

    @Test
    public void textFileShowsInOpenTxtActivity() throws Exception {
        folder("text", "note.txt", "first line\n第二行");
        DeviceActivity device = Host.startDevice();
        ListView lv = walk(device, "TESTBOX", "share", "NetTabTest", "text");
        click(lv, "note.txt");
        Intent it = waitForStarted(device);
        assertEquals(OpenTxtActivity.class.getName(), it.getComponent().getClassName());
        OpenTxtActivity txt = Robolectric.buildActivity(OpenTxtActivity.class, it).setup().get();
        TextView shown = txt.findViewById(R.id.text);
        Host.waitFor("the text", () -> shown.getText().length() > 0);
        // Each line is shown followed by a newline, so the last line gains one the file does not
        // have.
        assertEquals("first line\n第二行\n", shown.getText().toString());
        assertEquals("note.txt", ((TextView) txt.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void otherFileIsCopiedToTheCacheThenViewed() throws Exception {
        folder("other", "data.pdf", "%PDF-1.4 pretend");
        DeviceActivity device = Host.startDevice();
        ListView lv = walk(device, "TESTBOX", "share", "NetTabTest", "other");
        click(lv, "data.pdf");
        Intent it = waitForStarted(device);
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("application/pdf", it.getType());
        // Other types are copied first into the app cache's ACache folder, under the file's own
        // name, and viewed from there.
        File local = new File(it.getData().getPath());
        assertEquals(new File(device.getCacheDir(), "ACache/data.pdf"), local);
        assertEquals("%PDF-1.4 pretend", FileUtils.readFileToString(local, "UTF-8"));

        // changed on the server, same size: opened again, the copy is the new one
        FileUtils.write(new File(Host.SHARE, "NetTabTest/other/data.pdf"), "%PDF-1.4 changed", "UTF-8");
        // The new text has the same length as the old, so the test shows the copy is refreshed
        // even when the size is unchanged.
        click(lv, "data.pdf");
        assertEquals(local, new File(waitForStarted(device).getData().getPath()));
        assertEquals("%PDF-1.4 changed", FileUtils.readFileToString(local, "UTF-8"));
    }

    public static Intent waitForStarted(DeviceActivity device) throws Exception {
        // A one-element array carries the result out of the lambda. Each poll takes the next
        // started activity off the queue, so the first non-null one is returned.
        final Intent[] started = new Intent[1];
        Host.waitFor("a started activity", () -> (started[0] = shadowOf(device).getNextStartedActivity()) != null);
        return started[0];
    }
}
