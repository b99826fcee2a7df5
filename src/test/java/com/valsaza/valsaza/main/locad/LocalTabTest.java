/*
 * Robolectric tests of the local tab's folder grid: five built-in kinds seeded on first run,
 * folders the user makes under LoadService.DOWNLOAD_PATH, and the storage list that the first kind
 * opens. The grid labels and the FolderDBUtils rows are compared side by side, with each row read
 * as name:type. Custom folders come after the five kinds, at index 5 and on, and their type is
 * "my". create presses local_create and answers the dialog, and select long-presses a folder and
 * then presses a bottom-bar button.
 */
package com.valsaza.valsaza.main.locad;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.FolderInfo;
import com.valsaza.valsaza.main.DeviceActivity;
import com.valsaza.valsaza.service.LoadService;
import com.valsaza.valsaza.utils.DB.localDB.FolderDBUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local tab's folder grid: the built-in kinds, custom folders, and the storage list that opens them. */
@RunWith(RobolectricTestRunner.class)
public class LocalTabTest {

    /**
     * The labels in the order the grid shows them, matching the seeded rows.
     */
    private static final List<String> KINDS = Arrays.asList("音频", "图片", "视频", "文档", "文件夹");
    @Rule
    public final Phone.Pool pool = new Phone.Pool();
    private DeviceActivity device;
    private GridView grid;

    @Before
    public void start() throws Exception {
        device = Phone.startDevice();
        grid = Phone.localTab(device);
    }

    private List<String> shown() {
        return Phone.texts(grid, R.id.local_item_tv);
    }

    private List<String> stored() {
        List<String> rows = new ArrayList<>();
        // getNikeName is taken as it stands, so a row reads like "Trips:my".
        for (FolderInfo info : new FolderDBUtils(Phone.app()).checkInfoAll()) rows.add(info.getNikeName() + ":" + info.getType());
        return rows;
    }

    private void create(String name) {
        device.findViewById(R.id.local_create).performClick();
        Phone.answer(name);
    }

    /** Long-presses the folder and taps the bottom bar's button. */
    private void select(String name, int button) {
        Phone.longClick(grid, Phone.row(grid, R.id.local_item_tv, name));
        device.findViewById(button).performClick();
    }

    @Test
    public void firstRunSeedsTheFiveKindsOnce() throws Exception {
        assertEquals(KINDS, shown());
        // Starting a second DeviceActivity must not seed again, so the table still holds exactly
        // five rows.
        Robolectric.buildActivity(DeviceActivity.class).setup();
        assertEquals(Arrays.asList("音频:audio", "图片:photo", "视频:video", "文档:text", "文件夹:other"), stored());
    }

    @Test
    public void createMakesTheFolderUnderMyRS1000() {
        create("Trips");
        assertTrue(new File(LoadService.DOWNLOAD_PATH, "Trips").isDirectory());
        assertEquals("Trips", shown().get(5));
        assertEquals("Trips:my", stored().get(5));
    }

    @Test
    public void createRefusesAnEmptyNameAndAnExistingFolder() {
        create("Trips");
        // Neither the empty name nor the second "Trips" adds anything, which leaves five kinds +
        // Trips = 6 in both the table and the grid.
        create("");
        assertEquals("已经存在相同的文件夹了", ShadowToast.getTextOfLatestToast());
        create("Trips");
        assertEquals(6, stored().size());
        assertEquals(6, shown().size());
    }

    @Test
    public void renameRenamesFolderAndRow() {
        create("Trips");
        select("Trips", R.id.main_rename_btn);
        Phone.answer("Travel");
        assertFalse(new File(LoadService.DOWNLOAD_PATH, "Trips").exists());
        assertTrue(new File(LoadService.DOWNLOAD_PATH, "Travel").isDirectory());
        assertEquals("Travel:my", stored().get(5));
        assertEquals("Travel", shown().get(5));
    }

    @Test
    public void renameAndDeleteNeedOneSelectedFolder() {
        create("Trips");
        create("Work");
        device.findViewById(R.id.local_all).performClick(); // 编辑: selection mode, nothing selected
        device.findViewById(R.id.main_delete_btn).performClick();
        assertEquals("没有选择任何文件！", ShadowToast.getTextOfLatestToast());
        device.findViewById(R.id.local_all).performClick(); // 全选
        device.findViewById(R.id.main_rename_btn).performClick();
        assertEquals("无法多文件夹修改名字！", ShadowToast.getTextOfLatestToast());
        // Five kinds plus Trips and Work makes 7, so neither refusal removed or changed a row.
        assertEquals(7, stored().size());
    }

    @Test
    public void deleteRemovesFolderAndRow() {
        create("Trips");
        select("Trips", R.id.main_delete_btn);
        assertFalse(new File(LoadService.DOWNLOAD_PATH, "Trips").exists());
        assertEquals(KINDS, shown());
        assertEquals(5, stored().size());
    }

    @Test
    public void aCustomFolderOpensItsOwnFiles() throws Exception {
        create("Trips");
        Phone.put("MyRS1000/Trips/day1.txt", "sun", null, null);
        // One file is inside the folder and one sits beside it; only the one inside may be listed.
        Phone.put("MyRS1000/elsewhere.txt", "no", null, null);
        PMyActivity my = Phone.openKind(device, "Trips", PMyActivity.class);
        ListView list = my.findViewById(R.id.my_lv);
        Phone.waitFor("the folder's listing", () -> list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("day1.txt"), Phone.texts(list, R.id.item_tv));
    }

    @Test
    public void storageListsThePhoneAndTheSdCardKeepsItsToast() throws Exception {
        shadowOf(Phone.app().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("sd", new File("/sdcard1"), "SD", UserHandle.CURRENT, "mounted").setIsRemovable(true).build());
        Phone.click(grid, 0);
        // Tapping the first kind starts StorageActivity, which is built from the intent that was
        // started.
        StorageActivity activity = Robolectric.buildActivity(StorageActivity.class, shadowOf(device).getNextStartedActivity()).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        assertEquals(Arrays.asList("手机", "SD卡"), Phone.texts(lv, R.id.folder_tv));

        Phone.click(lv, 0); // no storage permission yet: it is asked for, nothing opens
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Phone.click(lv, 1);
        assertEquals("没有数据！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        Phone.click(lv, 0);
        // Once permission is granted, the phone entry opens the audio screen, the kind tapped
        // first.
        assertEquals(PAudioActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void builtInFoldersShowNoBoxAndAreNeverDeleted() {
        create("Trips");
        select("音频", R.id.main_delete_btn);
        // A built-in folder cannot be selected, so delete sees nothing selected and the table
        // keeps its 6 rows.
        assertEquals("没有选择任何文件！", ShadowToast.getTextOfLatestToast());
        assertEquals(6, stored().size());
        // The view of custom row 5 is passed back as convertView for built-in row 0, and its
        // checkbox must be hidden again.
        View recycled = grid.getAdapter().getView(0, grid.getAdapter().getView(5, null, grid), grid);
        assertEquals(View.GONE, recycled.findViewById(R.id.local_item_cb).getVisibility());
    }

    @Test
    public void deleteTakesTheFoldersFilesSoItsNameCanBeUsedAgain() throws Exception {
        create("Trips");
        Phone.put("MyRS1000/Trips/day1.txt", "sun", null, null);
        select("Trips", R.id.main_delete_btn);
        // The folder is removed together with the file inside it, so create("Trips") then succeeds
        // and stores the row again.
        assertFalse(new File(LoadService.DOWNLOAD_PATH, "Trips").exists());
        create("Trips");
        assertEquals("Trips:my", stored().get(5));
    }

    @Test
    public void renameOpensAgainAfterTheBackKeyClosedIt() {
        create("Trips");
        select("Trips", R.id.main_rename_btn);
        // Runs the main looper so the rename dialog is showing before Phone.popup looks for its
        // field.
        ShadowLooper.idleMainLooper();
        View field = Phone.popup(R.id.msg_re);
        field.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        field.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The back key, pressed and released, closes the dialog, while the Trips selection stays
        // for the second press of rename.
        assertFalse(field.isShown());
        device.findViewById(R.id.main_rename_btn).performClick();
        Phone.answer("Travel");
        assertEquals("Travel:my", stored().get(5));
    }

    @Test
    public void aNewFolderCannotTakeABuiltInFoldersName() {
        create("图片");
        assertEquals("已经存在相同的文件夹了", ShadowToast.getTextOfLatestToast());
        create("Trips");
        select("Trips", R.id.main_rename_btn);
        Phone.answer("图片");
        // Neither refusal changes the table: the built-in row keeps its type, and Trips keeps its
        // name.
        assertEquals(Arrays.asList("音频:audio", "图片:photo", "视频:video", "文档:text", "文件夹:other", "Trips:my"), stored());
    }
}
