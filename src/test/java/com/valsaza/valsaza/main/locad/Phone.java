package com.valsaza.valsaza.main.locad;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaza.valsaza.Host;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.main.DeviceActivity;
import com.valsaza.valsaza.service.LoadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the local tab's tests do on the phone: files with their media rows, taps, popups. */
final class Phone {

    /**
     * The device, started with an empty phone. The app keeps its folder paths (LoadService's and
     * DownloadService2's MyRS1000) and folder.db's helper in statics made by the first test that
     * loaded them, so every test uses that first phone storage, emptied, and a new folder.db.
     */
    static DeviceActivity startDevice() throws Exception {
        File storage = new File(LoadService.DOWNLOAD_PATH).getParentFile();
        storage.mkdirs();
        org.apache.commons.io.FileUtils.cleanDirectory(storage);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        assertEquals(LoadService.DOWNLOAD_PATH, com.valsaza.valsaza.utils.DB.DownloadService2.DOWNLOAD_PATH);
        java.lang.reflect.Field helper = com.valsaza.valsaza.utils.DB.localDB.FolderDBHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        return Host.startDevice();
    }

    /**
     * Holds the work that the app puts on its pool (MyThreadPool) until a wait runs it. The
     * screens change their lists on the pool and tell their adapters later through a handler, so
     * a layout of the main looper must not run while that work runs: on a device the frame after
     * a tap mostly comes first. Installed for each test as a rule, so other tests keep the pool.
     */
    static final class Pool extends org.junit.rules.ExternalResource {
        private static final List<Runnable> held = java.util.Collections.synchronizedList(new ArrayList<>());
        private static final java.util.concurrent.atomic.AtomicInteger running = new java.util.concurrent.atomic.AtomicInteger();
        private static java.util.concurrent.ExecutorService real;
        private java.lang.reflect.Field field;

        @Override
        protected void before() throws Exception {
            field = com.valsaza.valsaza.utils.net.MyThreadPool.class.getDeclaredField("pool");
            field.setAccessible(true);
            real = (java.util.concurrent.ExecutorService) field.get(null);
            field.set(null, new java.util.concurrent.ThreadPoolExecutor(0, 1, 1, java.util.concurrent.TimeUnit.SECONDS,
                    new java.util.concurrent.SynchronousQueue<>()) {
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
            held.clear();
        }

        /** Runs the held work on the app's pool, and what it puts there, until none is left. */
        static void drain() throws InterruptedException {
            while (!held.isEmpty() || running.get() > 0) {
                while (!held.isEmpty()) {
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

    /** Like Host.waitFor, but the pool's work runs only between runs of the main looper. */
    static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        do {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Pool.drain();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting for " + what);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Writes a file under the phone's storage; with a media uri, also its row in the media store. */
    static File put(String path, String text, Uri media, String mime) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        if (media != null) {
            ContentValues row = new ContentValues();
            row.put("_data", file.getPath());
            row.put("_display_name", file.getName());
            row.put("title", file.getName().replaceAll("\\..*", ""));
            row.put("mime_type", mime);
            row.put("artist", "Band");
            row.put("duration", 185000);
            row.put("date_modified", file.lastModified() / 1000);
            app().getContentResolver().insert(media, row);
        }
        return file;
    }

    /** The _data of the media store's rows at that uri. */
    static List<String> rows(Uri media) {
        List<String> paths = new ArrayList<>();
        try (android.database.Cursor c = app().getContentResolver().query(media, new String[]{"_data"}, null, null, null)) {
            while (c.moveToNext()) paths.add(c.getString(0));
        }
        return paths;
    }

    /** The view of that id in the topmost popup window that holds one. */
    static View popup(int id) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null && windows.get(i).isShown()) return view;
        }
        throw new AssertionError("no popup shows " + id);
    }

    /** Types the name into the dialog's field and taps its 确定. */
    static void answer(String name) {
        ((TextView) ((android.view.ViewGroup) popup(R.id.msg_re)).getChildAt(0)).setText(name);
        popup(R.id.no).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    static void longClick(AdapterView<?> list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The row of the list that shows this text, failing when none does. */
    static int row(AdapterView<?> list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) view.findViewById(textId)).getText().toString())) return i;
        }
        throw new AssertionError(text + " not listed");
    }

    /** The texts of a list's rows. */
    static List<String> texts(AdapterView<?> list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The local tab of a started device. */
    static GridView localTab(DeviceActivity device) {
        device.findViewById(R.id.main_rb2).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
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
        Intent storage = shadowOf(device).getNextStartedActivity();
        assertEquals(StorageActivity.class.getName(), storage.getComponent().getClassName());
        return run(screen, phoneRow(storage));
    }

    /** The kind's screen opened in upload mode for this SMB folder, as the net tab's upload dialog opens it. */
    static <T extends Activity> T openUpload(String type, String smb, Class<T> screen) throws Exception {
        Intent storage = new Intent(app(), StorageActivity.class);
        storage.putExtra("upload", true);
        storage.putExtra("smb", smb);
        storage.putExtra("type", type);
        return run(screen, phoneRow(storage));
    }

    static <T extends Activity> T run(Class<T> screen, Intent intent) throws Exception {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A fresh folder for this test class on the share: the local file and its SMB URL. */
    static String share(Class<?> test) throws Exception {
        Host.startServer();
        File dir = new File(Host.SHARE, test.getSimpleName());
        org.apache.commons.io.FileUtils.deleteDirectory(dir);
        dir.mkdirs();
        dir.setWritable(true, false);
        return Host.SMB + test.getSimpleName() + "/";
    }

    /** Runs each upload that the app started, until the share holds every file with the phone's bytes. */
    static void uploadsReach(File... expected) throws Exception {
        waitFor("uploads reach the share", () -> {
            Intent started;
            while ((started = shadowOf(app()).getNextStartedService()) != null) {
                if (started.getComponent().getClassName().equals(LoadService.class.getName())) {
                    Robolectric.buildService(LoadService.class, started).create().startCommand(0, 1);
                }
            }
            for (int i = 0; i < expected.length; i += 2) {
                if (!expected[i + 1].isFile()
                        || !java.util.Arrays.equals(Files.readAllBytes(expected[i].toPath()), Files.readAllBytes(expected[i + 1].toPath()))) {
                    return false;
                }
            }
            return true;
        });
    }
}
