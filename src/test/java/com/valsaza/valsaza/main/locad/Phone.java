package com.valsaza.valsaza.main.locad;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaza.valsaza.Host;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.main.DeviceActivity;
import com.valsaza.valsaza.service.LoadService;
import com.valsaza.valsaza.utils.DB.DownloadService2;
import com.valsaza.valsaza.utils.DB.localDB.FolderDBHelper;
import com.valsaza.valsaza.utils.net.MyThreadPool;

import org.apache.commons.io.FileUtils;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the local tab's tests do on the phone: files with their media rows, taps, dialogs, waits. */
final class Phone {

    /**
     * The device with an empty phone. LoadService's and DownloadService2's MyRS1000 paths and
     * folder.db's helper are statics made by the first test that loaded them, so each test uses
     * that first test's storage, emptied, and a new folder.db.
     */
    static DeviceActivity startDevice() throws Exception {
        // The storage is the parent of LoadService's fixed download path, so every test uses that
        // same directory.
        File storage = new File(LoadService.DOWNLOAD_PATH).getParentFile();
        storage.mkdirs();
        // Emptied rather than deleted, so the directory the statics point into keeps existing.
        FileUtils.cleanDirectory(storage);
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // Both services must write to the same place, or one would point outside the emptied
        // storage.
        assertEquals(LoadService.DOWNLOAD_PATH, DownloadService2.DOWNLOAD_PATH);
        Field helper = FolderDBHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        // Clearing the static helper makes the next use open a new folder.db in the emptied
        // storage.
        helper.set(null, null);
        return Host.startDevice();
    }

    /**
     * Holds the app's MyThreadPool work until a wait runs it between runs of the main looper, so a
     * test can see what the pool's work leaves to the main thread. A rule.
     */
    static final class Pool extends ExternalResource {
        /**
         * Static because drain is static and pool threads add to the list, hence the synchronized
         * list.
         */
        private static final List<Runnable> held = Collections.synchronizedList(new ArrayList<>());
        /**
         * Counts held tasks handed to the real pool that have not finished, since one may queue
         * more work.
         */
        private static final AtomicInteger running = new AtomicInteger();
        private static ExecutorService real;
        private Field field;

        @Override
        protected void before() throws Exception {
            field = MyThreadPool.class.getDeclaredField("pool");
            field.setAccessible(true);
            // Kept to restore in after and to run the held work in drain.
            real = (ExecutorService) field.get(null);
            // Only execute is overridden; submit on a ThreadPoolExecutor goes through execute, so
            // submitted work is held too.
            field.set(null, new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new SynchronousQueue<>()) {
                @Override
                public void execute(Runnable task) {
                    held.add(task);
                }
            });
        }

        @Override
        protected void after() {
            try {
                field.set(null, real);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            // Work left over must not run in the next test.
            held.clear();
        }

        /** Runs the held work on the app's pool, and what that puts there, until none is left. */
        static void drain() throws InterruptedException {
            // Loops until nothing is held and nothing runs, because running work may add held
            // tasks.
            while (!held.isEmpty() || running.get() > 0) {
                while (!held.isEmpty()) {
                    // Oldest first, in the order the app queued them.
                    Runnable task = held.remove(0);
                    running.incrementAndGet();
                    real.execute(() -> {
                        try {
                            task.run();
                        } finally {
                            running.decrementAndGet();
                        }
                    });
                }
                Thread.sleep(5);
            }
        }
    }

    /** Like Host.waitFor, with the pool's work run between runs of the main looper. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Gives up after 20 s.
        long end = System.currentTimeMillis() + 20000;
        do {
            // Idles the main looper first so work it posts reaches the pool, then again so the
            // pool's results are applied on the main thread.
            ShadowLooper.idleMainLooper();
            Pool.drain();
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting for " + what);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Writes a file under the phone's storage and, with a media uri, its row in the media store. */
    static File put(String path, String text, Uri media, String mime) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        if (media != null) {
            ContentValues row = new ContentValues();
            row.put("_data", file.getPath());
            // Drops everything from the first dot: "song.mp3" becomes "song".
            row.put("title", file.getName().replaceAll("\\..*", ""));
            row.put("mime_type", mime);
            row.put("artist", "Band");
            // 185000 ms is 3 min 5 s, the length MediaTest expects.
            row.put("duration", 185000);
            // The store keeps date_modified in seconds, lastModified gives milliseconds.
            row.put("date_modified", file.lastModified() / 1000);
            app().getContentResolver().insert(media, row);
        }
        return file;
    }

    /** The paths (_data) of the media store's rows at that uri. */
    static List<String> rows(Uri media) {
        List<String> paths = new ArrayList<>();
        try (Cursor c = app().getContentResolver().query(media, new String[]{"_data"}, null, null, null)) {
            while (c.moveToNext()) paths.add(c.getString(0));
        }
        return paths;
    }

    /** The view of that id in the topmost shown window (the app's dialogs are popup windows). */
    static View popup(int id) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Searches from the topmost window down, skipping views in windows no longer shown.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null && windows.get(i).isShown()) return view;
        }
        throw new AssertionError("no popup shows " + id);
    }

    /** Types the name into the dialog's field and taps its 确定. */
    static void answer(String name) {
        ((TextView) ((ViewGroup) popup(R.id.msg_re)).getChildAt(0)).setText(name);
        popup(R.id.no).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void click(AdapterView<?> list, int position) {
        // A null convertView makes the adapter build a fresh row for the click.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    static void longClick(AdapterView<?> list, int position) {
        // Calls the listener directly with a null view, so the screens' listeners must not use it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the rows' views of that id. */
    static List<String> texts(AdapterView<?> list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The row that shows this text. */
    static int row(AdapterView<?> list, int textId, String text) {
        int row = texts(list, textId).indexOf(text);
        // Fails at once rather than letting -1 reach a click.
        if (row < 0) throw new AssertionError(text + " not listed");
        return row;
    }

    static GridView localTab(DeviceActivity device) {
        device.findViewById(R.id.main_rb2).performClick();
        ShadowLooper.idleMainLooper();
        return device.findViewById(R.id.local_gv);
    }

    /** StorageActivity run from this intent, its "手机" row tapped: the intent that it starts. */
    static Intent phoneRow(Intent storage) {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        StorageActivity activity = Robolectric.buildActivity(StorageActivity.class, storage).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        click(lv, row(lv, R.id.folder_tv, "手机"));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** From the local tab: the kind's screen that tapping its folder, then "手机", opens. */
    static <T extends Activity> T openKind(DeviceActivity device, String folder, Class<T> screen) throws Exception {
        GridView grid = localTab(device);
        click(grid, row(grid, R.id.local_item_tv, folder));
        return run(screen, phoneRow(shadowOf(device).getNextStartedActivity()));
    }

    /** The kind's screen in upload mode for that SMB folder, opened as the net tab's upload dialog does. */
    static <T extends Activity> T openUpload(String type, String smb, Class<T> screen) throws Exception {
        Intent storage = new Intent(app(), StorageActivity.class);
        storage.putExtra("upload", true);
        storage.putExtra("smb", smb);
        storage.putExtra("type", type);
        return run(screen, phoneRow(storage));
    }

    static <T extends Activity> T run(Class<T> screen, Intent intent) {
        // Checks the intent names that screen before building it, so a wrong target fails here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A new, empty folder on the share named after the test class: its SMB URL. */
    static String share(Class<?> test) throws Exception {
        Host.startServer();
        File dir = new File(Host.SHARE, test.getSimpleName());
        FileUtils.deleteDirectory(dir);
        dir.mkdirs();
        // Writable by everyone, so the server can write uploads there.
        dir.setWritable(true, false);
        return Host.SMB + test.getSimpleName() + "/";
    }

    /** Runs the uploads that the app started until the share holds each (phone file, share file) pair's bytes. */
    static void uploadsReach(File... pairs) throws Exception {
        waitFor("uploads reach the share", () -> {
            Intent started;
            // Only LoadService intents are run; other started services are taken off the queue and
            // ignored.
            while ((started = shadowOf(app()).getNextStartedService()) != null) {
                if (started.getComponent().getClassName().equals(LoadService.class.getName())) {
                    Robolectric.buildService(LoadService.class, started).create().startCommand(0, 1);
                }
            }
            // The arguments go in (phone, share) pairs; an odd count throws on the last one.
            for (int i = 0; i < pairs.length; i += 2) {
                // A missing share file or differing bytes means the upload is not done yet, so the
                // wait goes on.
                if (!pairs[i + 1].isFile()
                        || !Arrays.equals(Files.readAllBytes(pairs[i].toPath()), Files.readAllBytes(pairs[i + 1].toPath()))) {
                    return false;
                }
            }
            return true;
        });
    }
}
