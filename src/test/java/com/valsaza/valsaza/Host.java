package com.valsaza.valsaza;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.valsaza.valsaza.main.DeviceActivity;
import com.valsaza.valsaza.stub.MediaStoreStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The host's part of a run: everything stays on loopback. */
public class Host {

    /** The Samba share on this machine (server/start.sh), as a folder and as an SMB URL. */
    public static final File SHARE = new File(System.getenv().getOrDefault("SMB_ROOT", "/tmp/valsaza-smb"), "share");
    /**
     * Ends in a slash, so a folder name and file name can be appended to form a file URL.
     */
    public static final String SMB = "smb://127.0.0.1/share/";

    static {
        // jcifs reads it when it loads: broadcasts go to loopback only.
        System.setProperty("jcifs.netbios.baddr", "127.255.255.255");
    }

    /** The device's Wi-Fi IPv4 address is 127.0.0.1, so a host scan probes 127.0.0.1-254 only. */
    public static void useLoopback() throws Exception {
        // Robolectric shadows the Wi-Fi service, so the address set here is the one the app reads.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        // Set back on the manager so later getConnectionInfo calls return the changed address.
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Starts smbd and the NetBIOS stand-in unless they already run. */
    public static void startServer() throws Exception {
        // A connection on port 445 within 500 ms means smbd already runs, and the script is
        // skipped.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 445), 500);
            return;
        } catch (Exception notYet) {
            // start below
        }
        // Resolved against the working directory. inheritIO puts the script's output in the test
        // log, and a non-zero exit fails the test.
        Process p = new ProcessBuilder("bash", "server/start.sh").inheritIO().start();
        if (p.waitFor() != 0) fail("server/start.sh failed");
    }

    /** Mounted external storage and the media store stand-in. */
    public static void usePhone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered under the authority "media", so MediaStore queries reach the stub.
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
    }

    /** The whole device as a user starts it: loopback, server, phone, then DeviceActivity. */
    public static DeviceActivity startDevice() throws Exception {
        useLoopback();
        startServer();
        usePhone();
        DeviceActivity device = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        // Taken off the queue, so a test reading the next started activity sees only the ones it
        // caused.
        shadowOf(device).getNextStartedActivity(); // the launch screen
        return device;
    }

    /** Runs the main looper until the condition holds; work on pool threads posts back to it. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // A 20 s limit. The condition is checked after each idle, and the 50 ms sleep lets pool
        // threads advance.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Runs on the test's thread, which drives the main looper, so the condition may read
            // views safely in turn with posted work.
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }
}
