/*
 * Robolectric tests of DeviceActivity's tabs. They check what the activity starts when created,
 * which fragment each tab button shows, and that the chosen tab is kept across recreation.
 * assertShows is the shared check run after each step, and both tests set loopback Wi-Fi first.
 */
package com.valsaza.valsaza.main;

import android.widget.RadioButton;

import com.valsaza.valsaza.Beas.BeasFragment;
import com.valsaza.valsaza.Host;
import com.valsaza.valsaza.service.BackupService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {

    /**
     * Passes only when the given fragment is the one visible fragment; each fragment's class name
     * labels a failing assertion.
     */
    private static void assertShows(DeviceActivity device, BeasFragment shown) {
        // Pending fragment transactions run on the main looper, so they are flushed before
        // visibility is read.
        ShadowLooper.idleMainLooper();
        for (BeasFragment fragment : device.fragments) {
            assertEquals(fragment.getClass().getSimpleName(), fragment == shown, fragment.isVisible());
        }
    }

    @Test
    public void startsOnTheNetTabAndEachTabButtonShowsItsFragment() throws Exception {
        Host.useLoopback();
        DeviceActivity device = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        // Creation alone starts MainActivity and a BackupService with BACKUP_START, before any tab
        // is touched.
        assertEquals(MainActivity.class.getName(),
                shadowOf(device).getNextStartedActivity().getComponent().getClassName());
        assertEquals(BackupService.BACKUP_START, shadowOf(device).getNextStartedService().getAction());
        assertShows(device, device.netListFragment);

        // Buttons and tabs pair by index; the last click goes back to the net tab the activity
        // starts on.
        RadioButton[] buttons = {device.mainRb2, device.mainRb3, device.mainRb4, device.mainRb1};
        BeasFragment[] tabs = {device.locadFragment, device.downloadFragment, device.userFragment, device.netListFragment};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            assertShows(device, tabs[i]);
        }
    }

    @Test
    public void aTurnedScreenShowsOnlyTheChosenTab() throws Exception {
        Host.useLoopback();
        ActivityController<DeviceActivity> controller = Robolectric.buildActivity(DeviceActivity.class).setup();
        controller.get().mainRb3.performClick();
        ShadowLooper.idleMainLooper();
        // Recreation builds a new DeviceActivity, so its fields are read from controller.get()
        // again afterwards.
        controller.recreate();
        DeviceActivity device = controller.get();
        assertShows(device, device.downloadFragment);
        // After recreation the layout must still hold exactly four children.
        assertEquals(4, device.mainLayout.getChildCount());
    }
}
