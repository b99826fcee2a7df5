package com.valsaza.valsaza;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valsaza.valsaza.main.DeviceActivity;
import com.valsaza.valsaza.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start on its host, Robolectric: the launcher activity through onCreate to
 * onResume, the launch screen that it opens, a PNG of the screen and the tab that shows.
 * Run with {@code mvn test -Dtest=AppStart}; the name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.useLoopback();
        Host.startServer();
        Host.usePhone();
        // setup() drives create, start and resume, so the activity is on screen and any launch
        // screen is already queued.
        ActivityController<DeviceActivity> controller = Robolectric.buildActivity(DeviceActivity.class).setup();
        DeviceActivity device = controller.get();
        // The launch screen is built only when DeviceActivity asked for MainActivity; otherwise
        // the screenshot follows straight away.
        Intent next = shadowOf(device).getNextStartedActivity();
        if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            MainActivity launch = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            System.out.println("launch screen shown, finishing: " + launch.isFinishing());
            // Runs main-thread messages due within the next five seconds, so a delayed close of
            // the launch screen fires here.
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
            System.out.println("launch screen closed: " + launch.isFinishing());
        }
        // the host scan runs on a pool thread; give it a few seconds to list this machine's server
        for (int i = 0; i < 60 && ((android.widget.ListView) device.findViewById(R.id.net_list_lv)).getCount() == 0; i++) {
            // Up to 60 rounds of 100 ms, about six seconds. Idling delivers posted results, and
            // the sleep gives the pool thread time to work.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        View root = device.getWindow().getDecorView();
        // A fixed 480x800 layout, so the PNG has the same size on every run.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory, so it lands under target when run from the project
        // root.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png.getAbsolutePath());
        // Prints one line per visible fragment; more than one line means more than one tab shows.
        for (int i = 0; i < device.fragments.size(); i++) {
            if (device.fragments.get(i).isVisible()) {
                System.out.println("tab showing: " + device.fragments.get(i).getClass().getSimpleName());
            }
        }
    }
}
