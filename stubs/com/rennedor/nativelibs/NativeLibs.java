// Stand-in for the camera's native library (JNI calls): an in-process simulated camera, no
// sockets, no native code. Every call answers from SimulatedCamera; the ip is not opened.
package com.rennedor.nativelibs;

/** Direct queries to the Wi-Fi camera. */
public class NativeLibs {

    /** Time the camera takes to scan for Wi-Fi names. */
    private static final long SCAN_MS = 2000;

    public NativeLibs() {
    }

    /** The camera's version in the upper 32 bits (callers shift it down); 0 when it does not answer. */
    public static long nativeCmdGetRemoteVersion(String ip) {
        if (!SimulatedCamera.powered) {
            return 0;
        }
        return (long) SimulatedCamera.version << 32;
    }

    /** Colour style 0-3, or -1 when the camera does not answer. */
    public static int nativeCmdGetCameraStyle(String ip) {
        if (!SimulatedCamera.powered) {
            return -1;
        }
        return SimulatedCamera.cameraStyle;
    }

    /** The Wi-Fi names the camera can see, or null when it does not answer; blocks while it scans. */
    public static SSIDInfo[] nativeCmdSendGetSSIDList(String ip) {
        if (!SimulatedCamera.powered) {
            return null;
        }
        try {
            Thread.sleep(SCAN_MS);
        } catch (InterruptedException e) {
            return null;
        }
        Object[] names = SimulatedCamera.visibleSsids.toArray();
        SSIDInfo[] infos = new SSIDInfo[names.length];
        for (int i = 0; i < names.length; i++) {
            infos[i] = new SSIDInfo((String) names[i]);
        }
        return infos;
    }
}
