/*
 * Builds a /24 prefix from the Wi-Fi address and submits one connect probe for each host number
 * from 1 to 254 to a 64-thread pool. It then waits on the futures in submission order and collects
 * the addresses that accepted a connection. Each scan creates its own pool and shuts it down after
 * every future has been read.
 */
package com.valsaza.valsaza.utils.net;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.valsaza.valsaza.MyApplication;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Finds the SMB hosts of the Wi-Fi network: every address of the /24 of the device's Wi-Fi IPv4
 * address is probed in parallel for a TCP connection on port 445.
 */
public class ScanDeviceTool {

    private static final int SMB_PORT = 445;
    /**
     * Connect timeout in ms for each probe. 254 probes on 64 threads run in four rounds, so a
     * network where no host answers takes roughly one second.
     */
    private static final int TIMEOUT = 250;
    private static final int THREADS = 64;

    public ScanDeviceTool() {
    }

    /**
     * Blocks until every address was probed; returns the ones that answered, in address order,
     * as dotted strings.
     */
    public List<String> scan() {
        WifiManager wifiManager = (WifiManager) MyApplication.context.getSystemService(Context.WIFI_SERVICE);
        // getIpAddress 的第一段在最低字节
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        String prefix = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + ".";

        ExecutorService executor = Executors.newFixedThreadPool(THREADS);
        List<Future<Boolean>> results = new ArrayList<>();
        // Host numbers 0 and 255, the network and broadcast addresses of a /24, are skipped.
        for (int i = 1; i <= 254; i++) {
            final String address = prefix + i;
            results.add(executor.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Socket socket = new Socket();
                    try {
                        // Any connect that completes counts as a host; either way, the finally
                        // block closes the socket.
                        socket.connect(new InetSocketAddress(address, SMB_PORT), TIMEOUT);
                        return true;
                    } catch (IOException e) {
                        return false;
                    } finally {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }));
        }

        List<String> hosts = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            try {
                if (results.get(i).get()) {
                    // Index i holds the future for host number i + 1, because submission started
                    // at 1.
                    hosts.add(prefix + (i + 1));
                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }
        // Shutdown comes after every get has returned, so all probes have already finished by
        // then.
        executor.shutdown();
        return hosts;
    }
}
