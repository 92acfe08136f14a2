/*
 * Shows a live USB camera preview in a texture view clipped to an outline, and offers photo, video
 * recording, rotate, mirror, orientation and screen-switching controls that hide themselves after
 * a delay. onStart registers the USBMonitor and starts a sensor thread. An attach records the
 * first matching device and requests permission, a connect opens the camera handler and starts the
 * preview, and the first preview start after creation or a detach restarts the whole USB session
 * once. The sensor thread polls camera extension-unit values, turns three axis readings into a
 * tilt angle and posts it to a main-thread Handler that rotates the preview. The thread, the click
 * handlers and the Handler share mirrored, mDegree and the running flags.
 */
package com.rennedor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.john.enjoy.R;
import com.serenegiant.common.BaseActivity;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usbcameracommon.AbstractUVCCameraHandler;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.widget.CameraViewInterface;
import com.serenegiant.widget.UVCCameraTextureView;
import com.rennedor.config.Apps;
import com.rennedor.config.BrightnessUtils;
import com.rennedor.config.FormatParser;
import com.rennedor.config.PathConfig;
import com.rennedor.config.RecordTimer;
import com.rennedor.config.SwitchConfig;
import com.rennedor.config.TextureVideoViewOutlineProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements CameraDialogParent so CameraDialog can reach mUSBMonitor through getUSBMonitor and
 * report the outcome through onDialogResult.
 */
public final class UsbActivity extends BaseActivity implements CameraDialog.CameraDialogParent {
    private static final boolean DEBUG = false;
    private static final String TAG = "MainActivity";

    /**
     * selects the encoder type passed to the camera handler
     */
    private static final boolean USE_SURFACE_ENCODER = false;

    /**
     * preview resolution(width)
     */
    private static final int PREVIEW_WIDTH = 640;
    /**
     * preview resolution(height)
     */
    private static final int PREVIEW_HEIGHT = 480;
    /**
     * preview mode
     */
    private static final int PREVIEW_MODE = 1;

    protected static final int SETTINGS_HIDE_DELAY_MS = 2500;

    /**
     * for accessing USB
     */
    private USBMonitor mUSBMonitor;
    /**
     * Handler to execute camera related methods sequentially on private thread
     */
    private UVCCameraHandler mCameraHandler;
    /**
     * for camera preview display
     */
    private UVCCameraTextureView mUVCCameraTextureView;
    /**
     * for camera preview display
     */
    private CameraViewInterface mUVCCameraView;
    /**
     * iv_image, the photo, video, playback and return buttons are hidden and shown together by
     * hideControls and showControls. The rotate and setting buttons stay visible.
     */
    private ImageView iv_Main_TakePhoto, iv_Main_TakeVideo, iv_Main_PlayBack, iv_Main_Setting, iv_Main_RotateLeft, iv_Main_RotateRight, iv_Main_Rotate, iv_image;

    /**
     * Both bars are toggled together by taps on the preview view. They become INVISIBLE rather
     * than GONE, so the layout keeps their space.
     */
    private LinearLayout bottomBar, bottomBarl;
    /**
     * for open&start / stop&close camera preview
     */
    private ToggleButton mCameraButton;
    /**
     * Shows the elapsed time in tv_Main_RecordTime. takeVideo and stopUsbCamera start it and clear
     * it around each recording.
     */
    private RecordTimer mRecordTimer;
    private TextView tv_Main_RecordTime, oval;

    private int screenWidth, screenHeight;
    /**
     * Limits setDefaultUsbDevice to one permission request. onDisconnect clears it, so the next
     * attach can request again.
     */
    private boolean mHasRequest = false;
    /**
     * The iv_show_view toggle only works while this is true. initWidget sets it to true on every
     * creation.
     */
    private boolean mUnlocked = false;
    /**
     * Tracks whether the two bottom bars are visible. Only taps on camera_view flip it.
     */
    private boolean isViewShow = true;
    private ImageView iv_main_return;
    /**
     * Created during construction on the main thread, so its posts run there. It carries only the
     * hide runnable.
     */
    final Handler mViewHandler = new Handler();
    /**
     * Delay in milliseconds, 10,000, between the last interaction and hideControls.
     */
    private int mHideDelay = 10 * 1000;
    public boolean mirrored = false;
    private ImageView iv_show_view;
    private RelativeLayout rec_relativelayout;
    /**
     * True from onAttach until onDettach.
     */
    private boolean isConnect = false;
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    private static final SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
    /**
     * Vendor id of the device last found by setDefaultUsbDevice. In the sensor loop, a match with
     * DEVICE_XH_ID_VENDOR selects the byte-by-byte read with selector 4. Any other value selects
     * the packed single-value read with selector 3.
     */
    private int mDeviceIdVendor = 0;
    public static final int DEVICE_XH_ID_VENDOR = 0x1e4e;
    private FormatParser mFormatParser;
    /**
     * Static, so the sizes parsed in onOpen survive into the next onCreate, which uses them to
     * choose the preview size.
     */
    public static ArrayList<FormatParser.PreviewSize> mPreviewSizes;
    private double mAccelerometer;
    /**
     * Last accepted tilt in degrees. The sensor thread writes it and turns it into each rotation
     * message.
     */
    private float mDegree = 0.0f;
    private float mDegree1 = 0.0f;
    /**
     * Set true by a sensor loop as it exits, and reset to false when the next loop starts. The
     * stop paths poll it for at most 10 × 10 ms.
     */
    private boolean mThreadOver = false;
    private boolean mThreadRunning = false;
    /**
     * Identifies the one loop that may keep running. Replacing it makes any older loop exit at its
     * next check.
     */
    private volatile Thread mSensorThread;
    private List<Float> list = new ArrayList<>();
    /**
     * One listener serves every clickable view, and each view is dispatched by its id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_main_return:
                    startIntent(MainInterfaceActivity.class);
                    break;
                case R.id.iv_Main_Setting:
                    startIntent(SetActivity.class);
                    break;
                case R.id.iv_Main_Playback:
                    startIntent(PlaybackActivity.class);
                    break;
                case R.id.iv_Main_TakePhoto:
                    takePhoto();
                    restartHideTimer();
                    break;
                case R.id.iv_Main_TakeVideo:
                    takeVideo();
                    restartHideTimer();
                    break;
                case R.id.iv_Main_RotateLeft:
                    // The inner switch copies the view's stored rotate value onto its rotation
                    // only for 0, 90, 180 or 270. Any other value leaves the rotation as it was.
                    // Later sensor messages set the same rotation and override it.
                    mUVCCameraTextureView.setLeftRotate();
                    int rotate = mUVCCameraTextureView.getRotate();
                    switch (rotate) {
                        case 0:
                            mUVCCameraTextureView.setRotation(0);
                            break;
                        case 90:
                            mUVCCameraTextureView.setRotation(90);
                            break;
                        case 180:
                            mUVCCameraTextureView.setRotation(180);
                            break;
                        case 270:
                            mUVCCameraTextureView.setRotation(270);
                            break;
                    }
                    break;
                case R.id.iv_Main_RotateRight:
                    mUVCCameraTextureView.setRotate();
                    int rotate1 = mUVCCameraTextureView.getRotate();
                    switch (rotate1) {
                        case 0:
                            mUVCCameraTextureView.setRotation(0);
                            break;
                        case 90:
                            mUVCCameraTextureView.setRotation(90);
                            break;
                        case 180:
                            mUVCCameraTextureView.setRotation(180);
                            break;
                        case 270:
                            mUVCCameraTextureView.setRotation(270);
                            break;
                    }
                    break;
                case R.id.iv_Main_Rotate:
                    // Switches to the other orientation and stores the new choice, so the next
                    // onCreate and initWidget read it back through getDirection. A true value
                    // means landscape.
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        setDirection(false);
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        setDirection(true);
                    }
                    restartHideTimer();
                    break;
                case R.id.iv_image:
                    // mirrored true means the preview is flipped left to right. The sensor rotation
                    // handler reads the same flag.
                    if (!mirrored) {
                        mirrored = true;
                        iv_image.setImageResource(R.drawable.main_iamge2);
                        mUVCCameraTextureView.setScaleX(-1);//左右翻转
                        mUVCCameraTextureView.setScaleY(1);
                    } else if (mirrored) {
                        mirrored = false;
                        iv_image.setImageResource(R.drawable.main_iamge1);
                        mUVCCameraTextureView.setScaleX(1);//恢复
                        mUVCCameraTextureView.setScaleY(1);//恢复
                    }
                    restartHideTimer();
                    break;
                case R.id.iv_show_view:
                    if (mUnlocked) {
                        // iv_image's visibility serves as the shown or hidden state for the whole
                        // control group.
                        if (iv_image.getVisibility() == View.GONE) {
                            showControls();
                        } else {
                            hideControls();
                        }
                        restartHideTimer();
                    }
                    break;
                case R.id.camera_view:
                    if (isViewShow) {
                        isViewShow = false;
                        bottomBar.setVisibility(View.INVISIBLE);
                        bottomBarl.setVisibility(View.INVISIBLE);
                    } else {
                        isViewShow = true;
                        bottomBar.setVisibility(View.VISIBLE);
                        bottomBarl.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        }
    };
    /**
     * Posted only through restartHideTimer, so a pending run is cancelled and reposted on each
     * interaction.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {

            hideControls();

        }
    };
    /**
     * CompoundButton.OnCheckedChangeListenerの実装
     * カメラの接続/解除ボタンの処理
     */
    private final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
            switch (compoundButton.getId()) {
                case R.id.camera_button:
                    Log.e(TAG, "caemra button" + isChecked + "-" + mCameraHandler.isOpened());
                    // Checking the button while the camera is closed opens the device picker. Any
                    // other change, including checking while already open, closes the camera and
                    // forces the button back off.
                    if (isChecked && !mCameraHandler.isOpened()) {
                        CameraDialog.showDialog(UsbActivity.this);
                    } else {
                        mCameraHandler.close();
                        setCameraButton(false);
                    }
                    break;
            }
        }
    };

    //================================================================
    /**
     * USBMonitor.OnDeviceConnectListener接口的实现。
     */
    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        //当USB设备插入时调用
        @Override
        public void onAttach(final UsbDevice device) {
            // Records the device and, only while mHasRequest is false, requests permission. It
            // starts a sensor thread unless one is already flagged running.
            isConnect = true;
            setDefaultUsbDevice();
            if (!mThreadRunning) {
                mThreadRunning = true;
                testGetAccelerometer();
            }
        }

        //当USB设备被移除时调用
        @Override
        public void onDettach(final UsbDevice device) {
            // Setting startAgain makes the next onStartPreview restart the USB session again. The
            // wait gives the sensor loop about 100 ms to report that it has ended.
            startAgain = true;
            isConnect = false;
            if (mThreadRunning) {
                mThreadRunning = false;
                int maxWait = 10;
                while (maxWait-- > 0 && !mThreadOver) {
                    SystemClock.sleep(10);
                }
            }
        }

        //在连接usb设备时调用
        @Override
        public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {
            // The preview starts only if the view already has a SurfaceTexture. Otherwise
            // startPreview does nothing.
            mCameraHandler.open(ctrlBlock);
            startPreview();

        }

        //在usb设备已断开时调用
        @Override
        public void onDisconnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) {
            // Clearing mHasRequest lets the next attach request permission again. The close is
            // queued with no delay, and the button is unchecked without firing its listener.
            mHasRequest = false;
            if ((mCameraHandler != null)) {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if ((mCameraHandler != null)) {
                            mCameraHandler.close();
                        }
                    }
                }, 0);
                setCameraButton(false);
            }
        }

        //取消时调用
        @Override
        public void onCancel(final UsbDevice device) {
            setCameraButton(false);
        }
    };
    /**
     * It starts true, so the first onStartPreview after creation, or after any detach, runs
     * stopUsbCamera and then startUsbCamera once before the flag drops to false.
     */
    boolean startAgain = true;
    /**
     * 从usbcameaHandler接收回调的回调接口
     */
    private final AbstractUVCCameraHandler.CameraCallback mCameraCallback = new AbstractUVCCameraHandler.CameraCallback() {
        @Override
        public void onOpen() {
            //UVCCamera对象被创建，并且其他准备工作完成
            Log.e(TAG, "Camera open");
            // The supported-size string is parsed through FormatParser into the static
            // mPreviewSizes for the next onCreate. The log reads entry 0, so parsing must yield at
            // least one size.
            String supportSize = mCameraHandler.getSupportSize();
            Log.e(TAG, "Size:" + supportSize);
            mFormatParser.parseJsonFormat(supportSize);
            mPreviewSizes = mFormatParser.getmPreviewSizes();
            Log.e(TAG, "width height" + mPreviewSizes.get(0).width + " " + mPreviewSizes.get(0).height);
        }

        @Override
        public void onClose() {
            Log.e(TAG, "Camera close");
        }

        @Override
        public void onStartPreview() {
            Log.e(TAG, "Camera start preview");
            if (startAgain) {
                // The restart unregisters and re-registers the monitor and replaces the sensor
                // thread. Clearing the flag afterwards stops a second preview start from repeating
                // this.
                stopUsbCamera();
                startUsbCamera();
                startAgain = false;
            }
        }

        @Override
        public void onStopPreview() {
            Log.e(TAG, "Camera stop preview");
        }

        @Override
        public void onStartRecording() {
            Log.e(TAG, "Camera start record");
        }

        @Override
        public void onStopRecording() {
            Log.e(TAG, "Camera stop record");
        }

        @Override
        public void onError(final Exception e) {
        }
    };
    /**
     * Created without a Looper during construction, so it runs on the main thread. The sensor
     * thread needs this because it may not touch the view directly. Codes 16 and 17 set and reset
     * the recording indicator. Code 18 shows a storage-full toast, and code 53 takes a still only
     * when the camera is open and write permission is granted.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 53:
                    if (mCameraHandler.isOpened() && checkPermissionWriteExternalStorage()) {
                        mCameraHandler.captureStill();
                    }
                    break;
                case 0x1120:
                    // Final rotation is 95 + arg1, which is 455 - mDegree. For example, mDegree 45
                    // gives 410, which looks the same as 50 degrees. When mirrored is
                    // true, the sign flips so the tilt matches the flipped image.
                    int degrees = 95 + msg.arg1;
                    if (mirrored) {
                        mUVCCameraTextureView.setRotation(-degrees);
                    } else {
                        mUVCCameraTextureView.setRotation(degrees);
                    }
                    break;
                case 18:
                    Toast.makeText(UsbActivity.this, R.string.SD_card_full, Toast.LENGTH_LONG).show();
                    break;
                case 17:
                    iv_Main_TakeVideo.setImageResource(R.drawable.main_takevideo);
                    tv_Main_RecordTime.setVisibility(View.INVISIBLE);
                    oval.setVisibility(View.INVISIBLE);
                    break;
                case 16:
                    tv_Main_RecordTime.setVisibility(View.VISIBLE);
                    oval.setVisibility(View.VISIBLE);
                    iv_Main_TakeVideo.setImageResource(R.drawable.main_stoprecord);
                    // The recording label starts at REC:00:00:00.
                    tv_Main_RecordTime.setText("REC:" + String.format("%02d", 0) + ":" + String.format("%02d", 0) + ":" + String.format("%02d", 0));
                    break;
            }
            return true;
        }
    });
    /**
     * Holds the previous tilt in degrees for doExecuteDegree, with 0 meaning not yet seeded.
     */
    private int lastDegree = 0;
    private List<Integer> arryX = new ArrayList<>();
    private List<Integer> arryY = new ArrayList<>();
    private List<Integer> arryZ = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The orientation is requested before setContentView, so the layout inflates for the
        // stored direction.
        if (getDirection()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.usbactivity);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // initWidget must run before the handler is created, because createHandler receives
        // mUVCCameraView.
        initWidget();

        Apps.ML_DEVICE_TYPE_K10 = true;
        SwitchConfig.writeBebird_logo(this, 6);
        BrightnessUtils.setBrightness(this, 160);
        //初始化USB
        mUSBMonitor = new USBMonitor(this, mOnDeviceConnectListener);
        //获取默认分辨率
        int defaultResolution = getDefaultResolution();
        //创建实体公用类
        if (mPreviewSizes != null && mPreviewSizes.size() > defaultResolution && mPreviewSizes.get(defaultResolution).width > 0) {
            mCameraHandler = UVCCameraHandler.createHandler(this, mUVCCameraView, USE_SURFACE_ENCODER ? 0 : 1, mPreviewSizes.get(defaultResolution).width, mPreviewSizes.get(defaultResolution).height, PREVIEW_MODE);
        } else {
            mCameraHandler = UVCCameraHandler.createHandler(this, mUVCCameraView, USE_SURFACE_ENCODER ? 0 : 1, PREVIEW_WIDTH, PREVIEW_HEIGHT, PREVIEW_MODE);
        }
        // The callback is added before onStart can connect a camera, so onOpen and onStartPreview
        // are never missed.
        mCameraHandler.addCallback(mCameraCallback);
        if (mFormatParser == null) {
            try {
                mFormatParser = new FormatParser();
            } catch (NullPointerException e) {
            }
        }
        if (mFormatParser == null) {
            throw new ClassCastException("FormatParse must not be NULL");
        }
    }

    private void initWidget() {
        mCameraButton = findViewById(R.id.camera_button);
        mCameraButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mUVCCameraTextureView = findViewById(R.id.camera_view);
        mUVCCameraTextureView.setOnClickListener(mOnClickListener);
        // The same view is kept under its interface type for the handler and for startPreview.
        mUVCCameraView = mUVCCameraTextureView;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Log.e(TAG, "ratio" + screenWidth + " * " + screenHeight);
        mUVCCameraTextureView.setOrientation(getDirection(), screenWidth, screenHeight);
        mUVCCameraTextureView.setAspectRatio(4.0f / 3.0f);
        // Both branches pass half the screen width and the current direction. setClipToOutline
        // below limits drawing to the outline this provider sets.
        if (getDirection()) {
            mUVCCameraTextureView.setOutlineProvider(new TextureVideoViewOutlineProvider(screenWidth / 2, getDirection()));
        } else {
            mUVCCameraTextureView.setOutlineProvider(new TextureVideoViewOutlineProvider(screenWidth / 2, getDirection()));
        }
        mUVCCameraTextureView.setClipToOutline(true);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBarl = findViewById(R.id.bottom_barl);
        iv_Main_TakePhoto = findViewById(R.id.iv_Main_TakePhoto);
        iv_Main_TakeVideo = findViewById(R.id.iv_Main_TakeVideo);
        iv_Main_Setting = findViewById(R.id.iv_Main_Setting);
        iv_Main_PlayBack = findViewById(R.id.iv_Main_Playback);
        iv_Main_RotateLeft = findViewById(R.id.iv_Main_RotateLeft);
        iv_Main_RotateRight = findViewById(R.id.iv_Main_RotateRight);
        iv_Main_Rotate = findViewById(R.id.iv_Main_Rotate);
        iv_Main_TakePhoto.setOnClickListener(mOnClickListener);
        iv_Main_TakeVideo.setOnClickListener(mOnClickListener);
        iv_Main_PlayBack.setOnClickListener(mOnClickListener);
        iv_Main_Setting.setOnClickListener(mOnClickListener);
        iv_Main_RotateLeft.setOnClickListener(mOnClickListener);
        iv_Main_RotateRight.setOnClickListener(mOnClickListener);
        iv_Main_Rotate.setOnClickListener(mOnClickListener);
        iv_main_return = findViewById(R.id.iv_main_return);
        iv_image = findViewById(R.id.iv_image);
        iv_show_view = findViewById(R.id.iv_show_view);
        rec_relativelayout = findViewById(R.id.rec_relativelayout);
        iv_show_view.setOnClickListener(mOnClickListener);
        iv_main_return.setOnClickListener(mOnClickListener);
        iv_image.setOnClickListener(mOnClickListener);
        tv_Main_RecordTime = findViewById(R.id.tv_main_record_time);
        oval = findViewById(R.id.oval1);
        mRecordTimer = new RecordTimer(this, tv_Main_RecordTime);
        // 竖屏时调整录像标记的位置
        if (!getDirection()) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = (int) (screenWidth / 2.8);
            layoutParams.topMargin = (int) (screenWidth / 2 * 0.23);
            rec_relativelayout.setLayoutParams(layoutParams);
        }
        // mUnlocked starts false, so the first call always takes the else branch: it enables the
        // controls and sets mUnlocked true, which the iv_show_view toggle requires.
        if (mUnlocked) {
            mUnlocked = false;
            iv_main_return.setEnabled(false);
            iv_Main_TakePhoto.setEnabled(false);
            iv_Main_TakeVideo.setEnabled(false);
            iv_Main_Rotate.setEnabled(false);
            iv_image.setEnabled(false);
            iv_Main_PlayBack.setEnabled(false);
            mUVCCameraTextureView.setEnabled(false);
        } else {
            mUnlocked = true;
            iv_main_return.setEnabled(true);
            iv_Main_TakePhoto.setEnabled(true);
            iv_Main_TakeVideo.setEnabled(true);
            iv_Main_Rotate.setEnabled(true);
            iv_image.setEnabled(true);
            iv_Main_PlayBack.setEnabled(true);
            mUVCCameraTextureView.setEnabled(true);
        }
        // Starts the first 10 s countdown, so the controls hide even if the user never touches
        // them.
        restartHideTimer();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 配置改变时调用
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) (screenWidth * 0.1 / 3);
            layoutParams.leftMargin = (int) (screenHeight * 0.15);
            rec_relativelayout.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = (int) (screenWidth / 2.8);
            layoutParams.topMargin = (int) (screenWidth / 2 * 0.23);
            rec_relativelayout.setLayoutParams(layoutParams);
        }
    }

    private void startUsbCamera() {
        // Registering the monitor lets attach and connect callbacks arrive. The new thread
        // replaces mSensorThread, so any earlier loop ends at its next check.
        mUSBMonitor.register();
        mThreadRunning = true;
        testGetAccelerometer();
    }

    private void stopUsbCamera() {
        // Clearing the flag first lets the loop exit during the wait of up to 100 ms. Any
        // recording is stopped with its timer before the button is unchecked and the monitor
        // unregistered.
        mThreadRunning = false;
        int maxWait = 10;
        while (maxWait-- > 0 && !mThreadOver) {
            SystemClock.sleep(10);
        }
        if (mCameraHandler.isOpened()) {
            if (mCameraHandler.isRecording()) {
                oval.setVisibility(View.INVISIBLE);
                mCameraHandler.stopRecording();
                mRecordTimer.clearTime();
                mRecordTimer.cancelShowTimer();
            }
        }
        setCameraButton(false);
        mUSBMonitor.unregister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
        startUsbCamera();
    }

    @Override
    protected void onStop() {
        // The session is torn down before super.onStop, while the views and handler are still in
        // place.
        stopUsbCamera();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The handler is released before the monitor is destroyed. Nulling mCameraButton makes
        // setCameraButton skip the button after destroy, and nulling the handler makes the value
        // helpers return 0.
        if (mCameraHandler != null) {
            mCameraHandler.release();
            mCameraHandler = null;
        }
        if (mUSBMonitor != null) {
            mUSBMonitor.destroy();
            mUSBMonitor = null;
        }
        mUVCCameraView = null;
        mCameraButton = null;
        super.onDestroy();
    }

    /**
     * 取第一个匹配的USB设备，记录其VendorId并请求权限
     */
    private final void setDefaultUsbDevice() {
        // Only the first filter from device_filter is used, so that resource must define at least
        // one. When no device matches, mDeviceIdVendor keeps its previous value and no permission
        // is requested.
        final List<DeviceFilter> filter = DeviceFilter.getDeviceFilters(this, R.xml.device_filter);
        final List<UsbDevice> devices = mUSBMonitor.getDeviceList(filter.get(0));
        if (devices.size() > 0) {
            UsbDevice device = devices.get(0);
            mDeviceIdVendor = device.getVendorId();
            if (!mHasRequest) {
                mUSBMonitor.requestPermission(device);
                mHasRequest = true;
            }
        }
    }

    /**
     * Removes any pending hide before reposting, so at most one is queued and each interaction
     * restarts the 10 s countdown held in mHideDelay.
     */
    private void restartHideTimer() {
        mViewHandler.removeCallbacks(runnable);
        mViewHandler.postDelayed(runnable, mHideDelay);
    }

    private void hideControls() {
        iv_image.setVisibility(View.GONE);
        iv_Main_TakePhoto.setVisibility(View.GONE);
        iv_Main_TakeVideo.setVisibility(View.GONE);
        iv_Main_PlayBack.setVisibility(View.GONE);
        iv_main_return.setVisibility(View.GONE);
    }

    private void showControls() {
        iv_image.setVisibility(View.VISIBLE);
        iv_Main_TakePhoto.setVisibility(View.VISIBLE);
        iv_Main_TakeVideo.setVisibility(View.VISIBLE);
        iv_Main_PlayBack.setVisibility(View.VISIBLE);
        iv_main_return.setVisibility(View.VISIBLE);
    }

    private void setDirection(boolean derection) {
        SharedPreferences sp = getSharedPreferences("ORIENTATION2", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("ORIENTATION2", derection);
        // commit writes synchronously, so the value is stored before the activity is next created.
        editor.commit();
    }

    private boolean getDirection() {
        SharedPreferences sp = getSharedPreferences("ORIENTATION2", MODE_PRIVATE);
        // Defaults to false, so the first launch is portrait.
        return sp.getBoolean("ORIENTATION2", false);
    }

    /**
     * 设置"Camera On / Off"按钮的状态（不触发监听）
     *
     * @param onoff
     */
    private void setCameraButton(final boolean onoff) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is detached so setChecked does not re-enter onCheckedChanged, which
                // would close the camera or open the dialog. The finally block reattaches it even
                // if setChecked throws.
                if ((mCameraButton != null)) {
                    try {
                        mCameraButton.setOnCheckedChangeListener(null);
                        mCameraButton.setChecked(onoff);
                    } finally {
                        mCameraButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
                    }
                }
            }
        }, 0);
    }

    private void startPreview() {
        final SurfaceTexture st = mUVCCameraView.getSurfaceTexture();
        // Without a SurfaceTexture yet, or after onDestroy, the call does nothing and no preview
        // is started.
        if (st != null && mCameraHandler != null) {
            mCameraHandler.startPreview(new Surface(st));
        }
    }

    private void takePhoto() {
        if (mCameraHandler.isOpened()) {
            // Does nothing while the camera is closed. The still is saved under the root path's
            // DCIM/Photos folder.
            mCameraHandler.captureStill(PathConfig.getRootPath() + "/DCIM/Photos");
        }
    }

    private static final String getDateTimeString() {
        final GregorianCalendar now = new GregorianCalendar();
        return mDateTimeFormat.format(now.getTime());
    }

    /**
     * 开始/停止录像
     */
    private void takeVideo() {
        // Each press toggles recording. The timer is started before recording begins and cleared
        // after it stops. stopUsbCamera repeats the same stop sequence.
        if (mCameraHandler.isOpened()) {
            if (!mCameraHandler.isRecording()) {
                oval.setVisibility(View.VISIBLE);
                mRecordTimer.initTime();
                mRecordTimer.startShowTimer();
                mCameraHandler.startRecording(PathConfig.getRootPath() + "/DCIM/Videos");
            } else {
                oval.setVisibility(View.INVISIBLE);
                //录像结束
                mCameraHandler.stopRecording();
                mRecordTimer.clearTime();
                mRecordTimer.cancelShowTimer();
            }
        }
    }

    @Override
    public USBMonitor getUSBMonitor() {
        return mUSBMonitor;
    }

    @Override
    public void onDialogResult(boolean canceled) {
        // Only a cancel needs handling here. A chosen device continues through the USBMonitor
        // callbacks to onConnect.
        if (canceled) {
            setCameraButton(false);
        }
    }

    private void testGetAccelerometer() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "start read sensor ....");
                // Pauses 100 ms before the first read.
                SystemClock.sleep(100);
                int exval = 0;
                int[] sensorBytes = new int[8];
                int sensorHandle = 0;
                mThreadOver = false;
                // A loop that a later start has replaced ends too, whatever mThreadRunning says.
                while (mThreadRunning && mSensorThread == Thread.currentThread()) {
                    try {
                        // The vendor id is read on every pass, so a later attach from another
                        // vendor switches the read method without restarting the thread.
                        if (mDeviceIdVendor == DEVICE_XH_ID_VENDOR) {
                            if (sensorHandle <= 0) {
                                // sensorHandle is fetched again on every pass until it is positive.
                                // getExUnitValue returns 0 while mCameraHandler is null, so the
                                // loop keeps retrying rather than reading.
                                sensorHandle = getExUnitValue(0x10000001, 4, 0);
                            } else {
                                long excTime = System.currentTimeMillis();
                                // Reads bytes 0 and 2..7, each with a set call followed by a get
                                // and a 1 ms pause. sensorBytes[1] is never filled and never read.
                                for (int k = 0; k < 8; k++) {
                                    if (k != 1) {
                                        // Each byte is selected by a set call with its index and
                                        // then read back. Only the low 8 bits of the result are
                                        // kept.
                                        setExUnitValue(0x10000002, 4, k, sensorHandle);
                                        exval = getExUnitValue(0x10000002, 4, sensorHandle);
                                        sensorBytes[k] = exval & 0xff;
                                        SystemClock.sleep(1);
                                    }
                                }
                                // Only frames whose first byte is one of the two accepted values
                                // are decoded. Others are logged and skipped.
                                if (sensorBytes[0] == 134 || sensorBytes[0] == 132) {
                                    // Each axis is 10 bits: the high byte shifted left by 2, plus
                                    // the top two bits of the low byte. For example, low 192 and
                                    // high 127 give 3 + 508 = 511, and the range is 0..1023.
                                    int data_x = (sensorBytes[2] >> 6) + (sensorBytes[3] << 2);//x
                                    int data_y = (sensorBytes[4] >> 6) + (sensorBytes[5] << 2);//y
                                    int data_z = (sensorBytes[6] >> 6) + (sensorBytes[7] << 2);//z
                                    Log.e(TAG, "x y z " + data_x + " " + data_y + " " + data_z);
                                    int sensor_x = data_x;
                                    int sensor_y = data_y;
                                    int sensor_z = data_z;
                                    // Values of 512 and up fold to 1024 minus the value, so the
                                    // sensor_* values are magnitudes from 0 to 512. The raw data_*
                                    // values keep the side of 512 for doExecuteDegree. For
                                    // example, 1000 becomes 24.
                                    if (sensor_x >= 512)
                                        sensor_x = 1024 - sensor_x;
                                    if (sensor_y >= 512)
                                        sensor_y = 1024 - sensor_y;
                                    if (sensor_z >= 512)
                                        sensor_z = 1024 - sensor_z;
                                    doExecuteDegree(data_x, data_y, data_z, sensor_x, sensor_y, sensor_z);
                                    excTime = System.currentTimeMillis() - excTime;
                                    Log.e(TAG, "excTime " + excTime / 1000.0f);
                                } else {
                                    Log.e(TAG, "read value error");
                                }
                            }
                        } else {
                            if (sensorHandle <= 0) {
                                sensorHandle = getExUnitValue(0x10000001, 3, 0);
                            } else {
                                // A single value carries all three axes. The handle fetch itself
                                // uses selector 3 with max 0.
                                exval = getExUnitValue(0x10000002, 3, sensorHandle);
                            }
                            // On the pass that first fetches sensorHandle, exval is still 0, so nothing
                            // is decoded until the next pass.
                            if (exval > 0) {
                                // 10位数据：x在高位，y在中间，z在低位
                                int data_x = exval >> 20;
                                int data_y = (exval & 0x000FFC00) >> 10;
                                int data_z = exval & 0x000003FF;
                                int sensor_x = data_x;
                                int sensor_y = data_y;
                                int sensor_z = data_z;
                                if (sensor_x >= 512)
                                    sensor_x = 1024 - sensor_x;
                                if (sensor_y >= 512)
                                    sensor_y = 1024 - sensor_y;
                                if (sensor_z >= 512)
                                    sensor_z = 1024 - sensor_z;
                                doExecuteDegree(data_x, data_y, data_z, sensor_x, sensor_y, sensor_z);
                            }
                        }
                        // 50 ms between passes, added to the seven 1 ms pauses of the byte-by-byte
                        // path.
                        SystemClock.sleep(50);
                    } catch (IllegalStateException ise) {
                        Log.e(TAG, "illegal state exception");
                        // The loop keeps running after the 200 ms pause and retries with the same
                        // handle.
                        SystemClock.sleep(200);
                    }
                }
                Log.e(TAG, "read i2c thread over now...");
                // Set only after the loop ends, so the stop paths can stop waiting early.
                mThreadOver = true;
            }
        });
        // Assigned before start, so the new loop's first identity check passes.
        mSensorThread = thread;
        thread.start();
    }

    double lastAngel = 0.0;
    //扭转角
    private void doExecuteDegree(int x, int y, int z, int sensor_x, int sensor_y, int sensor_z) {
        // The division is in float, so sensor_z 0 gives atan(Infinity) = π/2 or, with sensor_y
        // also 0, NaN. NaN fails both cut-off tests, so no message is sent. With equal y and z,
        // zAngel is about 0.785 rad. A raw z above 512 makes it π − 0.785 ≈ 2.356, and a raw y
        // above 512 then gives 2π − 2.356 ≈ 3.927.
        double zAngel = Math.atan((float) sensor_y / sensor_z);
        double PI = Math.PI;
        double PI2 = PI * 2;
        if (z > 512)
            zAngel = (float) (PI - zAngel);
        if (y > 512)
            zAngel = (float) (PI2 - zAngel);
        //正常情况差异值0.01左右，如果镜头下悬挂有法码则需要提高此差异值
        double newAngel = Math.abs(zAngel - 0);
        double validAngel;
        int aboveCutoff = 1;
        // Small angles are ignored: the cut-off is 0.04 rad when sensor_x < 20 and 0.009 rad
        // otherwise. Below it aboveCutoff is 0 and no rotation message is sent.
        if ((sensor_x < 20) ? newAngel > 0.04 : newAngel > 0.009) {
            validAngel = zAngel;
        } else {
            validAngel = 0;
            aboveCutoff = 0;
        }
        // 有效值比较
        if (sensor_z < 64 && sensor_y < 64) {
            validAngel = 0;
        }
        if (validAngel != 0) {
            if (aboveCutoff > 0) {
                // Converts radians to degrees and truncates. For example, 3.927 rad becomes 225.
                int czAngel = (int) (zAngel * 57.29577951308232);
                // lastDegree holds the previous reading in degrees, and 0 means "not seeded yet". The
                // seeding pass leaves mDegree unchanged but still posts it. A reading of exactly 0
                // degrees puts the state back to unseeded.
                if (lastDegree == 0) {
                    lastDegree = czAngel;
                } else {
                    // With sensor_x < 20, mDegree only follows a change of 2 to 19 degrees, since
                    // the values are ints. lastDegree always tracks the newest reading. For example,
                    // from lastDegree 40: a reading of 45 updates mDegree, while 41 or 70 leave it
                    // unchanged.
                    if (sensor_x < 20) {
                        if (lastDegree > czAngel) {
                            if ((lastDegree - czAngel) > 1.7 && ((lastDegree - czAngel) < 20)) {
                                mDegree = czAngel;
                                lastDegree = czAngel;
                            } else {
                                lastDegree = czAngel;
                            }
                        } else {
                            if ((czAngel - lastDegree) > 1.7 && ((czAngel - lastDegree) < 20)) {
                                mDegree = czAngel;
                                lastDegree = czAngel;
                            } else {
                                lastDegree = czAngel;
                            }
                        }
                    } else {
                        mDegree = czAngel;
                    }
                }
                // Sent from the sensor thread, so the rotation itself runs on the main thread in
                // handler. For example, mDegree 225 sends arg1 135.
                Message ms = handler.obtainMessage();
                ms.arg1 = (int) (360 - this.mDegree);
                ms.what = 0x1120;
                handler.sendMessage(ms);
            }
        }
        Log.e(TAG, "sensor" + sensor_x);
    }

    private void startIntent(Class<?> cls) {
        // The current activity is finished before the target starts, so back from the target does
        // not return here.
        finish();
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startIntent(MainInterfaceActivity.class);
        // Resets the saved resolution index, so the next onCreate picks entry 0 or the 640 × 480
        // fallback.
        setDefaultResolution(0);
    }

    private int getDefaultResolution() {
        SharedPreferences sharedPreferences = getSharedPreferences("DefaultResolution", MODE_PRIVATE);
        // Index into mPreviewSizes. It defaults to 0 when nothing is stored.
        return sharedPreferences.getInt("DefaultResolution", 0);
    }

    private void setDefaultResolution(int resolution) {
        SharedPreferences sharedPreferences = getSharedPreferences("DefaultResolution", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("DefaultResolution", resolution);
        editor.commit();
    }

    private boolean isActive() {
        // Like the value helpers below, this reports false or 0 once the handler is gone, and the
        // sensor loop reads that 0 as no handle yet.
        return mCameraHandler != null && mCameraHandler.isOpened();
    }

    private boolean checkSupportFlag(final int flag) {
        return mCameraHandler != null && mCameraHandler.checkSupportFlag(flag);
    }

    private int getExUnitValue(final int unit, final int selector, final int max) {
        return mCameraHandler != null ? mCameraHandler.getExUnitValue(unit, selector, max) : 0;
    }

    private int setExUnitValue(final int unit, final int selector, final int max, final int value) {
        return mCameraHandler != null ? mCameraHandler.setExUnitValue(unit, selector, max, value) : 0;
    }

    private int setValue(final int flag, final int value) {
        return mCameraHandler != null ? mCameraHandler.setValue(flag, value) : 0;

    }

    private int getValue(final int flag) {
        return mCameraHandler != null ? mCameraHandler.getValue(flag) : 0;
    }

    private int resetValue(final int flag) {

        return mCameraHandler != null ? mCameraHandler.resetValue(flag) : 0;
    }

    /**
     * Returns the middle of three values by checking which one lies between the other two. For
     * example, (5, 3, 7) returns 5 from the first test, and (3, 7, 5) fails both tests and returns
     * 5. Equal values satisfy the ≥ 0 tests.
     */
    private static int MedianValue(int value, int value2, int value3) {

        if ((value2 - value) * (value - value3) >= 0) {

            return value;
        } else if ((value - value2) * (value2 - value3) >= 0) {

            return value2;
        } else {

            return value3;
        }
    }
}
