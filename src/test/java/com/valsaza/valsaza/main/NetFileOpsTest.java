/*
 * End-to-end tests of the net tab's file jobs against the loopback Samba share. Each test starts
 * from an empty DIR on the share, writes files there through the host file system, and opens the
 * activity with Host.startDevice. It then walks host, share and DIR by tapping list entries and
 * drives buttons, dialogs and popups. Results are checked on disk or in the list. The helpers
 * share the device, net and lv fields, so openDir, or the same three assignments, must run before
 * pos, tap or press. Every wait polls through Host.waitFor, because the listing and the file jobs
 * finish on pool threads.
 */
package com.valsaza.valsaza.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.valsaza.valsaza.Host;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.FolderInfo;
import com.valsaza.valsaza.entity.SmbInfo;
import com.valsaza.valsaza.main.locad.StorageActivity;
import com.valsaza.valsaza.service.LoadService;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import jcifs.smb.SmbFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The net tab's file jobs inside a folder of the share (create, rename, delete, copy, move, download,
 * upload) and a host whose server is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class NetFileOpsTest {

    /**
     * The same folder on the share for every test; its name is also the entry tapped in openDir.
     */
    private static final File DIR = new File(Host.SHARE, "NetFileOpsTest");
    private DeviceActivity device;
    private NetListFragment net;
    private ListView lv;

    @Before
    public void setUp() throws Exception {
        // Clears what an earlier test left behind, so listings and file checks see only this
        // test's files.
        FileUtils.deleteDirectory(DIR);
        assertTrue(DIR.mkdirs());
    }

    /** Writes a file on the share under DIR. */
    private static void put(String path, String text) throws Exception {
        FileUtils.writeStringToFile(new File(DIR, path), text, "UTF-8");
    }

    /**
     * A linear search over the adapter by file name. It returns -1 when the name is absent, which
     * waitListed treats as not listed.
     */
    private int pos(String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((SmbInfo) lv.getAdapter().getItem(i)).getFileName().equals(name)) return i;
        }
        return -1;
    }

    private void waitListed(String name, boolean listed) throws Exception {
        // Polls until the entry's presence matches the wanted state, so the same helper waits for
        // an entry to appear or to vanish.
        Host.waitFor(name + (listed ? " listed" : " gone"), () -> (pos(name) >= 0) == listed);
    }

    /** Taps an entry of the list, as a user does. */
    private void tap(String name) throws Exception {
        waitListed(name, true);
        int p = pos(name);
        // The item view is made with getView rather than taken from the list's children, so the
        // tap works even when the list has no laid-out children.
        lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, p);
    }

    /** Long-presses an entry: edit mode with that entry checked. */
    private void press(String name) throws Exception {
        waitListed(name, true);
        int p = pos(name);
        // The long-click listener is called directly with a fresh item view; per the doc, this
        // opens edit mode with the entry checked.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(p, null, lv), p, p);
    }

    /** DeviceActivity, the host TESTBOX, the share, then DIR, whose listing shows {@code first}. */
    private void openDir(String first) throws Exception {
        // startDevice already stubs loopback Wi-Fi, the server and storage; TESTBOX is the host
        // the scan finds on loopback.
        device = Host.startDevice();
        net = device.netListFragment;
        lv = (ListView) net.view.findViewById(R.id.net_list_lv);
        tap("TESTBOX");
        tap("share");
        tap(DIR.getName());
        waitListed(first, true);
    }

    /** A view of a shown popup or dialog window, found by id. */
    private View popupView(Object idOrClass) {
        WindowManagerImpl wm = (WindowManagerImpl) device.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // Windows are searched from the last added, so the most recent popup or dialog wins. A
        // window that holds the view but is not shown is skipped.
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = find(views.get(i), idOrClass);
            if (v != null && views.get(i).isShown()) return v;
        }
        throw new AssertionError("no window shows " + idOrClass);
    }

    private static View find(View v, Object idOrClass) {
        // An Integer id is compared with the boxed view id, and a Class with the exact runtime
        // class, so a subclass does not match a Class argument.
        if (idOrClass.equals(v.getId()) || idOrClass.equals(v.getClass())) return v;
        // A depth-first search that returns the first match in child order, or null when no view
        // matches.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), idOrClass);
            if (found != null) return found;
        }
        return null;
    }

    /** Types a name in a dialog's field and taps its confirm button (确定, the view "no"). */
    private static void confirm(EditText field, String text) {
        field.setText(text);
        // The button is looked up from the field's root view, so it is the one in the same dialog
        // window as the field.
        field.getRootView().findViewById(R.id.no).performClick();
    }

    @Test
    public void createsAFolderAndRefusesAnEmptyName() throws Exception {
        put("a.txt", "a");
        openDir("a.txt");
        net.netListCreate.performClick();
        // The folder is checked on disk as well as in the list, so a listing-only change would
        // fail the test.
        confirm(net.createEt, "made");
        waitListed("made", true);
        assertTrue(new File(DIR, "made").isDirectory());

        net.netListCreate.performClick();
        // An empty name must not create anything; the test waits for the toast the tab shows for
        // it.
        confirm(net.createEt, "");
        Host.waitFor("toast", () -> "文件夹已存在，无需重复创建哦！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void renamesAFileKeepingItsExtensionAndAFolder() throws Exception {
        put("a.txt", "text a");
        put("f/in.txt", "in");
        openDir("a.txt");
        press("a.txt");
        device.mainRename.performClick();
        // The rename field starts with the name without its extension ("a" for a.txt), and the
        // extension is added back ("b" becomes b.txt).
        assertEquals("a", net.renameEt.getText().toString());
        confirm(net.renameEt, "b");
        waitListed("b.txt", true);
        assertEquals("text a", FileUtils.readFileToString(new File(DIR, "b.txt"), "UTF-8"));
        assertTrue(!new File(DIR, "a.txt").exists());

        press("f");
        device.mainRename.performClick();
        confirm(net.renameEt, "g");
        waitListed("g", true);
        assertTrue(new File(DIR, "g/in.txt").isFile());

        press("g");
        device.mainRename.performClick();
        confirm(net.renameEt, "");
        Host.waitFor("toast", () -> "文件名不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(DIR, "g").isDirectory());

        put("noext", "n"); // a file name with no dot is edited and kept whole
        // noext was written after the listing was read, so a refresh is needed before it can be
        // pressed.
        net.netXrv.startRefresh();
        press("noext");
        device.mainRename.performClick();
        assertEquals("noext", net.renameEt.getText().toString());
        confirm(net.renameEt, "plain");
        waitListed("plain", true);
        assertEquals("n", FileUtils.readFileToString(new File(DIR, "plain"), "UTF-8"));
    }

    @Test
    public void aFailedPasteOrDeleteIsReported() throws Exception {
        put("a.txt", "a");
        openDir("a.txt");
        press("a.txt");
        device.mainMore.performClick();
        popupView(R.id.popup_copy).performClick();
        // The copied file is pasted into the folder it came from; the tab must report the refusal
        // with a toast.
        device.mainPaste.performClick(); // into its own folder: the server refuses
        Host.waitFor("toast", () -> "粘贴失败！".equals(ShadowToast.getTextOfLatestToast()));

        // FILE_NO_SHARE opens the file with no sharing allowed, so while this stream is open the
        // server refuses the tab's delete.
        SmbFile busy = new SmbFile(Host.SMB + DIR.getName() + "/a.txt", "", null, SmbFile.FILE_NO_SHARE);
        try (InputStream in = busy.getInputStream()) { // held open elsewhere, not to be shared
            press("a.txt");
            device.mainDelete.performClick();
            Host.waitFor("toast", () -> "删除失败！".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Checked after the stream is closed: the failed delete must leave the file in place.
        assertTrue(new File(DIR, "a.txt").exists());
    }

    @Test
    public void deletesTheTickedFolderWithItsContentsAndFile() throws Exception {
        put("d/x.txt", "x");
        put("d/sub/y.txt", "y");
        put("e.txt", "e");
        put("keep.txt", "k");
        openDir("d");
        // Ticks are made through each entry's checkbox, so two entries, a folder with nested
        // contents and a file, are deleted in one job.
        net.cancelTv.performClick(); // 编辑: a box on each entry
        for (String name : new String[]{"d", "e.txt"}) {
            int p = pos(name);
            // A fresh item view is used so the click reaches the entry's own checkbox; keep.txt
            // stays unticked and must survive.
            lv.getAdapter().getView(p, null, lv).findViewById(R.id.item_cb).performClick();
        }
        device.mainDelete.performClick();
        Host.waitFor("d and e.txt deleted", () -> !new File(DIR, "d").exists() && !new File(DIR, "e.txt").exists());
        // Each deleted entry asks for a refresh, and one asked for while a listing runs is dropped,
        // so a listing read before the last delete can stay: the user pulls down again.
        Host.waitFor("d and e.txt gone", () -> {
            net.netXrv.startRefresh();
            return pos("d") < 0 && pos("e.txt") < 0;
        });
        assertTrue(new File(DIR, "keep.txt").exists());
    }

    private void openFolderAndPaste(String folder, String pasted) throws Exception {
        tap(folder);
        // The title must change first; a paste made before the folder opens would land in the
        // folder still shown.
        Host.waitFor(folder + " shown", () -> folder.equals(net.netTitle.getText().toString()));
        device.mainPaste.performClick();
        waitListed(pasted, true);
    }

    @Test
    public void copiesAFolderAndMovesAFileIntoAnotherFolder() throws Exception {
        put("c/x.txt", "copied");
        put("m.txt", "moved");
        assertTrue(new File(DIR, "dst").mkdir());
        openDir("dst");
        press("c");
        device.mainMore.performClick();
        popupView(R.id.popup_copy).performClick();
        openFolderAndPaste("dst", "c");
        assertEquals("copied", FileUtils.readFileToString(new File(DIR, "dst/c/x.txt"), "UTF-8"));
        // A copy leaves the source in place.
        assertTrue(new File(DIR, "c/x.txt").exists());

        net.netListBack.performClick();
        press("m.txt");
        device.mainMove.performClick();
        openFolderAndPaste("dst", "m.txt");
        assertEquals("moved", FileUtils.readFileToString(new File(DIR, "dst/m.txt"), "UTF-8"));
        // A move removes the source, and this may finish after the pasted entry is listed, so it
        // is waited for.
        Host.waitFor("the moved file gone from its folder", () -> !new File(DIR, "m.txt").exists());
    }

    /** Runs each LoadService start that the tab asked for, as the system would. */
    private int runLoadService() {
        int n = 0;
        // Drains the application's queue of started services. Entries for other services are taken
        // off the queue as well but not run.
        for (Intent it; (it = shadowOf(device.getApplication()).getNextStartedService()) != null; ) {
            if (LoadService.class.getName().equals(it.getComponent().getClassName())) {
                // Each LoadService start is run by hand with flags 0 and start id 1; Robolectric
                // does not start services by itself.
                Robolectric.buildService(LoadService.class, it).create().startCommand(0, 1);
                n++;
            }
        }
        return n;
    }

    private static void waitSame(File onShare, File onPhone) throws Exception {
        // The share's bytes are read once; the phone copy is polled until it exists and matches
        // them byte for byte.
        byte[] want = FileUtils.readFileToByteArray(onShare);
        Host.waitFor(onPhone + " downloaded", () -> onPhone.isFile()
                && Arrays.equals(want, FileUtils.readFileToByteArray(onPhone)));
    }

    @Test
    public void downloadsAFileAndAFolderIntoMyRS1000() throws Exception {
        byte[] bytes = new byte[300 * 1024];
        // The fixed seed 3 gives the same 300 KiB of content on each run, large enough that the
        // download is not a single tiny read.
        new Random(3).nextBytes(bytes);
        File bin = new File(DIR, "f.bin");
        FileUtils.writeByteArrayToFile(bin, bytes);
        put("dl/x.txt", "x in dl");
        put("dl/sub/y.txt", "y in sub");
        put("p.png", "an image");
        File phone = new File(LoadService.DOWNLOAD_PATH);
        FileUtils.deleteDirectory(phone);
        openDir("f.bin");

        press("f.bin");
        device.mainDown.performClick();
        assertEquals(1, runLoadService());
        waitSame(bin, new File(phone, "f.bin"));

        press("dl");
        device.mainDown.performClick();
        int[] asked = {0};
        // One service start per file in the folder, x.txt and sub/y.txt, is expected. Each poll
        // drains the queue, so the counts are summed across polls until they reach two.
        Host.waitFor("two downloads asked", () -> (asked[0] += runLoadService()) == 2);
        waitSame(new File(DIR, "dl/x.txt"), new File(phone, "dl/x.txt"));
        waitSame(new File(DIR, "dl/sub/y.txt"), new File(phone, "dl/sub/y.txt"));

        tap("p.png"); // pages through this folder's images, not the downloaded folder's
        List<String> images = NetTabTest.waitForStarted(device).getStringArrayListExtra("list");
        // Only p.png is an image in DIR, so the viewer's list holds exactly its SMB URL, with no
        // images from the downloaded folder.
        assertEquals(Arrays.asList(Host.SMB + DIR.getName() + "/p.png"), images);
    }

    @Test
    public void uploadOpensStorageInUploadModeForTheFolder() throws Exception {
        put("a.txt", "a");
        openDir("a.txt");
        net.netListUp.performClick();
        GridView grid = (GridView) popupView(GridView.class);
        int p = 0;
        while (!((FolderInfo) grid.getAdapter().getItem(p)).getType().equals("photo")) p++;
        grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
        Intent it = shadowOf(device).getNextStartedActivity();
        assertEquals(StorageActivity.class.getName(), it.getComponent().getClassName());
        assertTrue(it.getBooleanExtra("upload", false));
        // The upload target is the open folder's SMB URL, with its trailing slash.
        assertEquals(Host.SMB + DIR.getName() + "/", it.getStringExtra("smb"));
        assertEquals("图片", it.getStringExtra("type"));
    }

    @Test
    public void aHostWhoseServerIsGoneListsNothing() throws Exception {
        device = Host.startDevice();
        net = device.netListFragment;
        lv = (ListView) net.view.findViewById(R.id.net_list_lv);
        waitListed("TESTBOX", true);
        net.host.get(0).setFilePath("127.0.0.2"); // nothing listens there
        tap("TESTBOX");
        Host.waitFor("the host opened", () -> "TESTBOX".equals(net.netTitle.getText().toString()));
        // The title shows the host was entered, yet the failed listing leaves the list empty.
        assertEquals(0, lv.getAdapter().getCount());
    }
}
