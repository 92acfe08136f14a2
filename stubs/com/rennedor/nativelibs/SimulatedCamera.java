// Stand-in for the Wi-Fi camera itself: an in-process simulated camera, no sockets, no native
// code. CmdSocket, NativeLibs and StreamSelf answer from this state; tests change it only through
// the static methods below (the app changes it through its own commands).
package com.rennedor.nativelibs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** State of the simulated Wi-Fi camera and the picture it films. */
public class SimulatedCamera {

    /** Frame size of the camera's stream. */
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;

    public static volatile boolean powered = true;
    /** Battery level in percent. */
    public static volatile int battery = 80;
    /** On USB charge; "full" is reported while charging at 100 %. */
    public static volatile boolean charging = false;
    /** false = the camera's own hotspot (AP), true = joined to a router (STA). */
    public static volatile boolean routerMode = false;
    /** The camera's hotspot name (the home card shows names starting with "Enjoy"). */
    public static volatile String apSsid = "Enjoy-5A3C";
    /** Router the camera was told to join (command 0x1005). */
    public static volatile String routerName = "";
    public static volatile String routerPass = "";
    /** Wi-Fi names the camera can see. */
    public static final List<String> visibleSsids = new CopyOnWriteArrayList<String>(defaultSsids());
    /** Colour style 0 normal, 1 negative, 2 black and white, 3 purple. */
    public static volatile int cameraStyle = 0;
    /** A recording of the stream is running. */
    public static volatile boolean recording = false;
    /** Firmware version (not starting with "8" and not 765: the screens' usual branches). */
    public static volatile int version = 701;

    private static final int[] BARS = {Color.WHITE, Color.YELLOW, Color.CYAN, Color.GREEN,
            Color.MAGENTA, Color.RED, Color.BLUE};

    /** A press of one of the camera's buttons, taken by CmdSocket's key thread. */
    static class KeyPress {
        final int what;
        final CountDownLatch done = new CountDownLatch(1);

        KeyPress(int what) {
            this.what = what;
        }
    }

    static final LinkedBlockingQueue<KeyPress> sKeys = new LinkedBlockingQueue<KeyPress>();

    private static List<String> defaultSsids() {
        return Arrays.asList("HomeWiFi", "TP-LINK_2F4A", "ChinaNet-7D31");
    }

    /** Back to the defaults above. */
    public static void reset() {
        powered = true;
        battery = 80;
        charging = false;
        routerMode = false;
        apSsid = "Enjoy-5A3C";
        routerName = "";
        routerPass = "";
        visibleSsids.clear();
        visibleSsids.addAll(defaultSsids());
        cameraStyle = 0;
        recording = false;
        version = 701;
        sKeys.clear();
    }

    public static void setBattery(int percent) {
        battery = percent;
    }

    /** USB cable in or out. */
    public static void setCharging(boolean usb) {
        charging = usb;
    }

    public static void powerOn() {
        powered = true;
    }

    public static void powerOff() {
        powered = false;
    }

    public static void setVisibleSsids(String... names) {
        visibleSsids.clear();
        visibleSsids.addAll(Arrays.asList(names));
    }

    /** The camera's photo button: message 21. True when the key thread took it. */
    public static boolean pressPhotoKey() {
        return pressKey(21);
    }

    /** The camera's record button: message 22. True when the key thread took it. */
    public static boolean pressRecordKey() {
        return pressKey(22);
    }

    private static boolean pressKey(int what) {
        if (!powered) {
            return false;
        }
        KeyPress key = new KeyPress(what);
        sKeys.offer(key);
        try {
            if (key.done.await(1, TimeUnit.SECONDS)) {
                return true;
            }
        } catch (InterruptedException e) {
        }
        // 没有按键线程: the press is lost
        sKeys.remove(key);
        return false;
    }

    /** Status bits of message 39: bit0 USB charging, bit1 full, bit3 10 %, bit4 5 %. */
    static int statusBits() {
        int bits = 0;
        if (charging) {
            bits |= 1;
            if (battery >= 100) {
                bits |= 2;
            }
        }
        if (battery <= 10) {
            bits |= 8;
        }
        if (battery <= 5) {
            bits |= 16;
        }
        return bits;
    }

    /** A generated picture: colour bars, grey ramp, a moving ball and the frame number n. */
    public static Bitmap drawFrame(int width, int height, int n) {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawFrame(bm, n, 0);
        return bm;
    }

    /** The same picture drawn into the caller's bitmap (reused frame after frame). */
    public static void drawFrame(Bitmap target, int n) {
        drawFrame(target, n, 0);
    }

    /** The same picture seen through colour style 0-3. */
    static void drawFrame(Bitmap target, int n, int style) {
        int width = target.getWidth();
        int height = target.getHeight();
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (style > 0 && style <= 3) {
            paint.setColorFilter(new ColorMatrixColorFilter(styleMatrix(style)));
        }
        int barHeight = height * 2 / 3;
        for (int i = 0; i < BARS.length; i++) {
            paint.setColor(BARS[i]);
            canvas.drawRect(width * i / BARS.length, 0, width * (i + 1) / BARS.length, barHeight, paint);
        }
        paint.setShader(new LinearGradient(0, 0, width, 0, Color.BLACK, Color.WHITE, Shader.TileMode.CLAMP));
        canvas.drawRect(0, barHeight, width, height, paint);
        paint.setShader(null);
        // the ball goes across and back every 200 frames
        int pos = n % 200;
        if (pos > 100) {
            pos = 200 - pos;
        }
        float radius = height / 10f;
        paint.setColor(Color.RED);
        canvas.drawCircle(radius + (width - 2 * radius) * pos / 100f, barHeight, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(height / 12f);
        canvas.drawText("#" + n, radius / 2, height - radius / 2, paint);
    }

    private static ColorMatrix styleMatrix(int style) {
        ColorMatrix matrix = new ColorMatrix();
        if (style == 1) {
            // 负片
            matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
        } else if (style == 2) {
            // 黑白
            matrix.setSaturation(0);
        } else {
            // 紫光
            matrix.set(new float[]{0.6f, 0, 0, 0, 60, 0, 0.3f, 0, 0, 0, 0, 0, 0.8f, 0, 90, 0, 0, 0, 1, 0});
        }
        return matrix;
    }
}
