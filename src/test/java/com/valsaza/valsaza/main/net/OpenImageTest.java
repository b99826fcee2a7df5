/*
 * Drives the image viewer end to end under Robolectric. open() writes PNGs and a text file into a
 * share folder, walks the net tab to that folder and clicks one image. It then builds
 * OpenImageActivity from the intent that DeviceActivity started for a result. Each test pages,
 * downloads, renames or deletes through the viewer's menu. It then checks the share's files, the
 * viewer's title and counters, and the intent sent to LoadService. open() sets the device, lv and
 * started fields and later steps read them, so each test must call open() before anything else.
 */
package com.valsaza.valsaza.main.net;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaza.valsaza.Host;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.FileInfo;
import com.valsaza.valsaza.main.DeviceActivity;
import com.valsaza.valsaza.main.NetListFragment;
import com.valsaza.valsaza.service.LoadService;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

import static com.valsaza.valsaza.main.NetTabTest.click;
import static com.valsaza.valsaza.main.NetTabTest.folder;
import static com.valsaza.valsaza.main.NetTabTest.inWindow;
import static com.valsaza.valsaza.main.NetTabTest.names;
import static com.valsaza.valsaza.main.NetTabTest.walk;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An image opened from the net tab: OpenImageActivity pages, downloads, renames, deletes. */
@RunWith(RobolectricTestRunner.class)
public class OpenImageTest {

    /**
     * Set by open() and kept so the delete test can return the viewer's result to it and read the
     * net tab's listing afterwards.
     */
    private DeviceActivity device;
    private ListView lv;
    /**
     * The start-for-result record of the viewer. Its intent carries the "list" extra, and the
     * delete test reuses it when it hands the result back.
     */
    private ShadowActivity.IntentForResult started;

    /** A folder of images (and a text file) on the share, its listing, and a click on one image. */
    private OpenImageActivity open(String folder, String image, String... images) throws Exception {
        // The text file puts a non-image in the listing, and the pages test checks that the
        // viewer's list holds only the PNGs.
        File dir = folder(folder, "a.txt", "not an image");
        for (int i = 0; i < images.length; i++) {
            // Each image gets a different width (4, 5, 6 for three images), so the files' bytes
            // differ and the download test can tell which source file was copied.
            BufferedImage bi = new BufferedImage(4 + i, 4, BufferedImage.TYPE_INT_RGB);
            ImageIO.write(bi, "png", new File(dir, images[i]));
        }
        device = Host.startDevice();
        lv = walk(device, "TESTBOX", "share", "NetTabTest", folder);
        click(lv, image);
        // Polls because the start may be recorded only after the click returns; the lambda assigns
        // started as a side effect.
        Host.waitFor("OpenImageActivity started", () -> (started = shadowOf(device).getNextStartedActivityForResult()) != null);
        assertEquals(OpenImageActivity.class.getName(), started.intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tests read them.
        return Robolectric.buildActivity(OpenImageActivity.class, started.intent).setup().get();
    }

    private static String text(OpenImageActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The dialog's edit field gets the name, then its 确定 button is clicked. */
    private static void typeIntoDialog(String name) {
        ((EditText) ((LinearLayout) inWindow(R.id.msg_re)).getChildAt(0)).setText(name);
        inWindow(R.id.no).performClick();
    }

    @Test
    public void pagesThroughTheFolderImagesAndDownloadsTheShownOne() throws Exception {
        OpenImageActivity img = open("pages", "2.png", "1.png", "2.png", "3.png");
        // The folder listing may come back in any order, so the test compares the list as a set
        // and finds positions with indexOf instead of assuming an order.
        List<String> list = started.intent.getStringArrayListExtra("list");
        String base = Host.SMB + "NetTabTest/pages/";
        assertEquals(new HashSet<>(Arrays.asList(base + "1.png", base + "2.png", base + "3.png")), new HashSet<>(list));
        assertEquals("2.png", text(img, R.id.img_title));
        // The counter is split across two views, "(3" for the total and "n)" for the position. For
        // example, if 2.png sits at index 0, img_num reads "1)".
        assertEquals("(3", text(img, R.id.img_num_all));
        assertEquals((list.indexOf(base + "2.png") + 1) + ")", text(img, R.id.img_num));
        ViewPager vp = img.findViewById(R.id.img_vp);
        assertEquals(list.indexOf(base + "2.png"), vp.getCurrentItem());

        // Moves to a page other than the current one and wraps around: from index 2 it goes to (2
        // + 1) % 3 = 0.
        int other = (vp.getCurrentItem() + 1) % 3;
        vp.setCurrentItem(other);
        String name = list.get(other).substring(base.length());
        assertEquals(name, text(img, R.id.img_title));
        assertEquals((other + 1) + ")", text(img, R.id.img_num));
        // Waits until every child page has a drawable. Requiring at least one child keeps an empty
        // pager from passing at once.
        Host.waitFor("the page's image", () -> {
            for (int i = 0; i < vp.getChildCount(); i++)
                if (((ImageView) vp.getChildAt(i)).getDrawable() == null) return false;
            return vp.getChildCount() > 0;
        });

        // The download entry is reached through the more menu, so the two clicks must come in this
        // order.
        img.findViewById(R.id.img_more).performClick();
        img.findViewById(R.id.img_down).performClick();
        Intent down;
        // Drains the recorded starts until it reaches the download request; a null means there was
        // nothing left.
        do down = shadowOf(img).getNextStartedService(); // after DeviceActivity's BackupService
        while (down != null && !LoadService.START_DOWN.equals(down.getAction()));
        FileInfo info = down.getParcelableExtra("fileinfo");
        assertEquals(list.get(other), info.getUrl());
        // Robolectric only records started services and does not run them, so the test builds
        // LoadService itself and feeds it the intent.
        Robolectric.buildService(LoadService.class, down).create().startCommand(0, 1);
        File local = new File(LoadService.DOWNLOAD_PATH, name);
        byte[] want = FileUtils.readFileToByteArray(new File(Host.SHARE, "NetTabTest/pages/" + name));
        // The compared bytes come from the page that was being shown, and the differing image
        // widths make a wrong file fail this check.
        Host.waitFor("the download", () -> local.exists() && Arrays.equals(want, FileUtils.readFileToByteArray(local)));
    }

    @Test
    public void renameRefusesAnEmptyNameAndKeepsTheExtension() throws Exception {
        OpenImageActivity img = open("rename", "1.png", "1.png", "2.png");
        File dir = new File(Host.SHARE, "NetTabTest/rename");
        img.findViewById(R.id.img_more).performClick();
        img.findViewById(R.id.img_rename).performClick();
        typeIntoDialog("");
        // Runs the posted work so the toast is shown before the test reads it. The share file
        // keeps its old name.
        ShadowLooper.idleMainLooper();
        assertEquals("文件名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir, "1.png").exists());

        img.findViewById(R.id.img_more).performClick();
        img.findViewById(R.id.img_rename).performClick();
        typeIntoDialog("one");
        // Only "one" was typed, yet the title becomes "one.png", so the rename keeps the old
        // extension. It polls because the rename happens on the server.
        Host.waitFor("the new title", () -> text(img, R.id.img_title).equals("one.png"));
        assertTrue(new File(dir, "one.png").exists());
        assertFalse(new File(dir, "1.png").exists());
        // The viewer sets this result code so the tab that started it can act on the change when
        // it returns.
        assertEquals(NetListFragment.IMG_REQUEST_CODE, shadowOf(img).getResultCode());
    }

    @Test
    public void deleteRemovesThePageAndTheListRefreshesOnReturn() throws Exception {
        OpenImageActivity img = open("delete", "1.png", "1.png", "2.png");
        img.findViewById(R.id.img_more).performClick();
        img.findViewById(R.id.img_delete).performClick();
        ViewPager vp = img.findViewById(R.id.img_vp);
        // The page changes before the delete finishes. The later check that 2.png is the page left
        // shows that the delete removed the page it was started for.
        vp.setCurrentItem(1 - vp.getCurrentItem()); // swiped on while the server deletes
        Host.waitFor("the page removed", () -> text(img, R.id.img_num_all).equals("(1"));
        assertFalse(new File(Host.SHARE, "NetTabTest/delete/1.png").exists());
        assertEquals(1, vp.getAdapter().getCount());
        img.findViewById(R.id.img_more).performClick();
        img.findViewById(R.id.img_down).performClick(); // the page left is 2.png
        Intent down;
        do down = shadowOf(img).getNextStartedService();
        while (!LoadService.START_DOWN.equals(down.getAction()));
        assertTrue(((FileInfo) down.getParcelableExtra("fileinfo")).getUrl().endsWith("/2.png"));

        // Until the result is delivered, the net tab still lists the deleted file.
        assertTrue(names(lv).contains("1.png"));
        // Delivers the viewer's result code and intent to DeviceActivity, which takes the place of
        // onActivityResult after the viewer finishes.
        shadowOf(device).receiveResult(started.intent, shadowOf(img).getResultCode(), shadowOf(img).getResultIntent());
        Host.waitFor("the list refreshed", () -> !names(lv).contains("1.png"));
        // Only the image was removed, so the text file stays in the refreshed listing.
        assertEquals(Arrays.asList("2.png", "a.txt"), sortedNames());

        img.findViewById(R.id.img_more).performClick();
        img.findViewById(R.id.img_delete).performClick(); // the last page
        // After the last page is deleted, the total counter drops to "(0".
        Host.waitFor("no page left", () -> text(img, R.id.img_num_all).equals("(0"));
        img.findViewById(R.id.img_more).performClick(); // nothing left to act on
        // With no page left, clicking more leaves the menu panel hidden.
        assertEquals(View.GONE, img.findViewById(R.id.img_more_lin).getVisibility());
    }

    /**
     * Sorts what names() returns in place, so the comparison does not depend on the order of the
     * listing.
     */
    private List<String> sortedNames() {
        List<String> n = names(lv);
        java.util.Collections.sort(n);
        return n;
    }
}
