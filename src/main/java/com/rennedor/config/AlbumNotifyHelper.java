/*
 * Holds one public, non-final log tag string.
 */
package com.rennedor.config;

/**
 * Holds the log tag of the network messages.
 */
public class AlbumNotifyHelper {
    public static String TAG = "AlbumNotifyHelper";
}
