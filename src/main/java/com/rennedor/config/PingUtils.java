/*
 * Runs the system ping command once with a one-second limit and treats exit code 0 as reachable. A
 * null address, an I/O failure or an interruption all give false.
 */
package com.rennedor.config;

import java.io.IOException;

/**
 * Checks whether a host answers one ping.
 */
public class PingUtils {

    public static boolean isAvailableByPing(String ip) {
        if (ip == null) {
            return false;
        }
        try {
            Process process = Runtime.getRuntime().exec("ping -c 1 -w 1 " + ip);
            // waitFor blocks the calling thread until ping exits.
            return process.waitFor() == 0;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }
}
