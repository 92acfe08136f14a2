// Stand-in for the UVC camera library's UVCCameraHandler: the USB camera behind it is simulated in
// process (generated frames from SimulatedCamera, photo JPEG, MJPEG AVI recording, the tilt-sensor
// registers of its extension unit); no native code, no USB transfers.
package com.serenegiant.usbcameracommon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import com.rennedor.nativelibs.AviWriter;
import com.rennedor.nativelibs.SimulatedCamera;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.widget.CameraViewInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the USB camera on its own thread: open, preview, photo, recording, sensor registers.
 */
public class UVCCameraHandler extends AbstractUVCCameraHandler {
    private static final String TAG = "UVCCameraHandler";
    private static final int FPS = 15;
    private static final String SUPPORT_SIZE =
            "{\"formats\":[{\"type\":6,\"default\":1,\"size\":[\"1280x720\",\"640x480\",\"320x240\"]}]}";

    // 扩展单元: 0x10000001 返回传感器句柄, 0x10000002 读写传感器数据
    private static final int UNIT_SENSOR_OPEN = 0x10000001;
    private static final int SELECTOR_PACKED = 3;
    private static final int SENSOR_HANDLE = 0x18;
    private static final int SENSOR_ID = 134;
    private static final int SENSOR_X = 40;
    private static final int SENSOR_G = 400;

    // angle the sensor thread of UsbActivity computes; 95 shows the preview upright there
    private static volatile int sTilt = 95;

    private final int mWidth, mHeight;
    private final HandlerThread mCameraThread;
    private final Handler mCameraHandler;
    private final List<CameraCallback> mCallbacks = new CopyOnWriteArrayList<>();
    // guards mSurface and mAviWriter, used by the frame thread
    private final Object mFrameLock = new Object();
    private volatile boolean mOpened = false;
    private volatile boolean mRecording = false;
    private volatile int mFrameNo = 0;
    private volatile int mRegister = 0;
    private Surface mSurface;
    private AviWriter mAviWriter;
    private Thread mFrameThread;

    private UVCCameraHandler(int width, int height) {
        mWidth = width;
        mHeight = height;
        mCameraThread = new HandlerThread(TAG);
        mCameraThread.start();
        mCameraHandler = new Handler(mCameraThread.getLooper());
    }

    public static UVCCameraHandler createHandler(final Activity parent, final CameraViewInterface cameraView,
            final int encoderType, final int width, final int height, final int format) {
        // Here parent, cameraView, encoderType and format are ignored and only the size is kept,
        // while the library's handler uses the view for its preview and the encoder type and
        // format for capture.
        return new UVCCameraHandler(width, height);
    }

    /**
     * Test hook: the tilt (0..359 degrees) that UsbActivity's sensor thread computes from the
     * registers; it turns the preview to 95 + 360 - degrees. 0 is below the app's small-angle cut.
     */
    public static void setSimulatedTilt(int degrees) {
        sTilt = ((degrees % 360) + 360) % 360;
    }

    public void addCallback(final CameraCallback callback) {
        mCallbacks.add(callback);
    }

    public boolean isOpened() {
        return mOpened;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void open(final USBMonitor.UsbControlBlock ctrlBlock) {
        mCameraHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mOpened) {
                    mOpened = true;
                    mFrameThread = new Thread(mFrameTask, TAG + "-frames");
                    mFrameThread.start();
                }
                for (CameraCallback callback : mCallbacks) {
                    callback.onOpen();
                }
            }
        });
    }

    public void startPreview(final Surface surface) {
        mCameraHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mOpened) {
                    return;
                }
                synchronized (mFrameLock) {
                    mSurface = surface;
                }
                for (CameraCallback callback : mCallbacks) {
                    callback.onStartPreview();
                }
            }
        });
    }

    /**
     * Stops preview and recording, then closes the camera.
     */
    public void close() {
        mCameraHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mOpened) {
                    return;
                }
                boolean previewing;
                synchronized (mFrameLock) {
                    previewing = mSurface != null;
                    mSurface = null;
                }
                if (previewing) {
                    for (CameraCallback callback : mCallbacks) {
                        callback.onStopPreview();
                    }
                }
                stopRecording();
                mOpened = false;
                mFrameThread.interrupt();
                try {
                    mFrameThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                mFrameThread = null;
                for (CameraCallback callback : mCallbacks) {
                    callback.onClose();
                }
            }
        });
    }

    public void release() {
        close();
        mCallbacks.clear();
        mCameraThread.quitSafely();
    }

    /**
     * Sizes in the JSON form the app's FormatParser reads.
     */
    public String getSupportSize() {
        return SUPPORT_SIZE;
    }

    /**
     * Photo into the phone's DCIM folder.
     */
    public void captureStill() {
        captureStill(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
    }

    /**
     * Photo of the current frame as dir/yyyyMMddHHmmss.jpg; written before this returns.
     */
    public void captureStill(final String dir) {
        final File folder = new File(dir);
        folder.mkdirs();
        writeJpeg(new File(folder, getTimeStamp() + ".jpg"));
    }

    /**
     * Starts dir/stamp/ with stamp.jpg (thumbnail) and stamp.avi (MJPEG of the following frames).
     */
    public void startRecording(final String dir) {
        if (mRecording) {
            return;
        }
        final String stamp = getTimeStamp();
        final File folder = new File(dir, stamp);
        folder.mkdirs();
        writeJpeg(new File(folder, stamp + ".jpg"));
        try {
            final AviWriter writer = new AviWriter(new File(folder, stamp + ".avi"), mWidth, mHeight, FPS);
            synchronized (mFrameLock) {
                mAviWriter = writer;
            }
            mRecording = true;
            postCallback(new Runnable() {
                @Override
                public void run() {
                    for (CameraCallback callback : mCallbacks) {
                        callback.onStartRecording();
                    }
                }
            });
        } catch (IOException e) {
            postError(e);
        }
    }

    /**
     * Closes the AVI file before this returns.
     */
    public void stopRecording() {
        final AviWriter writer;
        synchronized (mFrameLock) {
            writer = mAviWriter;
            mAviWriter = null;
        }
        mRecording = false;
        if (writer == null) {
            return;
        }
        try {
            writer.close();
        } catch (IOException e) {
            postError(e);
        }
        postCallback(new Runnable() {
            @Override
            public void run() {
                for (CameraCallback callback : mCallbacks) {
                    callback.onStopRecording();
                }
            }
        });
    }

    /**
     * Reads the extension unit. Unit 0x10000001 gives the sensor handle; unit 0x10000002 gives,
     * for selector 3, x/y/z packed as 10 bits each (x high), for selector 4 the byte of the
     * register chosen by setExUnitValue (0: id 134; 2/3, 4/5, 6/7: x, y, z as low 2 bits in
     * bits 7-6 of the even register and high 8 bits in the odd one).
     */
    public int getExUnitValue(final int unit, final int selector, final int arg) {
        controlTransfer();
        if (unit == UNIT_SENSOR_OPEN) {
            return SENSOR_HANDLE;
        }
        final int[] axis = getAxis();
        if (selector == SELECTOR_PACKED) {
            return (axis[0] << 20) | (axis[1] << 10) | axis[2];
        }
        final int k = mRegister;
        if (k == 0) {
            return SENSOR_ID;
        } else if (k < 2 || k > 7) {
            return 0;
        }
        final int value = axis[(k - 2) / 2];
        return (k % 2 == 0) ? (value & 3) << 6 : value >> 2;
    }

    /**
     * Writes the extension unit: arg chooses the register the next read returns.
     */
    public int setExUnitValue(final int unit, final int selector, final int arg, final int value) {
        controlTransfer();
        mRegister = arg;
        return 0;
    }

    public boolean checkSupportFlag(final int flag) {
        // Here this is always false, so no camera control counts as supported; the library's
        // handler asks the opened camera.
        return false;
    }

    public int setValue(final int flag, final int value) {
        // Here this writes nothing and always gives 0; the library's handler passes the value to
        // the camera control named by flag.
        return 0;
    }

    public int getValue(final int flag) {
        // Here this is always 0, while the library's handler reads the control's current value
        // from the camera.
        return 0;
    }

    public int resetValue(final int flag) {
        // Here this resets nothing and always gives 0; the library's handler returns the control
        // to its default.
        return 0;
    }

    /**
     * A control transfer takes a few ms over USB; it fails while the camera is closed.
     */
    private void controlTransfer() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (!mOpened) {
            throw new IllegalStateException("camera is not opened");
        }
    }

    /**
     * Raw 10-bit two's-complement x, y, z for the current tilt: atan2(y, z) = tilt + 0.5 degree,
     * so the app's truncation to whole degrees gives the tilt; |x| >= 20 lets every reading count.
     */
    private static int[] getAxis() {
        final double angle = Math.toRadians(sTilt + 0.5);
        final int y = (int) Math.round(SENSOR_G * Math.sin(angle));
        final int z = (int) Math.round(SENSOR_G * Math.cos(angle));
        return new int[]{SENSOR_X, y & 0x3ff, z & 0x3ff};
    }

    private void writeJpeg(final File file) {
        final Bitmap frame = SimulatedCamera.drawFrame(mWidth, mHeight, mFrameNo);
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            postError(e);
        } finally {
            frame.recycle();
        }
    }

    private static String getTimeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    private void postCallback(final Runnable task) {
        mCameraHandler.post(task);
    }

    private void postError(final Exception e) {
        Log.e(TAG, "camera error", e);
        postCallback(new Runnable() {
            @Override
            public void run() {
                for (CameraCallback callback : mCallbacks) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Frame thread: while open, makes a frame about FPS times a second when there is a preview
     * surface or a recording to feed.
     */
    private final Runnable mFrameTask = new Runnable() {
        @Override
        public void run() {
            // One bitmap for every frame: new ones per frame leak native memory under Robolectric
            final Bitmap frame = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            while (mOpened) {
                boolean wanted;
                synchronized (mFrameLock) {
                    wanted = mSurface != null || mAviWriter != null;
                }
                if (wanted) {
                    SimulatedCamera.drawFrame(frame, mFrameNo++);
                    synchronized (mFrameLock) {
                        if (mAviWriter != null) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                            try {
                                mAviWriter.addFrame(out.toByteArray());
                            } catch (IOException e) {
                                postError(e);
                            }
                        }
                        if (mSurface != null) {
                            drawToSurface(frame);
                        }
                    }
                }
                try {
                    Thread.sleep(1000 / FPS);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    };

    /**
     * Draws the frame over the whole surface; a surface that fails is dropped.
     */
    private void drawToSurface(final Bitmap frame) {
        try {
            final Canvas canvas = mSurface.lockCanvas(null);
            canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            mSurface.unlockCanvasAndPost(canvas);
        } catch (Exception e) {
            Log.w(TAG, "preview surface failed", e);
            mSurface = null;
        }
    }
}
