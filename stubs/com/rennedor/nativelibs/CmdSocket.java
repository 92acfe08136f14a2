// Stand-in for the camera's command channel (native library): an in-process simulated camera, no
// sockets, no native code. Each command is answered on a worker thread from SimulatedCamera's
// state, by posting the messages the screens handle to the handler set last.
package com.rennedor.nativelibs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rennedor.config.Apps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Command channel to the Wi-Fi camera: status poll, shutdown, router mode, colour style, buttons. */
public class CmdSocket {

    /** Message 39 carries the status bits in arg1. */
    public static boolean newEquipment = true;
    /** Status polls in a row the camera did not answer. */
    public static int tmpq = 0;
    /** The last battery readings reported (at most 10). */
    public static List<Integer> batVals = Collections.synchronizedList(new ArrayList<Integer>());

    /** Time the camera takes to restart onto a router. */
    private static final long JOIN_DELAY_MS = 3000;
    /** The channel created last; older ones stop reporting buttons. */
    private static volatile CmdSocket sCurrent;

    private volatile Handler mHandler;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor mWorker;
    private volatile Thread mKeyThread;

    /** One command; the fields used depend on cmdType. */
    public class CmdParams {
        public int cmdType;
        public int level;
        public String wifiName;
        public String wifiPass;
    }

    public CmdSocket() {
        // one worker, so commands are answered in the order they were sent
        mWorker = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "CmdSocket");
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        mWorker.allowCoreThreadTimeOut(true);
        sCurrent = this;
    }

    /** Replies and button presses go to this handler from now on. */
    public void setHandler(Handler handler) {
        mHandler = handler;
        startRunKeyThread();
    }

    public void sendCommand(CmdParams params) {
        // copied now: callers reuse their CmdParams
        final int cmdType = params.cmdType;
        final int level = params.level;
        final String wifiName = params.wifiName;
        final String wifiPass = params.wifiPass;
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                answer(cmdType, level, wifiName, wifiPass);
            }
        });
    }

    private void answer(int cmdType, int level, String wifiName, String wifiPass) {
        if (!SimulatedCamera.powered) {
            // a switched-off camera answers nothing: the status poll times out
            if (cmdType == 4098) {
                tmpq++;
                post(40, 0, null);
            }
            return;
        }
        switch (cmdType) {
            case 4098:
                tmpq = 0;
                int battery = SimulatedCamera.battery;
                synchronized (batVals) {
                    batVals.add(battery);
                    if (batVals.size() > 10) {
                        batVals.remove(0);
                    }
                }
                post(39, SimulatedCamera.statusBits(), Integer.valueOf(battery));
                break;
            case 0x1003:
                post(48, 0, null);
                SimulatedCamera.powered = false;
                break;
            case 0x1005:
                if (wifiName != null && SimulatedCamera.visibleSsids.contains(wifiName)) {
                    post(50, 0, null);
                    joinRouter(wifiName, wifiPass);
                } else {
                    post(51, 0, null);
                }
                break;
            case 0x1006:
                // 回到热点模式
                SimulatedCamera.routerMode = false;
                Apps.mIsSta = false;
                post(1004, 0, null);
                break;
            case 4104:
                if (level >= 0 && level <= 3) {
                    SimulatedCamera.cameraStyle = level;
                    post(33, 0, null);
                } else {
                    post(34, 0, null);
                }
                break;
            default:
                break;
        }
    }

    /** The camera is on the router a little later, on the app's main clock. */
    private void joinRouter(final String name, final String pass) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!SimulatedCamera.powered) {
                    return;
                }
                SimulatedCamera.routerName = name;
                SimulatedCamera.routerPass = pass;
                SimulatedCamera.routerMode = true;
                Apps.mIsSta = true;
                post(1005, 0, null);
            }
        }, JOIN_DELAY_MS);
    }

    /** Ends the thread that reports the camera's buttons (21 photo, 22 record). */
    public void stopRunKeyThread() {
        mKeyThread = null;
    }

    synchronized void startRunKeyThread() {
        if (mKeyThread != null) {
            return;
        }
        SimulatedCamera.sKeys.clear();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runKeys();
            }
        }, "CmdSocket-keys");
        thread.setDaemon(true);
        mKeyThread = thread;
        thread.start();
    }

    private void runKeys() {
        Thread me = Thread.currentThread();
        while (mKeyThread == me && sCurrent == this) {
            try {
                SimulatedCamera.KeyPress key = SimulatedCamera.sKeys.poll(100, TimeUnit.MILLISECONDS);
                if (key != null) {
                    post(key.what, 0, null);
                    key.done.countDown();
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void post(int what, int arg1, Object obj) {
        Handler handler = mHandler;
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, arg1, 0, obj));
        }
    }
}
