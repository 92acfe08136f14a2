// Stand-in for the camera's native video stream: an in-process simulated camera, no sockets, no
// native code. Frames come from SimulatedCamera.drawFrame; photos and recordings go to storage.
package com.rennedor.nativelibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.rennedor.config.Apps;
import com.rennedor.config.PathConfig;
import com.rennedor.images.MySurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Live stream of the Wi-Fi camera: frames to the view, photos and MJPEG recordings to storage. */
public class StreamSelf {

    /** The camera's version, read by the screens (0 until the home screen asks the camera). */
    public static long version = 0;

    private static final int FPS = 20;
    /** Storage needed to start a photo or a recording. */
    private static final long MIN_FREE = 1024 * 1024;
    /** The camera serves one stream: the one started last. */
    private static volatile StreamSelf sCurrent;

    private final MySurfaceView mSurfaceView;
    private final Handler mHandler;
    private final Object mLock = new Object();
    private volatile Thread mThread;
    /** Frames are drawn in turn into these, so the one shown stays whole while the next is drawn. */
    private final Bitmap[] mFrames = new Bitmap[3];
    private volatile Bitmap mCurrent;
    private AviWriter mWriter;      // guarded by mLock
    private long mRecordStart;
    private int mSeconds;

    public StreamSelf(Context context, MySurfaceView surfaceView, Handler handler) {
        mSurfaceView = surfaceView;
        mHandler = handler;
    }

    public void startStream() {
        synchronized (mLock) {
            sCurrent = this;
            if (mThread == null || !mThread.isAlive()) {
                mThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runFrames();
                    }
                }, "StreamSelf");
                mThread.setDaemon(true);
                mThread.start();
            }
        }
        // the camera's buttons work again while its picture is shown
        Apps.cmdSocket.startRunKeyThread();
    }

    public void stopStream() {
        mThread = null;
    }

    public void destroy() {
        stopStream();
        synchronized (mLock) {
            if (mWriter != null) {
                stopRecord();
            }
        }
    }

    public int getVideoWidth() {
        return SimulatedCamera.WIDTH;
    }

    /** JPEG of the current frame as <root>/DCIM/Photos/yyyyMMddHHmmss.jpg; 18 when storage fails. */
    public void takePhoto() {
        File dir = storageDir("/DCIM/Photos");
        if (dir == null) {
            post(18);
            return;
        }
        try {
            write(new File(dir, stamp() + ".jpg"), jpeg(currentFrame()));
        } catch (IOException e) {
            post(18);
        }
    }

    /** Starts (16, then 38 each second) or stops (17) a recording <root>/DCIM/Videos/<stamp>/. */
    public void takeRecord() {
        synchronized (mLock) {
            if (mWriter != null) {
                stopRecord();
                return;
            }
            if (!SimulatedCamera.powered) {
                return;
            }
            File dir = storageDir("/DCIM/Videos");
            String stamp = stamp();
            File folder = new File(dir, stamp);
            try {
                if (dir == null || !folder.mkdirs()) {
                    throw new IOException("no storage");
                }
                write(new File(folder, stamp + ".jpg"), jpeg(currentFrame()));
                mWriter = new AviWriter(new File(folder, stamp + ".avi"),
                        SimulatedCamera.WIDTH, SimulatedCamera.HEIGHT, FPS);
            } catch (IOException e) {
                post(18);
                return;
            }
            mRecordStart = System.currentTimeMillis();
            mSeconds = 0;
            SimulatedCamera.recording = true;
            post(16);
        }
    }

    private void stopRecord() {
        try {
            mWriter.close();
        } catch (IOException e) {
            post(18);
        }
        mWriter = null;
        SimulatedCamera.recording = false;
        post(17);
    }

    private void runFrames() {
        Thread me = Thread.currentThread();
        int n = 0;
        while (mThread == me && sCurrent == this) {
            long start = System.currentTimeMillis();
            if (!SimulatedCamera.powered) {
                // 相机关机: the stream is lost, the live view goes back
                synchronized (mLock) {
                    if (mWriter != null) {
                        stopRecord();
                    }
                    if (mThread == me) {
                        mThread = null;
                    }
                }
                post(12);
                return;
            }
            if (mFrames[n % 3] == null) {
                mFrames[n % 3] = Bitmap.createBitmap(SimulatedCamera.WIDTH, SimulatedCamera.HEIGHT,
                        Bitmap.Config.ARGB_8888);
            }
            Bitmap frame = mFrames[n % 3];
            SimulatedCamera.drawFrame(frame, n, SimulatedCamera.cameraStyle);
            mCurrent = frame;
            mSurfaceView.SetBitmap(frame);
            if (n == 0) {
                post(20);
            }
            record(frame);
            n++;
            long rest = 1000 / FPS - (System.currentTimeMillis() - start);
            if (rest > 0) {
                try {
                    Thread.sleep(rest);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private void record(Bitmap frame) {
        synchronized (mLock) {
            if (mWriter == null) {
                return;
            }
            try {
                mWriter.addFrame(jpeg(frame));
            } catch (IOException e) {
                // 存储卡已满
                stopRecord();
                post(18);
                return;
            }
            long seconds = (System.currentTimeMillis() - mRecordStart) / 1000;
            while (mSeconds < seconds) {
                mSeconds++;
                post(38);
            }
        }
    }

    private Bitmap currentFrame() {
        Bitmap frame = mCurrent;
        if (frame == null) {
            frame = Bitmap.createBitmap(SimulatedCamera.WIDTH, SimulatedCamera.HEIGHT, Bitmap.Config.ARGB_8888);
            SimulatedCamera.drawFrame(frame, 0, SimulatedCamera.cameraStyle);
        }
        return frame;
    }

    /** The folder under the chosen storage, or null when it cannot take a file. */
    private static File storageDir(String sub) {
        String root = PathConfig.getRootPath();
        if (root == null) {
            return null;
        }
        File dir = new File(root + sub);
        dir.mkdirs();
        if (!dir.isDirectory() || !dir.canWrite() || dir.getUsableSpace() < MIN_FREE) {
            return null;
        }
        return dir;
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    private static byte[] jpeg(Bitmap frame) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    private static void write(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private void post(int what) {
        mHandler.sendMessage(Message.obtain(mHandler, what));
    }
}
