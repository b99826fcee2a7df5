package com.valsaza.valsaza;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import static org.robolectric.Shadows.shadowOf;

/** The host's part of a run: everything stays on loopback. */
public class Host {

    static {
        // jcifs reads it when it loads: broadcasts go to loopback only.
        System.setProperty("jcifs.netbios.baddr", "127.255.255.255");
    }

    /** The device's Wi-Fi IPv4 address is 127.0.0.1, so a host scan probes 127.0.0.1-254 only. */
    public static void useLoopback() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(info);
    }
}
