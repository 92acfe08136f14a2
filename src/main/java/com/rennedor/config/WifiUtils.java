/*
 * Classifies a scan result's security from its capabilities text. It builds the matching
 * WifiConfiguration for an SSID, or reuses a saved one when the system already has it. The codes
 * getType returns are the ones configWifiInfo expects as type.
 */
package com.rennedor.config;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Builds the Wi-Fi configuration for joining a scanned network.
 */
public class WifiUtils {
    private static final int WIFICIPHER_NOPASS = 1;
    private static final int WIFICIPHER_WEP = 2;
    private static final int WIFICIPHER_WPA = 3;

    // 加密方式
    public static int getType(ScanResult result) {
        // WPA is tested first, so a capabilities text naming both WPA and WEP counts as WPA; text
        // containing WPA2 also matches.
        if (result.capabilities.contains("WPA")) {
            return WIFICIPHER_WPA;
        } else if (result.capabilities.contains("WEP")) {
            return WIFICIPHER_WEP;
        }
        return WIFICIPHER_NOPASS;
    }

    /**
     * The saved configuration of ssid if there is one, else a new one (networkId -1).
     */
    public static WifiConfiguration configWifiInfo(Context context, String ssid, String password, int type) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // When this list is null, no saved entry is searched and a new configuration is built.
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                // Saved SSIDs are stored in quotes, so the plain name is wrapped before comparing;
                // a saved entry is returned as is, and password and type are not used.
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    return config;
                }
            }
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == WIFICIPHER_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else if (type == WIFICIPHER_WEP) {
            // WEP uses key slot 0 with shared-key authentication and no key management.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            // Any other type, NOPASS included, builds an open network and ignores the password.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }
}
