/*
 * Opens each kind's screen in upload mode, as the net tab's upload dialog does through
 * StorageActivity, and checks that the chosen files reach a folder on the test SMB share.
 * Phone.uploadsReach runs each LoadService the app starts and waits until every phone file's bytes
 * equal its copy on the share. The Pool rule holds the app's MyThreadPool work, so tests can show
 * that nothing is said before that work runs. A file already on the share is refused with a toast,
 * and no LoadService is started for it.
 */
package com.valsaza.valsaza.main.locad;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.AdapterView;

import com.valsaza.valsaza.Host;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.service.LoadService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Each kind's screen opened from the net tab's upload dialog sends the chosen files to that SMB folder. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Holds MyThreadPool work so that share listings and loads run only inside Phone's waits.
     */
    @Rule
    public final Phone.Pool pool = new Phone.Pool();
    /**
     * The folder that Phone.share(UploadTest.class) empties and recreates, read as a local
     * directory to compare the uploaded bytes.
     */
    private final File share = new File(Host.SHARE, "UploadTest");
    /**
     * The SMB URL of that folder, given to each screen as its upload target.
     */
    private String smb;

    @Before
    public void start() throws Exception {
        // Empties the phone's storage so that only this test's seeds are listed; screens are
        // opened through StorageActivity, not from the returned device.
        Phone.startDevice();
        smb = Phone.share(UploadTest.class);
    }

    /** The screen in upload mode, once its list shows that many rows. */
    private <T extends Activity> T open(String type, Class<T> screen, int list, int rows) throws Exception {
        T activity = Phone.openUpload(type, smb, screen);
        AdapterView<?> view = activity.findViewById(list);
        // Phone.waitFor runs held pool work and the main looper until the list has that many rows.
        Phone.waitFor(rows + " rows", () -> view.getAdapter() != null && view.getAdapter().getCount() == rows);
        return activity;
    }

    /** Taps the first row (in upload mode it is chosen), then the upload button. */
    private void upload(Activity screen, int list, int button) {
        // The tap chooses the row; for documents and LocalListActivity the tap alone starts the
        // send, so callers pass 0 for no button.
        Phone.click(screen.findViewById(list), 0);
        if (button != 0) screen.findViewById(button).performClick();
    }

    @Test
    public void photosOfAnAlbum() throws Exception {
        File photo = Phone.put("DCIM/Camera/a.jpg", "jpeg bytes", MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
        PPhotoActivity albums = open("图片", PPhotoActivity.class, R.id.local_gv, 1);
        Phone.click(albums.findViewById(R.id.local_gv), 0);
        // The album screen is run from the intent the albums screen started, and its own upload
        // button sends the chosen image.
        PImgChildActivity album = Phone.run(PImgChildActivity.class, shadowOf(albums).getNextStartedActivity());
        upload(album, R.id.l_photo_chile_gv, R.id.img_up_btn);
        // The image lands at the folder's root, not under DCIM/Camera.
        Phone.uploadsReach(photo, new File(share, "a.jpg"));
    }

    @Test
    public void audio() throws Exception {
        File song = Phone.put("Music/song.mp3", "mp3 bytes", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/mpeg");
        upload(open("音频", PAudioActivity.class, R.id.p_audio_lv, 1), R.id.p_audio_lv, R.id.audio_up_btn);
        Phone.uploadsReach(song, new File(share, "song.mp3"));
    }

    @Test
    public void video() throws Exception {
        File clip = Phone.put("Movies/clip.mp4", "mp4 bytes", MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4");
        upload(open("视频", PVideoActivity.class, R.id.p_video_lv, 1), R.id.p_video_lv, R.id.video_up_btn);
        Phone.uploadsReach(clip, new File(share, "clip.mp4"));
    }

    @Test
    public void aDocumentOnATap() throws Exception {
        File notes = Phone.put("Documents/notes.txt", "text bytes", MediaStore.Files.getContentUri("external"), "text/plain");
        upload(open("文档", PTextActivity.class, R.id.p_text_lv, 1), R.id.p_text_lv, 0);
        Phone.uploadsReach(notes, new File(share, "notes.txt"));
    }

    @Test
    public void aFolderWithItsFilesAndAFile() throws Exception {
        // None of these files gets a media row; the folder screen lists the storage root, which
        // holds only Trips and one.txt, hence two rows.
        File day = Phone.put("Trips/day.txt", "sun", null, null);
        File moon = Phone.put("Trips/Night/moon.txt", "moon", null, null);
        File one = Phone.put("one.txt", "one", null, null);
        POtherActivity files = open("文件夹", POtherActivity.class, R.id.other_lv, 2);
        // The long-press starts choosing, and select all then also picks one.txt.
        Phone.longClick(files.findViewById(R.id.other_lv), 0);
        files.findViewById(R.id.all_check).performClick(); // 全选
        files.findViewById(R.id.other_up_btn).performClick();
        // The folder's tree is kept on the share: Trips and Trips/Night are recreated with their
        // files.
        Phone.uploadsReach(day, new File(share, "Trips/day.txt"), moon, new File(share, "Trips/Night/moon.txt"),
                one, new File(share, "one.txt"));
    }

    @Test
    public void aFileAlreadyOnTheShareIsNotSent() throws Exception {
        // The share already holds notes.txt with "old", while the phone's copy holds "new".
        Files.write(new File(share, "notes.txt").toPath(), "old".getBytes());
        Phone.put("Documents/notes.txt", "new", MediaStore.Files.getContentUri("external"), "text/plain");
        upload(open("文档", PTextActivity.class, R.id.p_text_lv, 1), R.id.p_text_lv, 0);
        // Waits for any toast, since the answer comes only after the pool's work runs.
        Phone.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("notes.txt此文件已经存在当前选中文件夹", ShadowToast.getTextOfLatestToast());
        // No LoadService is started for the refused file, and the share's copy still reads "old".
        for (Intent started : shadowOf(Phone.app()).getAllStartedServices()) {
            assertNotEquals(LoadService.class.getName(), started.getComponent().getClassName());
        }
        assertEquals("old", new String(Files.readAllBytes(new File(share, "notes.txt").toPath())));
    }

    /** The step leaves the share's listing to the pool, so nothing is said before it runs; then the file is sent. */
    private static void sendsFromThePool(Runnable step, File file, File onShare) throws Exception {
        // Reset so that a toast from an earlier step does not count.
        ShadowToast.reset();
        step.run();
        // Null right after the step: the share listing that decides between sending and refusing
        // is still held in the pool.
        assertNull(ShadowToast.getTextOfLatestToast());
        Phone.uploadsReach(file, onShare);
    }

    @Test
    public void tapsAndButtonsListTheShareOffTheMainThread() throws Exception {
        File notes = Phone.put("Documents/notes.txt", "text", MediaStore.Files.getContentUri("external"), "text/plain");
        File photo = Phone.put("DCIM/Camera/a.jpg", "jpeg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
        // The song has no media row, so it is reached through the Music folder and then
        // LocalListActivity.
        File song = Phone.put("Music/song.mp3", "mp3", null, null);
        PTextActivity text = open("文档", PTextActivity.class, R.id.p_text_lv, 1);
        sendsFromThePool(() -> upload(text, R.id.p_text_lv, 0), notes, new File(share, "notes.txt"));
        PPhotoActivity albums = open("图片", PPhotoActivity.class, R.id.local_gv, 1);
        sendsFromThePool(() -> {
            Phone.longClick(albums.findViewById(R.id.local_gv), 0);
            albums.findViewById(R.id.photo_up_btn).performClick();
        }, photo, new File(share, "a.jpg"));
        // Storage now holds Documents, DCIM and Music, so the folder screen shows three rows.
        POtherActivity files = open("文件夹", POtherActivity.class, R.id.other_lv, 3);
        AdapterView<?> rows = files.findViewById(R.id.other_lv);
        sendsFromThePool(() -> {
            Phone.longClick(rows, Phone.row(rows, R.id.item_tv, "Music"));
            files.findViewById(R.id.other_up_btn).performClick();
        }, song, new File(share, "Music/song.mp3"));
        Intent intent = new Intent(Phone.app(), LocalListActivity.class);
        intent.putExtra("type", "音频");
        intent.putExtra("upload", true);
        intent.putExtra("path", smb);
        // SDpath points straight at Music and path is the SMB target, so the screen lists only
        // song.mp3 and sends it to the share's root.
        intent.putExtra("SDpath", song.getParent());
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocalListActivity list = Robolectric.buildActivity(LocalListActivity.class, intent).setup().get();
        AdapterView<?> songs = list.findViewById(R.id.local_lv);
        Phone.waitFor("the song", () -> songs.getAdapter().getCount() == 1);
        sendsFromThePool(() -> upload(list, R.id.local_lv, 0), song, new File(share, "song.mp3"));
    }
}
