/*
 * Robolectric tests that drive the device screen to queue SMB downloads and uploads, run the
 * LoadService request by hand, and then check the bytes on both ends, the transfer list rows and
 * the database tables. The helpers find and click list rows by name, answer the transfer page's
 * delete dialog, and start LoadService directly with a FileInfo, so failure cases can be set up
 * without the UI. Each test works in its own folder under Host.SHARE, which the tests reach as
 * Host.SMB + "TransferTest/". Downloads land in LoadService.DOWNLOAD_PATH. Transfers finish on
 * pool threads, so checks wait with Host.waitFor instead of asserting at once.
 */
package com.valsaza.valsaza.main.download;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valsaza.valsaza.Host;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.FileInfo;
import com.valsaza.valsaza.entity.SmbInfo;
import com.valsaza.valsaza.main.DeviceActivity;
import com.valsaza.valsaza.main.locad.POtherActivity;
import com.valsaza.valsaza.service.LoadService;
import com.valsaza.valsaza.utils.DB.FileDBHelper;
import com.valsaza.valsaza.utils.DB.FileDBUtils;
import com.valsaza.valsaza.utils.DB.loadDB.DownloadTask;
import com.valsaza.valsaza.utils.DB.loadDB.LoadDBHelper;
import com.valsaza.valsaza.utils.DB.loadDB.UploadTask;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    /** test.db and thread.db of a fresh install: their helpers are static, so they outlive a test's application. */
    @Before
    public void freshDatabases() throws Exception {
        // getDeclaredField throws if either class has no field named helper, which fails every
        // test here before it starts.
        for (Class<?> c : new Class<?>[]{FileDBHelper.class, LoadDBHelper.class}) {
            Field helper = c.getDeclaredField("helper");
            helper.setAccessible(true);
            helper.set(null, null);
        }
    }

    /**
     * Deletes and recreates TransferTest/<name> under the share, so no file from an earlier run
     * can satisfy a check. The assert fails the test if mkdirs cannot create the folder, and
     * setWritable(true, false) grants write access to every user, not only the owner.
     */
    static File fresh(String name) throws Exception {
        File dir = new File(Host.SHARE, "TransferTest/" + name);
        FileUtils.deleteDirectory(dir);
        assertTrue(dir.mkdirs());
        dir.setWritable(true, false);
        return dir;
    }

    /**
     * The Random is seeded with the size, so the same n always gives the same bytes: write(f,
     * 100000) twice leaves identical content. The retry test relies on that when it compares the
     * first array after rewriting the file.
     */
    static byte[] write(File f, int n) throws Exception {
        byte[] b = new byte[n];
        new Random(n).nextBytes(b);
        FileUtils.writeByteArrayToFile(f, b);
        f.setWritable(true, false);
        return b;
    }

    static int find(ListView lv, String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            boolean named = o instanceof File ? ((File) o).getName().equals(name)
                    : name.equals(((SmbInfo) o).getFileName()) || name.equals(((SmbInfo) o).getFilePath());
            if (named) return i;
        }
        return -1;
    }

    static void click(ListView lv, String name, boolean longClick) throws Exception {
        // The net listing can fill in after the click that asked for it, so this waits for the row
        // and only then reads its position. getView with a null convertView builds a fresh row
        // view to hand to the listeners, and a long click calls the listener directly, passing the
        // position as the id too.
        Host.waitFor(name, () -> find(lv, name) >= 0);
        int pos = find(lv, name);
        View v = lv.getAdapter().getView(pos, null, lv);
        if (longClick) lv.getOnItemLongClickListener().onItemLongClick(lv, v, pos, pos);
        else lv.performItemClick(v, pos, pos);
    }

    /** Runs the LoadService request that the app started last. */
    static void runLoad(Application app) {
        Intent i;
        // Consumes the started-service intents in queue order and discards any that target another
        // service. Only the first LoadService intent found is built and given startCommand with
        // start id 1.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent().getClassName().equals(LoadService.class.getName())) {
                Robolectric.buildService(LoadService.class, i).create().startCommand(0, 1);
                return;
            }
        }
        // The queue ran out with no LoadService intent.
        fail("no LoadService request");
    }

    /**
     * Both transfer lists hold FileInfo items, so the cast holds for down_lv and up_lv.
     */
    static FileInfo row(ListView lv, int i) {
        return (FileInfo) lv.getAdapter().getItem(i);
    }

    /**
     * The shadow window manager keeps every view added to the activity's window, and the last one
     * added is the dialog that was just opened.
     */
    static View popup(android.app.Activity a) {
        java.util.List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl)
                org.robolectric.shadow.api.Shadow.extract(a.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /** Edit, check the first row, delete, and answer the dialog: its box says whether the phone's file goes too. */
    static void deleteFirst(DeviceActivity device, ListView list, boolean deleteLocal) throws Exception {
        // The first click on net_delete_re enters edit mode and the checkbox ticks the first
        // visible row. The second click on the same view asks to delete, which opens the dialog.
        View edit = device.findViewById(R.id.net_delete_re);
        edit.performClick();
        list.getChildAt(0).findViewById(R.id.item_down_cb).performClick();
        edit.performClick();
        View dialog = popup(device);
        // The first child of msg_re is the box; it is clicked only when the phone's file should go
        // too.
        if (deleteLocal) ((ViewGroup) dialog.findViewById(R.id.msg_re)).getChildAt(0).performClick();
        // The dialog is answered with its R.id.no button; the wait then holds until the list is
        // empty.
        dialog.findViewById(R.id.no).performClick();
        Host.waitFor("deleted", () -> list.getAdapter().getCount() == 0);
    }

    static void assertOpens(DeviceActivity device, ListView list, File local, String type) {
        // getNextStartedActivity consumes the intent, so each call checks the activity that this
        // click started. The file must open as ACTION_VIEW with the file Uri and the given MIME
        // type.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent view = shadowOf(device).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(local), view.getData());
        assertEquals(type, view.getType());
    }

    /**
     * A transfer counts as finished only when its single row is at 100, the list has drawn exactly
     * one child, and that child's progress bar is GONE.
     */
    static boolean done(ListView list) {
        return list.getAdapter().getCount() == 1 && row(list, 0).getProgress() == 100 && list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.item_down_pb).getVisibility() == View.GONE;
    }

    @Test
    public void downloadFromTheNetTab() throws Exception {
        // 3 * 1024 * 1024 + 5 = 3145733 bytes, a size that is not a whole number of mebibytes.
        byte[] data = write(new File(fresh("down"), "clip.mp4"), 3 * 1024 * 1024 + 5);
        DeviceActivity device = Host.startDevice();
        ListView net = device.findViewById(R.id.net_list_lv);
        click(net, "127.0.0.1", false);
        click(net, "share", false);
        click(net, "TransferTest", false);
        click(net, "down", false);
        // A long press selects clip.mp4; main_down queues its download, and main_rb3 switches to
        // the transfer pages.
        click(net, "clip.mp4", true);
        device.findViewById(R.id.main_down).performClick();
        device.findViewById(R.id.main_rb3).performClick();
        Host.waitFor("down page", () -> device.downloadFragment.downFragment.getView() != null);
        ListView list = device.downloadFragment.downFragment.getView().findViewById(R.id.down_lv);
        // The service runs only when runLoad starts it, and the wait then covers the download
        // itself.
        runLoad(device.getApplication());
        Host.waitFor("download", () -> done(list));
        File local = new File(LoadService.DOWNLOAD_PATH, "clip.mp4");
        assertArrayEquals(data, FileUtils.readFileToByteArray(local));
        assertOpens(device, list, local, "video/mp4");
        // After a finished download, no rows are left in thread_info_down.
        assertEquals(0, LoadDBHelper.getInstance(device).getReadableDatabase()
                .rawQuery("select * from thread_info_down", null).getCount());

        // Passing false removes the row and the down-table record but keeps the downloaded file,
        // as the next two checks show.
        deleteFirst(device, list, false);
        assertTrue(new FileDBUtils(device).checkListAllLoadInfo(FileDBUtils.DOWN_TABLE).isEmpty());
        assertArrayEquals(data, FileUtils.readFileToByteArray(local));
    }

    @Test
    public void uploadFromALocalScreen() throws Exception {
        File dir = fresh("up");
        DeviceActivity device = Host.startDevice();
        device.findViewById(R.id.main_rb3).performClick();
        ViewPager pager = device.findViewById(R.id.load_vp);
        Host.waitFor("pager", () -> pager.getWidth() > 0);
        pager.beginFakeDrag(); // a swipe to the upload page
        // A negative offset of 60% of the width drags past the halfway point, so the pager settles
        // on page 1.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        Host.waitFor("upload page", () -> pager.getCurrentItem() == 1 && device.downloadFragment.upFragment.isVisible());

        File local = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        // 2 * 1024 * 1024 + 7 = 2097159 bytes.
        byte[] data = write(local, 2 * 1024 * 1024 + 7);
        // The extras that StorageActivity hands on from the net tab's upload.
        Intent forward = new Intent(device, POtherActivity.class)
                .putExtra("upload", true).putExtra("smb", Host.SMB + "TransferTest/up/");
        POtherActivity other = Robolectric.buildActivity(POtherActivity.class, forward).setup().get();
        // A long press selects notes.txt, and other_up_btn asks for the upload into the "smb"
        // folder given in the extras.
        click(other.findViewById(R.id.other_lv), "notes.txt", true);
        other.findViewById(R.id.other_up_btn).performClick();
        // The screen lists the share on a pool thread before it starts LoadService.
        Host.waitFor("the upload request", () -> shadowOf(device.getApplication()).getAllStartedServices().stream()
                .anyMatch(i -> i.getComponent().getClassName().equals(LoadService.class.getName())));
        runLoad(device.getApplication());
        // The upload goes through Host.SMB into the share folder that fresh("up") created, so the
        // bytes are read back from dir.
        ListView list = device.downloadFragment.upFragment.getView().findViewById(R.id.up_lv);
        Host.waitFor("upload", () -> done(list));
        File remote = new File(dir, "notes.txt");
        assertArrayEquals(data, FileUtils.readFileToByteArray(remote));
        assertOpens(device, list, local, "text/plain");

        // Passing true removes the phone's copy but never the file on the share.
        deleteFirst(device, list, true);
        assertFalse(local.exists());
        assertTrue(remote.exists());

        TabLayout tabs = device.findViewById(R.id.load_tl);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        Host.waitFor("download page", () -> pager.getCurrentItem() == 0);
    }

    /** Starts LoadService as NetListFragment.down (START_DOWN, the phone folder) and the local screens' upload (START_UP, the SMB folder) build it. */
    static void start(DeviceActivity device, String action, String url, String local) {
        FileInfo info = new FileInfo();
        // A download is named after the remote file and an upload after the phone file: folder +
        // "gone.mp4" gives "gone.mp4", and phone + "ok.txt" gives "ok.txt".
        info.setFileName(new File(action.equals(LoadService.START_DOWN) ? url : local).getName());
        info.setUrl(url);
        info.setLocalFile(local);
        info.setProgress(0L);
        Intent intent = new Intent(device, LoadService.class).setAction(action).putExtra("fileinfo", info);
        // The service runs synchronously on this thread up to the point where it hands the
        // transfer on.
        Robolectric.buildService(LoadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void failedTransfersKeepTheirRowsAndAFinishedOneMarksOnlyItsOwn() throws Exception {
        File dir = fresh("fail");
        File gone = new File(dir, "gone.mp4");
        write(gone, 100000);
        byte[] down = write(new File(dir, "ok.mp4"), 200000);
        DeviceActivity device = Host.startDevice();
        device.findViewById(R.id.main_rb3).performClick();
        Host.waitFor("pages", () -> device.downloadFragment.upFragment.getView() != null);
        ListView downs = device.downloadFragment.downFragment.getView().findViewById(R.id.down_lv);
        ListView ups = device.downloadFragment.upFragment.getView().findViewById(R.id.up_lv);
        FileDBUtils db = new FileDBUtils(device);
        String folder = Host.SMB + "TransferTest/fail/";
        String phone = Environment.getExternalStorageDirectory() + "/";

        // The file leaves the share once the service has sized the phone's copy, before its transfer runs.
        new File(LoadService.DOWNLOAD_PATH, "gone.mp4").delete();
        start(device, LoadService.START_DOWN, folder + "gone.mp4", LoadService.DOWNLOAD_PATH);
        File goneLocal = new File(LoadService.DOWNLOAD_PATH, "gone.mp4");
        // Polls for up to 400 × 50 ms = 20 s until the phone's copy reaches the full 100000 bytes.
        for (int i = 0; i < 400 && goneLocal.length() != 100000; i++) Thread.sleep(50);
        assertTrue(gone.delete()); // the main looper has not run: the transfer starts only when it does
        // No server answers on 127.0.0.2.
        start(device, LoadService.START_DOWN, "smb://127.0.0.2/share/lost.mp4", LoadService.DOWNLOAD_PATH);
        // Only after this row appears is the next download started.
        Host.waitFor("gone's row", () -> db.checkListAllLoadInfo(FileDBUtils.DOWN_TABLE).size() == 1);
        start(device, LoadService.START_DOWN, folder + "ok.mp4", LoadService.DOWNLOAD_PATH);
        // The third download is the second row in the list; the first row stays at 0, and the
        // second table row carries id 1.
        Host.waitFor("download", () -> downs.getAdapter().getCount() == 2 && row(downs, 1).getProgress() == 100);
        assertEquals(0, row(downs, 0).getProgress());
        assertEquals(1, db.checkListAllLoadInfo(FileDBUtils.DOWN_TABLE).get(1).getId());
        assertArrayEquals(down, FileUtils.readFileToByteArray(new File(LoadService.DOWNLOAD_PATH, "ok.mp4")));

        byte[] up = write(new File(phone + "ok.txt"), 300000);
        // Goes to a host where no server answers, like lost.mp4 above.
        start(device, LoadService.START_UP, "smb://127.0.0.2/share/", phone + "ok.txt");
        // A phone file that no longer exists.
        start(device, LoadService.START_UP, folder, phone + "missing.txt");
        // The next upload is started only after this row appears.
        Host.waitFor("missing's row", () -> db.checkListAllLoadInfo(FileDBUtils.UP_TABLE).size() == 1);
        start(device, LoadService.START_UP, folder, phone + "ok.txt");
        // As with the downloads, the finished upload is the second row and the failed one stays at
        // 0.
        Host.waitFor("upload", () -> ups.getAdapter().getCount() == 2 && row(ups, 1).getProgress() == 100);
        assertEquals(0, row(ups, 0).getProgress());
        assertEquals(1, db.checkListAllLoadInfo(FileDBUtils.UP_TABLE).get(1).getId());
        assertArrayEquals(up, FileUtils.readFileToByteArray(new File(dir, "ok.txt")));
    }

    /** The transfer pool of a task class: a failed transfer sends nothing, so its end is read there. */
    static ThreadPoolExecutor pool(Class<?> task) throws Exception {
        // Reads the static field named service in the task class; the cast fails if it is not a
        // ThreadPoolExecutor.
        Field service = task.getDeclaredField("service");
        service.setAccessible(true);
        return (ThreadPoolExecutor) service.get(null);
    }

    @Test
    public void aFailedTransferStartedAgainResumesInItsOwnRow() throws Exception {
        File dir = fresh("again");
        File clip = new File(dir, "clip.mp4");
        byte[] down = write(clip, 100000);
        DeviceActivity device = Host.startDevice();
        device.findViewById(R.id.main_rb3).performClick();
        Host.waitFor("pages", () -> device.downloadFragment.upFragment.getView() != null);
        ListView downs = device.downloadFragment.downFragment.getView().findViewById(R.id.down_lv);
        ListView ups = device.downloadFragment.upFragment.getView().findViewById(R.id.up_lv);
        String folder = Host.SMB + "TransferTest/again/";
        String phone = Environment.getExternalStorageDirectory() + "/";

        // Fails as gone.mp4 above; then the file is back on the share and the download is started again.
        ThreadPoolExecutor downPool = pool(DownloadTask.class);
        // Saving the completed count first lets the wait below notice the end of this run's failed
        // task, which shows nothing in the list.
        long downRan = downPool.getCompletedTaskCount();
        File local = new File(LoadService.DOWNLOAD_PATH, "clip.mp4");
        local.delete();
        start(device, LoadService.START_DOWN, folder + "clip.mp4", LoadService.DOWNLOAD_PATH);
        for (int i = 0; i < 400 && local.length() != 100000; i++) Thread.sleep(50);
        assertTrue(clip.delete());
        Host.waitFor("the failed download", () -> downPool.getCompletedTaskCount() > downRan);
        // Rewriting with the same size gives the same seeded bytes, so down still matches the
        // share file.
        write(clip, 100000);
        start(device, LoadService.START_DOWN, folder + "clip.mp4", LoadService.DOWNLOAD_PATH);
        // A count of 1 means the second start reused the failed download's row rather than adding
        // one.
        Host.waitFor("download", () -> downs.getAdapter().getCount() == 1 && row(downs, 0).getProgress() == 100);
        assertArrayEquals(down, FileUtils.readFileToByteArray(local));

        // An upload, the second row, fails while its phone file is not there yet, then is started again.
        write(new File(phone + "first.txt"), 1000);
        start(device, LoadService.START_UP, folder, phone + "first.txt");
        Host.waitFor("first upload", () -> ups.getAdapter().getCount() == 1 && row(ups, 0).getProgress() == 100);
        ThreadPoolExecutor upPool = pool(UploadTask.class);
        long upRan = upPool.getCompletedTaskCount();
        // Makes sure late.txt is missing, so its first upload fails.
        new File(phone + "late.txt").delete();
        start(device, LoadService.START_UP, folder, phone + "late.txt");
        Host.waitFor("the failed upload", () -> upPool.getCompletedTaskCount() > upRan);
        byte[] up = write(new File(phone + "late.txt"), 200000);
        start(device, LoadService.START_UP, folder, phone + "late.txt");
        // A count of 2 means the retried upload stayed in the second row and no third row was
        // added.
        Host.waitFor("upload", () -> ups.getAdapter().getCount() == 2 && row(ups, 1).getProgress() == 100);
        assertArrayEquals(up, FileUtils.readFileToByteArray(new File(dir, "late.txt")));
        assertEquals(1, new FileDBUtils(device).checkListAllLoadInfo(FileDBUtils.UP_TABLE).get(1).getId());
    }
}
