/*
 * Exercises auto backup from the me tab down to the files on the share. setUp starts
 * DeviceActivity and records the BackupService start it makes. It then empties the share's
 * AutoBackupTest folder, grants storage permission and switches tabs. The helpers walk the screens
 * in order: autoBackup, backupScreen, choosePath or pathScreen, a chooser, then save. Each helper
 * builds the next activity from the start its caller recorded and hands each finished result back
 * by hand. The tests then build and start BackupService directly, and check the share's contents,
 * the stored preferences, including the last sent media id, and the badge counts seen while
 * uploads run. Some tests write the preferences directly and skip the screens.
 */
package com.valsaza.valsaza.main.user;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaza.valsaza.Beas.ImageBean;
import com.valsaza.valsaza.Host;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.SmbInfo;
import com.valsaza.valsaza.main.DeviceActivity;
import com.valsaza.valsaza.main.locad.POtherActivity;
import com.valsaza.valsaza.main.locad.PPhotoActivity;
import com.valsaza.valsaza.main.user.backup.AutoBackupActivity;
import com.valsaza.valsaza.main.user.backup.BackupActivity;
import com.valsaza.valsaza.main.user.backup.BackupInformationActivity;
import com.valsaza.valsaza.main.user.backup.PathActivity;
import com.valsaza.valsaza.service.BackupService;
import com.valsaza.valsaza.utils.SharedPreferenceUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The me tab's auto backup, from DeviceActivity to the files on the share. */
@RunWith(RobolectricTestRunner.class)
public class AutoBackupTest {

    /**
     * The share folder each test empties and backs up into; TARGET names the same folder as an SMB
     * URL.
     */
    static final File DIR = new File(Host.SHARE, "AutoBackupTest");
    static final String TARGET = Host.SMB + "AutoBackupTest/";
    DeviceActivity device;
    /**
     * Kept so tests that store settings directly can run the service from the same intent
     * DeviceActivity sent.
     */
    Intent deviceStart; // DeviceActivity starts BackupService
    File phone;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        device = Host.startDevice();
        deviceStart = shadowOf(device).getNextStartedService();
        // Deleting and then recreating the folder gives each test an empty target; the assertion
        // fails the test if the folder cannot be made.
        FileUtils.deleteDirectory(DIR);
        assertTrue(DIR.mkdirs());
        phone = Environment.getExternalStorageDirectory();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Switches to the tab whose fragment holds the auto backup row that autoBackup() clicks.
        device.findViewById(R.id.main_rb4).performClick();
    }

    /**
     * Takes the next start recorded on from, checks that it is the expected screen and builds it
     * through resume. A start for another screen fails the assertion, so the calls must follow the
     * order in which the screens were started.
     */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The finished child's result handed back to the screen that started it for a result. */
    static void result(Activity caller, Activity child) {
        // The result is only complete once the child has finished, so a child that is still open
        // fails here before anything is delivered.
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Matches each row by its type: an SmbInfo or File by exact name, anything else by a substring
     * of toString(). It returns -1 when no row matches, and click and longClick reject that value.
     */
    static int row(ListView lv, String name) {
        for (int i = 0; i < lv.getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof SmbInfo ? ((SmbInfo) item).getFileName().equals(name)
                    : item instanceof File ? ((File) item).getName().equals(name) : item.toString().contains(name)) {
                return i;
            }
        }
        return -1;
    }

    static void click(ListView lv, int pos) {
        assertTrue(pos >= 0);
        // The row's view is built from the adapter, because the list may not have laid the row
        // out.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    static void longClick(ListView lv, int pos) {
        assertTrue(pos >= 0);
        // Calls the long-click listener directly with a null view, which skips touch handling.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, pos, pos);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    File write(String path) throws Exception {
        File f = new File(phone, path);
        // The content names the file, so onShare can check that a share copy holds this exact
        // file's text. For example, Docs/x.txt holds "content of x.txt".
        FileUtils.writeStringToFile(f, "content of " + f.getName(), "UTF-8");
        return f;
    }

    /** A file on the phone and its media store row. */
    File media(String path, String mime) throws Exception {
        File f = write(path);
        ContentValues row = new ContentValues();
        row.put("_data", f.getPath());
        row.put("mime_type", mime);
        // The media store keeps the modified time in seconds, so the milliseconds from
        // lastModified are divided by 1000.
        row.put("date_modified", f.lastModified() / 1000);
        // Images and videos go to separate media tables, chosen by the mime type's prefix.
        app.getContentResolver().insert(mime.startsWith("image") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return f;
    }

    static boolean onShare(String path) throws Exception {
        File f = new File(DIR, path);
        // Uses only the last path element, so for "Docs/sub/y.txt" it expects "content of y.txt".
        return f.exists() && FileUtils.readFileToString(f, "UTF-8").equals("content of " + f.getName());
    }

    /** The me tab's auto backup row, once the net tab has found this machine's server. */
    AutoBackupActivity autoBackup() throws Exception {
        // The path dialog lists the hosts the net tab found, so the row must not be clicked before
        // that list fills.
        Host.waitFor("the host list", () -> !device.netListFragment.host.isEmpty());
        device.userFragment.getView().findViewById(R.id.user_auto_backup).performClick();
        return open(device, AutoBackupActivity.class);
    }

    BackupActivity backupScreen(AutoBackupActivity auto, int rowId) {
        auto.findViewById(rowId).performClick();
        return open(auto, BackupActivity.class);
    }

    /** The path row: the host dialog over the net tab's hosts, then PathActivity on the share. */
    PathActivity pathScreen(BackupActivity backup) throws Exception {
        backup.findViewById(R.id.backup_path_re).performClick();
        // The dialog's host list is taken as the first child of its content view.
        ListView hosts = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        click(hosts, row(hosts, "127.0.0.1"));
        // Runs the dialog's click work, so PathActivity's start is recorded before open() looks
        // for it.
        ShadowLooper.idleMainLooper();
        PathActivity path = open(backup, PathActivity.class);
        ListView lv = path.findViewById(R.id.user_path_lv);
        // Two waits are needed: the server's shares load first, then the folders inside the share
        // after it is clicked.
        Host.waitFor("the shares", () -> row(lv, "share") >= 0);
        click(lv, row(lv, "share"));
        Host.waitFor("the share's folders", () -> row(lv, "AutoBackupTest") >= 0);
        return path;
    }

    void choosePath(BackupActivity backup) throws Exception {
        PathActivity path = pathScreen(backup);
        ListView lv = path.findViewById(R.id.user_path_lv);
        // A long click checks a folder, while a plain click opens it. Here the test checks
        // AutoBackupTest itself as the target.
        longClick(lv, row(lv, "AutoBackupTest"));
        path.findViewById(R.id.user_path_btn).performClick();
        result(backup, path);
    }

    /** Saves, hands the result to AutoBackupActivity and returns BackupService's start intent. */
    Intent save(AutoBackupActivity auto, BackupActivity backup) {
        backup.findViewById(R.id.backup_save_btn).performClick();
        // The toast must report a successful save before the result goes back to
        // AutoBackupActivity. After that the next recorded service start must be BACKUP_START.
        assertEquals("成功保存数据", ShadowToast.getTextOfLatestToast());
        result(auto, backup);
        Intent start = shadowOf(backup).getNextStartedService();
        assertEquals(BackupService.BACKUP_START, start.getAction());
        return start;
    }

    /** Runs the main looper one task at a time until the condition holds; returns the badge counts shown. */
    List<String> watch(String what, Callable<Boolean> until) throws Exception {
        // Stepping one task at a time lets it see badge values that a single full idle would skip.
        // It records a count only while the point is visible and only when the count differs from
        // the last one seen, so repeated redraws of the same value make one entry. When the looper
        // is idle it sleeps 20 ms so background work can post. It fails after 20 seconds and
        // reports the badges seen.
        List<String> seen = new ArrayList<>();
        long end = System.currentTimeMillis() + 20000;
        while (!until.call()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + ", badges " + seen);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
                continue;
            }
            ShadowLooper.runMainLooperOneTask();
            String count = device.userFragment.userBackupTv.getText().toString();
            if (device.point.getVisibility() == View.VISIBLE && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(count))) {
                seen.add(count);
            }
        }
        return seen;
    }

    @Test
    public void photosOfTheChosenAlbumGoToTheChosenFolderAndTheNextRunTakesOnlyNewerOnes() throws Exception {
        media("DCIM/Camera/a.jpg", "image/jpeg");
        media("DCIM/Camera/b.jpg", "image/jpeg");
        media("DCIM/Camera/c.jpg", "image/jpeg");
        media("Pictures/Other/o.jpg", "image/jpeg");

        AutoBackupActivity auto = autoBackup();
        assertEquals("未开启", text(auto, R.id.photo_state));
        BackupActivity backup = backupScreen(auto, R.id.auto_photo_re);
        backup.findViewById(R.id.backup_switch).performClick();
        choosePath(backup);
        backup.findViewById(R.id.backup_file_re).performClick();
        PPhotoActivity photos = open(backup, PPhotoActivity.class);
        GridView gv = photos.findViewById(R.id.local_gv);
        Host.waitFor("the albums", () -> gv.getAdapter() != null && gv.getCount() == 2);
        // The album order is not fixed, so it picks whichever of the two items is the Camera
        // album.
        int camera = ((ImageBean) gv.getAdapter().getItem(0)).getImgParentPath().equals("Camera") ? 0 : 1;
        gv.performItemClick(null, camera, camera);
        photos.findViewById(R.id.photo_file_btn).performClick();
        result(backup, photos);
        assertEquals("已选择", text(backup, R.id.backup_path_tv));
        assertEquals("已选择", text(backup, R.id.backup_file_tv));

        Intent start = save(auto, backup);
        assertEquals("已开启", text(auto, R.id.photo_state));
        // Saving stores the switch, the target URL and the chosen album's phone path under the
        // photo keys.
        assertTrue(SharedPreferenceUtil.getBoolean("photo", false));
        assertEquals(TARGET, SharedPreferenceUtil.getString("photopath", ""));
        assertEquals(new File(phone, "DCIM/Camera").getPath(), SharedPreferenceUtil.getString("photofile", ""));

        ServiceController<BackupService> service = Robolectric.buildService(BackupService.class, start).create();
        service.startCommand(0, 1);
        // Done once the last photo is on the share, both the point and the count are hidden, and
        // an id has been stored for the Camera album.
        List<String> badges = watch("the photos", () -> onShare("c.jpg") && device.point.getVisibility() == View.GONE
                && device.userFragment.userBackupTv.getVisibility() == View.GONE && SharedPreferenceUtil.getLong("/Cameraid", 0) > 0);
        // While the point was visible, the count showed 2 and then 1 and no other value.
        assertEquals(Arrays.asList("2", "1"), badges);
        assertTrue(onShare("a.jpg") && onShare("b.jpg"));
        // o.jpg belongs to the album that was not chosen, so it is never sent.
        assertFalse(new File(DIR, "o.jpg").exists());
        assertEquals(2, SharedPreferenceUtil.getLong("/Cameraid", 0));

        // the next run: a.jpg (id 1) is at or below the last id saved, so it is not sent again
        assertTrue(new File(DIR, "a.jpg").delete());
        media("DCIM/Camera/d.jpg", "image/jpeg");
        // The same service gets a second start id, which starts a new scan.
        service.startCommand(0, 2);
        Host.waitFor("d.jpg", () -> onShare("d.jpg"));
        assertFalse(new File(DIR, "a.jpg").exists());
    }

    @Test
    public void videosGoToTheChosenFolderWithNoFileRow() throws Exception {
        media("DCIM/Camera/v.mp4", "video/mp4");
        AutoBackupActivity auto = autoBackup();
        BackupActivity backup = backupScreen(auto, R.id.auto_video_re);
        // The video screen has no file chooser row, so only the switch and the path are set.
        assertEquals(View.GONE, backup.findViewById(R.id.backup_file_re).getVisibility());
        backup.findViewById(R.id.backup_switch).performClick();
        choosePath(backup);
        Intent start = save(auto, backup);
        assertEquals("已开启", text(auto, R.id.video_state));
        assertEquals(TARGET, SharedPreferenceUtil.getString("videopath", ""));

        ServiceController<BackupService> service = Robolectric.buildService(BackupService.class, start).create();
        service.startCommand(0, 1);
        Host.waitFor("v.mp4", () -> onShare("v.mp4"));

        // a video folder in the settings leaves the other folders' videos out
        SharedPreferenceUtil.putString("videofile", new File(phone, "DCIM/Camera").getPath());
        media("Movies/m.mp4", "video/mp4");
        media("DCIM/Camera/w.mp4", "video/mp4");
        service.startCommand(0, 2);
        Host.waitFor("w.mp4", () -> onShare("w.mp4"));
        assertFalse(new File(DIR, "m.mp4").exists());
    }

    @Test
    public void chosenFoldersGoToTheChosenFolderAndTheNextRunAddsNewFiles() throws Exception {
        write("Docs/x.txt");
        write("Docs/sub/y.txt");
        AutoBackupActivity auto = autoBackup();
        BackupActivity backup = backupScreen(auto, R.id.auto_file_re);
        backup.findViewById(R.id.backup_switch).performClick();
        choosePath(backup);
        backup.findViewById(R.id.backup_file_re).performClick();
        POtherActivity folders = open(backup, POtherActivity.class);
        ListView lv = folders.findViewById(R.id.other_lv);
        Host.waitFor("the phone's folders", () -> row(lv, "Docs") >= 0);
        longClick(lv, row(lv, "Docs"));
        folders.findViewById(R.id.other_btn).performClick();
        result(backup, folders);
        Intent start = save(auto, backup);
        assertEquals("已开启", text(auto, R.id.file_state));
        // The chosen folder is stored as an absolute path, and the uploads keep its name and
        // subfolders under the target.
        assertEquals(new File(phone, "Docs").getAbsolutePath(), SharedPreferenceUtil.getString("filefile", ""));

        ServiceController<BackupService> service = Robolectric.buildService(BackupService.class, start).create();
        service.startCommand(0, 1);
        Host.waitFor("the folder's files", () -> onShare("Docs/x.txt") && onShare("Docs/sub/y.txt"));

        write("Docs/z.txt");
        service.startCommand(0, 2);
        // The second run picks up the file added after the first run.
        Host.waitFor("the new file", () -> onShare("Docs/z.txt"));

        // the check button shows the stored settings
        backup = backupScreen(auto, R.id.auto_file_re);
        assertEquals("已选择", text(backup, R.id.backup_path_tv));
        backup.findViewById(R.id.back_check_btn).performClick();
        BackupInformationActivity info = open(backup, BackupInformationActivity.class);
        assertEquals(TARGET, text(info, R.id.info_path));
        // The information screen shows the target URL and the single chosen folder followed by a
        // newline.
        assertEquals(new File(phone, "Docs").getAbsolutePath() + "\n", text(info, R.id.info_file));

        // the switch turned off: stored, shown, and the service told to stop
        backup.findViewById(R.id.backup_switch).performClick();
        backup.findViewById(R.id.backup_save_btn).performClick();
        result(auto, backup);
        assertEquals("未开启", text(auto, R.id.file_state));
        assertFalse(SharedPreferenceUtil.getBoolean("file", true));
        // Turning the switch off and saving sends BACKUP_STOP to the service.
        assertEquals(BackupService.BACKUP_STOP, shadowOf(backup).getNextStartedService().getAction());
    }

    @Test
    public void pathScreenDropsTheChildPagesChecksOnGoingBack() throws Exception {
        // Three folders under p, each with one child x, so p lists three rows and each child
        // folder lists one.
        for (String f : new String[]{"p/a/x", "p/b/x", "p/c/x"}) assertTrue(new File(DIR, f).mkdirs());
        BackupActivity backup = backupScreen(autoBackup(), R.id.auto_photo_re);
        PathActivity path = pathScreen(backup);
        ListView lv = path.findViewById(R.id.user_path_lv);
        click(lv, row(lv, "AutoBackupTest"));
        // After the folder is opened, it lists only p.
        Host.waitFor("AutoBackupTest", () -> row(lv, "p") >= 0 && lv.getCount() == 1);
        click(lv, row(lv, "p"));
        Host.waitFor("p", () -> lv.getCount() == 3);
        // Keeps the third folder's path to compare with the final result.
        String last = ((SmbInfo) lv.getAdapter().getItem(2)).getFilePath();
        // Opens the first child folder and checks its x. Going back must show p's three rows again
        // and forget that check, as the toast below shows.
        click(lv, 0);
        Host.waitFor("the first folder", () -> row(lv, "x") == 0);
        longClick(lv, 0);
        path.findViewById(R.id.back).performClick();
        assertEquals(3, lv.getCount());

        path.findViewById(R.id.user_path_btn).performClick();
        assertEquals("未选择任何路径！", ShadowToast.getTextOfLatestToast());
        assertFalse(path.isFinishing());
        // With the third folder of p checked, the path button finishes the screen and returns that
        // folder's path in the "path" extra.
        longClick(lv, 2);
        path.findViewById(R.id.user_path_btn).performClick();
        assertTrue(path.isFinishing());
        assertEquals(last, shadowOf(path).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void noPermissionOrNoPathChosenStoresNothing() throws Exception {
        AutoBackupActivity auto = autoBackup();
        // Permission is denied after the host list has loaded, so clicking the video row asks for
        // permission instead of opening the screen.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        auto.findViewById(R.id.auto_video_re).performClick();
        // Robolectric records a permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(auto).getNextStartedActivity().getAction());
        assertTrue(Arrays.asList(shadowOf(auto).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BackupActivity backup = backupScreen(auto, R.id.auto_video_re);
        backup.findViewById(R.id.backup_switch).performClick();
        backup.findViewById(R.id.backup_save_btn).performClick();
        // With the switch on but no path or files chosen, saving shows this toast, leaves the
        // screen open, stores nothing and starts no service.
        assertEquals("请选择备份文件和地址！否则无法自动备份", ShadowToast.getTextOfLatestToast());
        assertFalse(backup.isFinishing());
        assertFalse(SharedPreferenceUtil.getBoolean("video", false));
        assertNull(shadowOf(backup).getNextStartedService());
    }

    @Test
    public void aFailedUploadIsGivenUpAndTheNextStartSendsOnlyItsOwnScan() throws Exception {
        // The deleted file's row stays in the media store, so the scan meets an entry whose file
        // it cannot upload.
        assertTrue(media("DCIM/Camera/gone.jpg", "image/jpeg").delete()); // its media store row stays
        media("DCIM/Camera/a.jpg", "image/jpeg");
        SharedPreferenceUtil.putBoolean("photo", true);
        SharedPreferenceUtil.putString("photopath", TARGET);
        SharedPreferenceUtil.putString("photofile", new File(phone, "DCIM/Camera").getPath());
        // This starts the service from the intent DeviceActivity sent, with the settings written
        // directly above.
        ServiceController<BackupService> service = Robolectric.buildService(BackupService.class, deviceStart).create();
        service.startCommand(0, 1);
        // Waits until a.jpg is on the share and the stored Camera id has reached 2, which is past
        // the failed row.
        watch("a.jpg", () -> onShare("a.jpg") && SharedPreferenceUtil.getLong("/Cameraid", 0) == 2);

        assertTrue(new File(DIR, "a.jpg").delete());
        media("DCIM/Camera/b.jpg", "image/jpeg");
        // a.jpg was removed from the share, so its absence after this run shows that the new scan
        // sent only b.jpg.
        service.startCommand(0, 2);
        // the given-up upload leaves the count, so the badge goes once b.jpg is sent
        watch("b.jpg", () -> onShare("b.jpg") && device.point.getVisibility() == View.GONE);
        assertFalse(new File(DIR, "a.jpg").exists());
    }

    @Test
    public void aServerGoneForOneKindLeavesTheOtherKindsGoing() throws Exception {
        media("DCIM/Camera/a.jpg", "image/jpeg");
        write("Docs/x.txt");
        SharedPreferenceUtil.putBoolean("photo", true);
        SharedPreferenceUtil.putString("photopath", "smb://127.0.0.2/share/AutoBackupTest/"); // no server there
        SharedPreferenceUtil.putString("photofile", new File(phone, "DCIM/Camera").getPath());
        SharedPreferenceUtil.putBoolean("file", true);
        SharedPreferenceUtil.putString("filepath", TARGET);
        SharedPreferenceUtil.putString("filefile", new File(phone, "Docs").getPath());

        Robolectric.buildService(BackupService.class, deviceStart).create().startCommand(0, 1);
        Host.waitFor("x.txt", () -> onShare("Docs/x.txt"));
        // Only the Docs folder appears in the target, so the photo kind wrote nothing there while
        // the file kind went on.
        assertEquals(Arrays.asList("Docs"), Arrays.asList(DIR.list()));
        // No photo was sent, so no Camera id was stored and the default 0 comes back.
        assertEquals(0, SharedPreferenceUtil.getLong("/Cameraid", 0));
    }
}
