/*
 * Drives each media kind's screen on a device with an emptied phone storage, using files that
 * Phone.put writes along with their rows in Robolectric's media store. Each screen is opened from
 * the local tab through the storage chooser's phone row. Each test seeds files, opens a screen
 * with Phone.openKind and waits until the list shows the expected count. It then checks row texts,
 * the view intent a tap starts, or that a delete removes both the file and its media row. The Pool
 * rule holds work sent to the app's MyThreadPool, so the waits decide when it runs; the last two
 * tests use this to check that list changes land only when the main looper runs.
 */
package com.valsaza.valsaza.main.locad;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.valsaza.valsaza.Beas.ImageBean;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.main.DeviceActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kinds' screens of the media store: photos and their albums, audio, video and documents. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * The media store tables that seeds go into and that deletes are checked against; FILES is the
     * generic external table that document seeds are put in.
     */
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri AUDIO = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private static final Uri VIDEO = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private static final Uri FILES = MediaStore.Files.getContentUri("external");
    /**
     * Swaps MyThreadPool's executor for one that holds every task before each test and puts the
     * real one back after, so background loads run only inside Phone's waits and drain.
     */
    @Rule
    public final Phone.Pool pool = new Phone.Pool();
    /**
     * Phone.startDevice empties the phone's storage and drops the cached folder.db helper first,
     * so no test sees another test's files.
     */
    private DeviceActivity device;

    @Before
    public void start() throws Exception {
        device = Phone.startDevice();
    }

    /**
     * Phone.waitFor idles the main looper, drains held pool work and idles again before each
     * check, failing after twenty seconds; the null check covers an adapter that is not set yet.
     */
    private static void listed(AdapterView<?> list, int count) throws Exception {
        Phone.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** The view intent that tapping this row starts: a local file with its type. */
    private static void opens(android.app.Activity screen, AdapterView<?> list, int row, File file, String type) {
        // Phone.click performs the item click and idles the main looper, so the started intent is
        // recorded before it is read.
        Phone.click(list, row);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The data must equal a file uri of the exact path, and the type must match the mime that
        // the seed was put with.
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals(type, view.getType());
    }

    /** Long-presses the row and taps the delete button; the file and its media row go. */
    private static void deletes(AdapterView<?> list, int row, int button, File file, Uri media) throws Exception {
        // The count is taken before the press so that the wait can expect exactly one row fewer.
        int before = list.getAdapter().getCount();
        Phone.longClick(list, row);
        // The button is looked up from the list's root view, so the helper works without being
        // passed the activity.
        list.getRootView().findViewById(button).performClick();
        listed(list, before - 1);
        assertFalse(file.exists());
        // The media store is checked as well as the disk, since a row left behind would list the
        // file again on the next query.
        assertFalse(Phone.rows(media).contains(file.getPath()));
    }

    @Test
    public void photosShowAlbumsThenTheAlbumsImagesThatOpen() throws Exception {
        // Three Camera files and one Shots file give two albums named after their folders;
        // Camera's asserted count is two and its album holds two images, so one of the three
        // Camera files is not listed.
        File a = Phone.put("DCIM/Camera/a.jpg", "a", IMAGES, "image/jpeg");
        Phone.put("DCIM/Camera/b.png", "b", IMAGES, "image/png");
        Phone.put("DCIM/Camera/c.gif", "c", IMAGES, "image/gif");
        Phone.put("Pictures/Shots/d.jpg", "d", IMAGES, "image/jpeg");
        PPhotoActivity photos = Phone.openKind(device, "图片", PPhotoActivity.class);
        GridView albums = photos.findViewById(R.id.local_gv);
        listed(albums, 2);
        int camera = Phone.row(albums, R.id.l_photo_name, "Camera");
        // getView with a null convert view builds the row fresh from the adapter's current data.
        assertEquals("(2)", ((TextView) albums.getAdapter().getView(camera, null, albums).findViewById(R.id.l_photo_num)).getText());

        Phone.click(albums, camera);
        PImgChildActivity album = Phone.run(PImgChildActivity.class, shadowOf(photos).getNextStartedActivity());
        GridView images = album.findViewById(R.id.l_photo_chile_gv);
        assertEquals(2, images.getAdapter().getCount());
        // The album's order is not asserted, so the row whose item equals a's path is the one
        // tapped.
        opens(album, images, images.getAdapter().getItem(0).equals(a.getPath()) ? 0 : 1, a, "image/jpeg");
    }

    /** Also the photos screen with no image left: it showed no album, it crashed. */
    @Test
    public void deletingAnAlbumDeletesItsImages() throws Exception {
        // Both images share one folder, so the single album row covers both.
        File a = Phone.put("DCIM/Camera/a.jpg", "a", IMAGES, "image/jpeg");
        File b = Phone.put("DCIM/Camera/b.jpg", "b", IMAGES, "image/jpeg");
        PPhotoActivity photos = Phone.openKind(device, "图片", PPhotoActivity.class);
        GridView albums = photos.findViewById(R.id.local_gv);
        listed(albums, 1);
        // Deleting the one album row removes a, and b in the same folder must go with it, leaving
        // the images table empty.
        deletes(albums, 0, R.id.main_delete_btn, a, IMAGES);
        assertFalse(b.exists());
        assertEquals(Collections.emptyList(), Phone.rows(IMAGES));
    }

    @Test
    public void deletingAnImageOfAnAlbum() throws Exception {
        File a = Phone.put("DCIM/Camera/a.jpg", "a", IMAGES, "image/jpeg");
        File b = Phone.put("DCIM/Camera/b.jpg", "b", IMAGES, "image/jpeg");
        PPhotoActivity photos = Phone.openKind(device, "图片", PPhotoActivity.class);
        listed(photos.findViewById(R.id.local_gv), 1);
        Phone.click(photos.findViewById(R.id.local_gv), 0);
        PImgChildActivity album = Phone.run(PImgChildActivity.class, shadowOf(photos).getNextStartedActivity());
        GridView images = album.findViewById(R.id.l_photo_chile_gv);
        // Only a is deleted, from inside the album, and its row is picked by path; the media store
        // must then hold exactly b's row.
        deletes(images, images.getAdapter().getItem(0).equals(a.getPath()) ? 0 : 1, R.id.img_delete_btn, a, IMAGES);
        assertEquals(Arrays.asList(b.getPath()), Phone.rows(IMAGES));
    }

    @Test
    public void audioListsTitleArtistAndLengthAndOpens() throws Exception {
        // The seed row gives title "song", artist "Band" and duration 185000 ms: 185000 / 1000 =
        // 185 s = 3 min 5 s, which the row shows as "3:5 '' " with no padding on the seconds.
        File song = Phone.put("Music/song.mp3", "la", AUDIO, "audio/mpeg");
        PAudioActivity audio = Phone.openKind(device, "音频", PAudioActivity.class);
        ListView list = audio.findViewById(R.id.p_audio_lv);
        listed(list, 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("song", ((TextView) row.findViewById(R.id.item_tv)).getText());
        assertEquals("Band", ((TextView) row.findViewById(R.id.item_file_size)).getText());
        assertEquals("3:5 '' ", ((TextView) row.findViewById(R.id.item_data)).getText());
        opens(audio, list, 0, song, "audio/mpeg");
    }

    @Test
    public void audioPlaysOnlyOneSelectedAndDeletes() throws Exception {
        File one = Phone.put("Music/one.mp3", "1", AUDIO, "audio/mpeg");
        Phone.put("Music/two.mp3", "2", AUDIO, "audio/mpeg");
        PAudioActivity audio = Phone.openKind(device, "音频", PAudioActivity.class);
        ListView list = audio.findViewById(R.id.p_audio_lv);
        listed(list, 2);
        // The first click on all_check puts the list in edit mode with nothing chosen, so play
        // answers with its no-selection toast.
        audio.findViewById(R.id.all_check).performClick(); // 编辑
        audio.findViewById(R.id.audio_play_btn).performClick();
        assertEquals("你未选中任何音乐", ShadowToast.getTextOfLatestToast());
        // A second click chooses both rows, and play refuses several files with a different toast.
        audio.findViewById(R.id.all_check).performClick(); // 全选
        audio.findViewById(R.id.audio_play_btn).performClick();
        assertEquals("无法多文件播放，请选择一个音乐文件！", ShadowToast.getTextOfLatestToast());
        // Dismiss leaves edit mode before deletes long-presses; the row is found by its title
        // because the order is not asserted.
        audio.findViewById(R.id.audio_dismiss_btn).performClick();
        deletes(list, Phone.row(list, R.id.item_tv, "one"), R.id.audio_delete_btn, one, AUDIO);
    }

    @Test
    public void videoListsWithThumbnailsAndOpens() throws Exception {
        // old is put first and new second, yet the asserted order is new then old, so row 0 is
        // new.mp4.
        Phone.put("Movies/old.mp4", "o", VIDEO, "video/mp4");
        File clip = Phone.put("Movies/new.mp4", "n", VIDEO, "video/mp4");
        PVideoActivity video = Phone.openKind(device, "视频", PVideoActivity.class);
        ListView list = video.findViewById(R.id.p_video_lv);
        listed(list, 2);
        assertEquals(Arrays.asList("new", "old"), Phone.texts(list, R.id.item_tv));
        opens(video, list, 0, clip, "video/mp4");
    }

    @Test
    public void videoDeletesTheLastVideo() throws Exception {
        File clip = Phone.put("Movies/clip.mp4", "v", VIDEO, "video/mp4");
        PVideoActivity video = Phone.openKind(device, "视频", PVideoActivity.class);
        ListView list = video.findViewById(R.id.p_video_lv);
        listed(list, 1);
        deletes(list, 0, R.id.video_delete_btn, clip, VIDEO);
    }

    @Test
    public void documentsListTheirKindsWithSizesAndOpen() throws Exception {
        // "hello" is 5 bytes; 5 / 1024 is under one KB and is shown as "0KB".
        File notes = Phone.put("Documents/notes.txt", "hello", FILES, "text/plain");
        File big = Phone.put("Documents/big.pdf", "", FILES, "application/pdf");
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            // 5 * 1048576 + 51200 = 5294080 bytes, which is 5.048828125 MB; the asserted "5.04MB"
            // keeps two decimals without rounding up.
            raf.setLength(5 * 1024 * 1024 + 50 * 1024); // 5 MB and 50 KB
        }
        // photo.jpg sits in the same files table but has an image mime, and only two rows are
        // expected, so the documents screen leaves it out.
        Phone.put("Documents/photo.jpg", "p", FILES, "image/jpeg");
        PTextActivity text = Phone.openKind(device, "文档", PTextActivity.class);
        ListView list = text.findViewById(R.id.p_text_lv);
        listed(list, 2);
        assertEquals(Arrays.asList("notes.txt", "big.pdf"), Phone.texts(list, R.id.item_tv));
        assertEquals(Arrays.asList("0KB", "5.04MB"), Phone.texts(list, R.id.item_file_size));
        opens(text, list, 0, notes, "text/plain");
    }

    @Test
    public void documentsDelete() throws Exception {
        File notes = Phone.put("Documents/notes.txt", "hello", FILES, "text/plain");
        Phone.put("Documents/other.txt", "other", FILES, "text/plain");
        PTextActivity text = Phone.openKind(device, "文档", PTextActivity.class);
        ListView list = text.findViewById(R.id.p_text_lv);
        listed(list, 2);
        // The row is found by its name, so the test does not rest on the list's order.
        deletes(list, Phone.row(list, R.id.item_tv, "notes.txt"), R.id.text_delete_btn, notes, FILES);
    }

    @Test
    public void sameNamedAlbumsStayApart() throws Exception {
        File a = Phone.put("DCIM/Camera/a.jpg", "a", IMAGES, "image/jpeg");
        // Two folders both named Camera under different parents.
        File b = Phone.put("Backup/Camera/b.jpg", "b", IMAGES, "image/jpeg");
        PPhotoActivity photos = Phone.openKind(device, "图片", PPhotoActivity.class);
        GridView albums = photos.findViewById(R.id.local_gv);
        listed(albums, 2);
        // Both albums show the same name, so the name cannot tell them apart.
        assertEquals(Arrays.asList("Camera", "Camera"), Phone.texts(albums, R.id.l_photo_name));
        // The row to delete is picked by its top image's path; b's album, with the same name, must
        // survive.
        deletes(albums, ((ImageBean) albums.getAdapter().getItem(0)).getImgTop().equals(a.getPath()) ? 0 : 1, R.id.main_delete_btn, a, IMAGES);
        assertTrue(b.exists());
    }

    /** Pulls up for the next page, as the list's footer does. */
    private static void loadMore(android.app.Activity screen, int refreshView) throws Exception {
        // XRefreshView keeps its listener in a private field, and reading that field by reflection
        // lets the test call onLoadMore(false) without a pull gesture.
        Field listener = XRefreshView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((XRefreshView.SimpleXRefreshListener) listener.get(screen.findViewById(refreshView))).onLoadMore(false);
    }

    /** The pool's work leaves the shown rows alone: they change once the main thread runs. */
    private static void changesOnTheMainThread(AdapterView<?> list, int before, int after) throws Exception {
        // drain runs held tasks on the real pool without idling the main looper, so anything they
        // post there stays queued.
        Phone.Pool.drain();
        // The unchanged count shows the adapter's data did not change off the main thread.
        assertEquals(before, list.getAdapter().getCount());
        // listed idles the main looper, which applies the posted update.
        listed(list, after);
    }

    /** Seventeen files: a page of 15, the next page, then a delete that shows the first page again. */
    private static void pagesAndRefreshes(android.app.Activity screen, int list, int refreshView, int delete) throws Exception {
        // With 17 seeds the first page shows 15, and loading more brings the other 2 for a total
        // of 17.
        AdapterView<?> rows = screen.findViewById(list);
        listed(rows, 15);
        loadMore(screen, refreshView);
        changesOnTheMainThread(rows, 15, 17);
        // Deleting row 0 leaves 16 files, and the list goes back to its first page, so it shows
        // 15.
        Phone.longClick(rows, 0);
        screen.findViewById(delete).performClick();
        changesOnTheMainThread(rows, 17, 15);
    }

    @Test
    public void audioVideoAndDocumentsChangeTheirListsOnTheMainThread() throws Exception {
        // Each kind gets two files past a first page of 15.
        for (int i = 0; i < 17; i++) {
            Phone.put("Music/s" + i + ".mp3", "a", AUDIO, "audio/mpeg");
            Phone.put("Movies/v" + i + ".mp4", "v", VIDEO, "video/mp4");
            Phone.put("Documents/d" + i + ".txt", "d", FILES, "text/plain");
        }
        pagesAndRefreshes(Phone.openKind(device, "音频", PAudioActivity.class), R.id.p_audio_lv, R.id.audio_xrv, R.id.audio_delete_btn);
        pagesAndRefreshes(Phone.openKind(device, "视频", PVideoActivity.class), R.id.p_video_lv, R.id.video_xrv, R.id.video_delete_btn);
        pagesAndRefreshes(Phone.openKind(device, "文档", PTextActivity.class), R.id.p_text_lv, R.id.text_xrv, R.id.text_delete_btn);
    }

    /** LocalListActivity: a kind's files under a folder, twenty at a time, also after a delete from the popup. */
    @Test
    public void localListPagesOnTheMainThreadAlsoAfterADelete() throws Exception {
        for (int i = 0; i < 22; i++) {
            // These files get no media row, yet twenty are listed, so this screen reads them from
            // the folder on disk.
            Phone.put("Docs/d" + i + ".txt", "d", null, null);
        }
        Intent intent = new Intent(Phone.app(), LocalListActivity.class);
        intent.putExtra("type", "文档");
        intent.putExtra("SDpath", Environment.getExternalStorageDirectory().getPath());
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocalListActivity screen = Robolectric.buildActivity(LocalListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.local_lv);
        // After setup the load is still held in the pool, so the list has 0 rows until drain and
        // the looper run; then a page of 20 shows.
        changesOnTheMainThread(list, 0, 20);
        Phone.longClick(list, 0);
        // The delete button sits in a popup window, which Phone.popup finds as the topmost shown
        // window holding that id.
        Phone.popup(R.id.net_pop_delete).performClick();
        // This is asserted with no wait: the popup's delete takes the list from 20 to 19 at once.
        assertEquals(19, list.getAdapter().getCount());
        loadMore(screen, R.id.local_xrv);
        // 21 files remain on disk, so the next page brings the 19 shown rows up to 21.
        changesOnTheMainThread(list, 19, 21);
    }
}
