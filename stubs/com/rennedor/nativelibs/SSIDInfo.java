// Stand-in for the camera's native library: an in-process simulated camera, no sockets, no native code.
package com.rennedor.nativelibs;

/** One Wi-Fi network the camera can see. */
public class SSIDInfo {
    public String essid;

    public SSIDInfo(String essid) {
        this.essid = essid;
    }
}
