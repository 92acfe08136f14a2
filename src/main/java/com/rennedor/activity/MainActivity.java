/*
 * Shows the device stream that a StreamSelf instance draws into mSurfaceView, with bottom buttons
 * to take photos, start and stop recording, and open playback or settings. A horizontal
 * RecyclerView with two labels switches between that stream and a phone-camera view run by
 * ZXingView. Status comes back as messages on one main-thread handler, which StreamSelf and
 * Apps.cmdSocket share. That handler drives the record timer, the low-battery flags in Apps and
 * the battery figures in HomepageActivity. onResume starts the stream, and onStop stops any
 * recording, the stream and the key thread. isvideo, mUnlocked and mPosition are the state that
 * most click paths read and change.
 */
package com.rennedor.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.john.enjoy.R;
import com.rennedor.config.Apps;
import com.rennedor.config.BrightnessUtils;
import com.rennedor.config.CenterItemUtils;
import com.rennedor.config.PathConfig;
import com.rennedor.config.SwitchConfig;
import com.rennedor.images.BrightImageView;
import com.rennedor.images.ConnectHUD;
import com.rennedor.images.ConnectHUD1;
import com.rennedor.images.ConnectHUD2;
import com.rennedor.images.GrayScaleImageView;
import com.rennedor.images.MySurfaceView;
import com.rennedor.images.RoundProgressBar1;
import com.rennedor.images.ZProgressHUD;
import com.rennedor.nativelibs.CmdSocket;
import com.rennedor.nativelibs.NativeLibs;
import com.rennedor.nativelibs.StreamSelf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends CheckPermissonActivity implements QRCodeView.Delegate {
    private static final int PERMISSON_REQUESTCODE = 100;
    private final static String TAG = "MainActivity";
    private GuideView guideView2;
    private Button btn_SetCameraStyle;
    /**
     * Seconds elapsed in the current recording. initTime and message 17 set it to zero, setRecTime
     * and setTime add one, and it is shown as HH:MM:SS in txt_Main_RecordTime.
     */
    private int recTime;
    private NativeLibs mNativeLibs;
    private GuideView guideView;
    private CmdSocket.CmdParams mCmdParams;
    private SwitchConfig mSwitchConfig;
    private StreamSelf mStreamSelf;
    private RelativeLayout layout_tips;
    private GifImageView gifImageView;
    private ImageView iv_main_close;
    private ImageView iv_main_know;
    /**
     * True while a recording started from this screen or the camera's record key is running.
     */
    private boolean isvideo = false;
    private boolean isScreen = false;
    private boolean mLowPower = true;
    private List<Integer> batVals = new ArrayList<>();
    private TextView text_rec;
    private TextView oval1;
    private TextView txt_Main_RecordTime1;
    private TextView text_rec1;
    private TextView oval;
    Map<Integer, Integer> map = new HashMap<>();
    List<Integer> list2 = new ArrayList<>();
    private int count = 0;
    private boolean hasGerResolution = false;
    private boolean isDisplay = true;
    /**
     * connectHUD is replaced by a fresh ConnectHUD each time a one-shot low-battery step in case
     * 39 fires.
     */
    private ZProgressHUD progressHUD = null;
    private ConnectHUD connectHUD = null;
    private ConnectHUD1 connectHUD1 = null;
    private ConnectHUD2 connectHUD2 = null;
    private Timer timer = null;
    private HashMap<String, Integer> captions;
    private long mKeyTime;

    private boolean isRunning = true;
    private ValueAnimator valueAnimator = null;
    private ImageView iv_main_guide;
    private boolean mUnlocked = false;

    private SurfaceHolder mSurfaceHolder;
    /**
     * This no-argument Handler is created during field initialisation on the thread that builds
     * the activity, so it posts to the main looper. restartHideTimer schedules the hide runnable
     * on it.
     */
    final Handler mViewHandler = new Handler();
    /**
     * Delay in milliseconds before the controls are hidden: 10 * 1000 is ten seconds.
     */
    private int mHideDelay = 10 * 1000;
    private GrayScaleImageView iv_Main_TakePhoto; // 底部拍照视频界面
    private GrayScaleImageView iv_Main_TakeVideo;
    private GrayScaleImageView iv_Main_Playback;
    private GrayScaleImageView iv_up_and_down;// 上下翻转
    private ZXingView mZXingView;                      // 条形码
    private ImageView iv_Main_Setting;                // 设置界面
    private TextView txt_Main_FPS;
    private TextView txt_Main_RecordTime;
    private ImageView iv_show_view;        // 蒙板

    private BrightImageView iv_main_lock;        // 锁定按钮
    private ImageView iv_main_return;            // 上一级菜单
    public List<String> mDatas;

    /**
     * Because it is built during field initialisation, its callback runs on the main thread and
     * may touch views. onCreate hands it to StreamSelf and Apps.cmdSocket, and the camera-style
     * thread posts to it as well. Each case handles one msg.what code from those senders.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(final Message msg) {
            switch (msg.what) {
                case 12:
                    // Lets a sender on another thread close the screen through the main thread.
                    onBackPressed();
                    break;
                case 54:
                    // Sets the timer text straight from msg.arg1 seconds and leaves recTime alone.
                    txt_Main_RecordTime.setText(doFormatTimeString(msg.arg1));
                    break;
                case 21:
                    mStreamSelf.takePhoto();
                    break;
                case 22:
                    // Recording is refused when the stream is wider than 1280 pixels. isvideo is
                    // left unchanged in that case, so it still matches the recorder.
                    if (mStreamSelf.getVideoWidth() > 1280) {
                        Toast.makeText(MainActivity.this, "Your video resolution is to big to record.", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    mStreamSelf.takeRecord();
                    // takeRecord is used both to start and to stop, so isvideo is flipped rather
                    // than set.
                    isvideo = !isvideo;
                    break;
                case 16:
                    Log.e("MainActivity", "录像开始");
                    // Recording has started. initTime zeroes recTime and seeds second, then the
                    // main timer views appear at 00:00:00, while the copies suffixed 1 are left as
                    // they are.
                    initTime();

                    txt_Main_RecordTime.setVisibility(View.VISIBLE);
                    text_rec.setVisibility(View.VISIBLE);
                    oval.setVisibility(View.VISIBLE);
                    txt_Main_RecordTime.setText(String.format("%02d", 0) + ":" + String.format("%02d", 0) + ":" + String.format("%02d", 0));
                    break;
                case 17:
                    Log.e("MainActivity", "录像暂停");
                    // Recording has stopped. The FPS flag in Apps is raised again, the count is
                    // zeroed, and both sets of timer views are hidden, the main ones and the
                    // copies suffixed 1.
                    Apps.mIsShowFPS = true;
                    recTime = 0;
                    clearTime();
                    text_rec.setVisibility(View.INVISIBLE);
                    oval.setVisibility(View.INVISIBLE);
                    txt_Main_RecordTime.setVisibility(View.INVISIBLE);
                    text_rec1.setVisibility(View.INVISIBLE);
                    oval1.setVisibility(View.INVISIBLE);
                    txt_Main_RecordTime1.setVisibility(View.INVISIBLE);
                    break;

                case 20:
                    iv_Main_Background.setVisibility(View.GONE);
                    break;
                case 18:
                    Toast.makeText(MainActivity.this, R.string.SD_card_full, Toast.LENGTH_LONG).show();
                    break;
                case 38:
                    // Each message 38 counts one more second. How closely the display tracks real
                    // time depends on how often the sender posts it.
                    setRecTime();
                    break;
                // Battery report. msg.obj holds the charge level as an Integer and msg.arg1 holds
                // status bits. Any report resets Apps.mReturnHome, the failure count that message
                // 40 raises. New equipment decodes the bits in the block below, and other devices
                // skip to the level-only path after it.
                case 39: {
                    Apps.mReturnHome = 0;
                    int voltage = (Integer) msg.obj;
                    if (CmdSocket.newEquipment) {
                        // 状态位补足8位
                        String bits = HomepageActivity.toBinaryString(msg.arg1);
                        // Padding keeps the fixed offsets from the end in range. A 4-character
                        // string such as 1001 becomes 00001001, which read from the right gives
                        // bit 0 = 1, bit 3 = 1 and bit 4 = 0.
                        if (bits.length() < 8) {
                            String zeros = "";
                            for (int i = 0; i < 8 - bits.length(); i++) {
                                zeros = zeros + "0";
                            }
                            bits = zeros + bits;
                        }
                        // The character from length - 5 to length - 4 is bit 4. Apps.mFivePercent
                        // is raised only after three set readings in a row, and raising it clears
                        // mTenPercent. One clear reading lowers it at once and restarts the count.
                        // When StreamSelf.version starts with 8 this handler skips the count, so
                        // it never raises the flag for those devices.
                        if ("1".equals(bits.substring(bits.length() - 5, bits.length() - 4))) {
                            if (!String.valueOf(StreamSelf.version).startsWith("8")) {
                                fivePercentCount++;
                                if (fivePercentCount == 3) {
                                    Apps.mFivePercent = true;
                                    Apps.mTenPercent = false;
                                    fivePercentCount = 0;
                                }
                            }
                        } else {
                            Apps.mFivePercent = false;
                            fivePercentCount = 0;
                        }
                        // Bit 3 drives mTenPercent with the same three-in-a-row rule, counted in
                        // tenPercentCount.
                        if ("1".equals(bits.substring(bits.length() - 4, bits.length() - 3))) {
                            if (!String.valueOf(StreamSelf.version).startsWith("8")) {
                                tenPercentCount++;
                                if (tenPercentCount == 3) {
                                    Apps.mTenPercent = true;
                                    Apps.mFivePercent = false;
                                    tenPercentCount = 0;
                                    // This step runs once per armed cycle: mLowPower10 must still
                                    // be set and mCharging must be true from the previous report.
                                    // An active recording is stopped unless the version is 765,
                                    // and ConnectHUD is shown. Clearing mLowPower10 keeps the step
                                    // from repeating until a reading above 30 re-arms it.
                                    if (Apps.mLowPower10 && Apps.mCharging) {
                                        Apps.mLowPower10 = false;
                                        Apps.mLowPower = false;
                                        if (StreamSelf.version != 765L && isvideo) {
                                            mStreamSelf.takeRecord();
                                            isvideo = false;
                                        }
                                        connectHUD = new ConnectHUD(MainActivity.this);
                                        connectHUD.show();
                                        connectHUD.setCancelable(true);
                                    }
                                }
                            }
                        } else {
                            // tenPercentClearCount is reset only when it reaches 3. Three clear
                            // readings therefore lower mTenPercent even when set readings came
                            // between them.
                            tenPercentCount = 0;
                            tenPercentClearCount++;
                            if (tenPercentClearCount == 3) {
                                Apps.mTenPercent = false;
                                tenPercentClearCount = 0;
                            }
                        }
                        // Bit 0 set means every flag and count above is cleared, mCharging becomes
                        // false, and the low-power flags are re-armed above 30. The handler then
                        // leaves, so tvBattery and tvMin keep their old values for this report.
                        if ("1".equals(bits.substring(bits.length() - 1))) {
                            tenPercentCount = 0;
                            Apps.mTenPercent = false;
                            Apps.mFivePercent = false;
                            Apps.mCharging = false;
                            if (voltage > 30) {
                                Apps.mLowPower = true;
                                Apps.mLowPower2 = true;
                                Apps.mLowPower10 = true;
                            }
                            break;
                        }
                        // From here bit 0 is clear, so mCharging is true and the Apps.mCharging
                        // test just below always passes.
                        Apps.mCharging = true;
                        // On devices whose version starts with 8, a level of 3 or less fires the
                        // same one-shot stop-recording-and-dialog step as the bit-3 path. Here it
                        // is guarded by mLowPower2 instead of mLowPower10.
                        if (String.valueOf(StreamSelf.version).startsWith("8") && voltage <= 3
                                && Apps.mLowPower2 && Apps.mCharging) {
                            Apps.mLowPower2 = false;
                            Apps.mLowPower10 = false;
                            Apps.mLowPower = false;
                            if (isvideo) {
                                mStreamSelf.takeRecord();
                                isvideo = false;
                            }
                            connectHUD = new ConnectHUD(MainActivity.this);
                            connectHUD.show();
                            connectHUD.setCancelable(true);
                        }
                        // At 100 or more only tvMin is written, and the handler leaves before
                        // tvBattery. The value is what the formula below gives at 100: (100 - 20)
                        // * 0.665 = 53.2, plus 15 or 37, truncated to 68 or 90.
                        if (voltage >= 100) {
                            if (HomepageActivity.logo != 1 && HomepageActivity.logo != 2) {
                                HomepageActivity.tvMin = 68;
                            } else {
                                HomepageActivity.tvMin = 90;
                            }
                            break;
                        }
                        // 根据电量估算剩余分钟数
                        int minutes = HomepageActivity.logo != 1 && HomepageActivity.logo != 2
                                ? (voltage >= 20 ? (int) ((voltage - 20) * 0.665 + 15.0) : voltage * 15 / 20)
                                : (voltage >= 20 ? (int) ((voltage - 20) * 0.665 + 37.0) : voltage * 37 / 20);
                        // When logo is not 1 or 2, a level of 50 gives (50 - 20) * 0.665 + 15 =
                        // 34.95, cast to 34, and a level of 10 gives 10 * 15 / 20 = 7 in integer
                        // arithmetic. When logo is 1 or 2 the same levels give 56 and 18. Both
                        // pieces meet at 20, giving 15 or 37 minutes.
                        HomepageActivity.tvBattery = voltage;
                        HomepageActivity.tvMin = minutes;
                        // Flags are re-armed only above 30. Between 21 and 30 they keep whatever
                        // state they had, so readings near a threshold do not flip them back and
                        // forth.
                        if (voltage > 30) {
                            Apps.mLowPower = true;
                            Apps.mLowPower2 = true;
                            Apps.mLowPower10 = true;
                        }
                        break;
                    }
                    // Devices without the status bits reach this point. They use the charge level
                    // alone, with the same full-charge and minutes rules as above.
                    if (voltage >= 100) {
                        if (HomepageActivity.logo != 1 && HomepageActivity.logo != 2) {
                            HomepageActivity.tvMin = 68;
                        } else {
                            HomepageActivity.tvMin = 90;
                        }
                        break;
                    }
                    // 根据电量估算剩余分钟数
                    int minutes = HomepageActivity.logo != 1 && HomepageActivity.logo != 2
                            ? (voltage >= 20 ? (int) ((voltage - 20) * 0.665 + 15.0) : voltage * 15 / 20)
                            : (voltage >= 20 ? (int) ((voltage - 20) * 0.665 + 37.0) : voltage * 37 / 20);
                    HomepageActivity.tvBattery = voltage;
                    HomepageActivity.tvMin = minutes;
                    // Thresholds for these devices work as follows. At 2 or below, all three flags
                    // fall while mLowPower2 is still set. Otherwise, at 10 or below, mLowPower10
                    // and mLowPower fall. Each drop happens once until a reading above 30 sets the
                    // flags again.
                    if (voltage <= 20) {
                        if (voltage <= 2 && Apps.mLowPower2) {
                            Apps.mLowPower2 = false;
                            Apps.mLowPower10 = false;
                            Apps.mLowPower = false;
                            break;
                        }
                        if (voltage <= 10 && Apps.mLowPower10) {
                            Apps.mLowPower10 = false;
                            Apps.mLowPower = false;
                        }
                        break;
                    }
                    if (voltage > 30) {
                        Apps.mLowPower = true;
                        Apps.mLowPower2 = true;
                        Apps.mLowPower10 = true;
                    }
                    break;
                }
                case 40:
                    // Counts failed battery reads since the last report. The twelfth in a row
                    // writes -2 to tvBattery and tvMin and starts the count again, and any message
                    // 39 sets the count back to 0.
                    Apps.mReturnHome++;
                    if (Apps.mReturnHome >= 12) {
                        Apps.mReturnHome = 0;
                        HomepageActivity.tvBattery = -2;
                        HomepageActivity.tvMin = -2;
                        Log.e(TAG, "GET_BATTERY_FAIL onBackPressed");
                    }

                    break;
                case 4360:  //获取设备图像
                    // The device's current style arrives here from the thread started in onCreate.
                    // Storing it in level keeps the button's cycle in step with the device. Values
                    // outside 0 to 3 leave the label unchanged.
                    int style = msg.arg1;
                    MainActivity.this.level = style;
                    if (style == 0) {
                        btn_SetCameraStyle.setText("SetCamera:正常");
                    } else if (style == 1) {
                        btn_SetCameraStyle.setText("SetCamera:负片");
                    } else if (style == 2) {
                        btn_SetCameraStyle.setText("SetCamera:黑白");
                    } else if (style == 3) {
                        btn_SetCameraStyle.setText("SetCamera:紫光");
                    }
                    break;
                case 33: {
                    // Messages 33 and 34 only show the result of a setting as a toast.
                    Toast.makeText(MainActivity.this, R.string.str_set_setok, Toast.LENGTH_SHORT).show();
                    break;
                }
                case 34: {
                    Toast.makeText(MainActivity.this, R.string.str_set_setfail, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }

            // Returning true marks every message as handled, unknown codes included, so Handler's
            // own handleMessage is not called.
            return true;
        }
    });

    private Timer showTimer;
    private ShowTimerTask showTimerTask;
    private ImageView iv_focusing;
    private ImageView iv_wideangle;
    private boolean isTouch = false;           // 触摸上下滑动时用来控制松开鼠标后不执行centerChild的切换
    public static String showorient;
    private MySurfaceView mSurfaceView;
    private MySurfaceView mSurfaceView1;
    private ImageView iv_image;
    private ImageView main_iamge2;
    private ImageView iv_Main_iamge;
    private ImageView iv_Main_iamge1;
    private ImageView iv_Main_iamge2;
    private ImageView iv_switch_h;
    private ImageView iv_switch_r;

    private  TextView  tv;

    private RoundProgressBar1 roundProgressBar;
    private LinearLayout layout_Left_Menubar; // 左侧功能设置
    private RelativeLayout layout_SurfaceView;  // 视频播放
    private RelativeLayout rec_relativelayout;  // 录像图标
    private RelativeLayout rec1_relativelayout;
    private RelativeLayout tips_layout;
    private RelativeLayout btn_relativelayout;
    private ImageView iv_Main_Background;      // 主界面背景图，有流过来时隐藏
    private ConstraintLayout cons_layout;
    private RecyclerView recyclerView;
    // 居中view适配器
    private MainActivity.MAdapter mAdapter;

    private int CHILDVIEWSIZE; // 子view的大小
    private int centerToLeftDistance;   // 居中view与左边的距离
    private int screenWidth, screenHeight; // 屏幕尺寸
    private int childViewHalfCount = 0; // 中间显示itemView数的一半
    /**
     * Scratch list of distance entries. It is cleared and refilled each time a centre item is
     * measured.
     */
    private List<CenterItemUtils.CenterViewItem> centerViewItems = new ArrayList<>();
    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    /**
     * Adapter position of the selected label. It starts at 2, and scrollToCenter clamps it into
     * the label range, so with childViewHalfCount = 3 the first scroll lands on 3.
     */
    private int mPosition = 2;

    private boolean Camera2 = false;

    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    public final int FLASH_ON = 1;
    public final int FLASH_OFF = 2;
    public final int BACK_CAMERA = 0;
    public final int FRONT_CAMERA = 1;                 //前置
    private CameraDevice mCameraDevice;              // CameraDevice
    private CameraManager mCameraManager;
    private int mCameraID;                             // 要打开的摄像头ID
    private ImageReader mImageReader;                  // ImageReader
    private Handler childHandler, mainHandler;         // 子线程Handler mainHandler
    private CameraCaptureSession mCameraCaptureSession;// CameraCaptureSession
    private CaptureRequest.Builder mPreviewRequestBuilder;
    private MediaRecorder mediaRecorder;
    private int mReturn = 0;

    private float mCameraWidth;
    private float mCameraHeight;
    /**
     * These counters are static, so the three-in-a-row counts carry across activity instances and
     * are shared by them. Each is cleared when its run completes or breaks, as case 39 shows.
     */
    private static int tenPercentCount = 0;
    private static int fivePercentCount = 0;
    private static int tenPercentClearCount = 0;
    /**
     * Current colour style, 0 to 3. btn_SetCameraStyle cycles through it, and message 4360
     * overwrites it with the device's value.
     */
    private int level = 0;

    public static boolean isPhotograph= false;
    public static boolean mirrored = false;
    private boolean isUpandDown = true;
    private boolean front = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // The window flag keeps the screen on while this window is shown, alongside the
        // SurfaceHolder flag set below.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Item width that init divides the list width by to find how many items fit on each side
        // of the centre.
        CHILDVIEWSIZE = (int) getResources().getDimension(com.intuit.sdp.R.dimen._70sdp);
        int nowBrightnessValue = 180;

        // M9 devices get brightness 180 and others 160, so the initial 180 is always replaced.
        if (Apps.ML_DEVICE_TYPE_M9) {
            nowBrightnessValue = 180;
        } else {
            nowBrightnessValue = 160;

        }
        BrightnessUtils.setBrightness(this, nowBrightnessValue);
        mSwitchConfig = new SwitchConfig(this);

        mSurfaceView1 = findViewById(R.id.surfaceView1);
        mSurfaceView = findViewById(R.id.surfaceView);
        mNativeLibs = new NativeLibs();

        // StreamSelf is built before widgetInit, but anything it posts to handler is processed
        // only after onCreate returns. By then widgetInit has assigned every view the handler
        // uses.
        mStreamSelf = new StreamSelf(getApplicationContext(), mSurfaceView, handler);


        widgetInit();         // 初始化控件
        mSurfaceHolder = mSurfaceView1.getHolder();
        mSurfaceHolder.setKeepScreenOn(true);       // 播放时屏幕常亮
        showTimer = new Timer();

        // Routes command-socket messages to this activity's handler, so their codes land in the
        // same switch as the stream's.
        Apps.cmdSocket.setHandler(handler);

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The native query runs on its own thread to keep it off the main thread. The
                // result travels back as arg1 of a Message with what = 4360.
                int cameraStyle = NativeLibs.nativeCmdGetCameraStyle(Apps.gIpAddr);
                Message msg = new Message();
                msg.arg1 = cameraStyle;
                msg.what = 4360;
                //调用主线程的handler将参数传回主线程
                handler.sendMessage(msg);
            }
        }).start();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG, "onConfigurationChanged");

    }


    @Override
    public void onScanQRCodeSuccess(String result) {
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }


    /**
     * Cancels timer and drops the reference, so a later call does nothing. onDestroy calls it.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Looks up every view and wires the shared clickListener. It places the record-time box, sets
     * up the label list through init, docks the menu bar above the navigation bar, centres
     * mSurfaceView as a square and leaves the screen unlocked. It needs setContentView and
     * mSurfaceView to be in place first.
     */
    private void widgetInit() {

        iv_Main_Background = findViewById(R.id.iv_main_background);

        /**
         * takePhoto
         */
        iv_Main_TakePhoto = findViewById(R.id.iv_Main_TakePhoto);
        iv_Main_TakePhoto.setOnClickListener(clickListener);
        /**
         * takeRecord
         */
        iv_Main_TakeVideo = findViewById(R.id.iv_Main_TakeVideo);
        iv_Main_TakeVideo.setOnClickListener(clickListener);

        iv_Main_Playback = findViewById(R.id.iv_Main_Playback);
        iv_Main_Playback.setOnClickListener(clickListener);

        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);

        iv_Main_Setting = findViewById(R.id.iv_Main_Setting);
        iv_Main_Setting.setOnClickListener(clickListener);

        txt_Main_RecordTime = findViewById(R.id.txt_Record_Time);

        iv_main_lock = findViewById(R.id.iv_main_lock);
        iv_main_lock.setOnClickListener(clickListener);

        txt_Main_FPS = findViewById(R.id.txt_FPS);
        iv_main_return = findViewById(R.id.iv_main_return);
        text_rec = findViewById(R.id.text_rec);
        oval = findViewById(R.id.oval);
        text_rec = findViewById(R.id.text_rec);

        oval1 = findViewById(R.id.oval1);
        text_rec1 = findViewById(R.id.text_rec1);
        txt_Main_RecordTime1 = findViewById(R.id.txt_Record_Time1);

        iv_image = findViewById(R.id.iv_image);
        main_iamge2 = findViewById(R.id.main_iamge2);

        iv_main_guide = findViewById(R.id.main_guide);
        iv_wideangle = findViewById(R.id.iv_wideangle);
        iv_focusing = findViewById(R.id.iv_focusing);
        iv_main_know = findViewById(R.id.iv_main_know);
        layout_tips = findViewById(R.id.layout_tips);
        iv_up_and_down = findViewById(R.id.iv_up_and_down);


        iv_main_close = findViewById(R.id.iv_main_close);
        gifImageView = findViewById(R.id.gifImageView);
        iv_main_close.setOnClickListener(clickListener);

        iv_focusing.setOnClickListener(clickListener);
        iv_wideangle.setOnClickListener(clickListener);
        iv_main_know.setOnClickListener(clickListener);
        iv_image.setOnClickListener(clickListener);
        iv_up_and_down.setOnClickListener(clickListener);

        iv_main_return.setOnClickListener(clickListener);
        layout_Left_Menubar = findViewById(R.id.layout_Left_Menubar);
        layout_SurfaceView = findViewById(R.id.layout_SurfaceView);
        rec_relativelayout = findViewById(R.id.rec_relativelayout);

        tips_layout = findViewById(R.id.tips_layout);
        rec1_relativelayout = findViewById(R.id.rec1_relativelayout);
        btn_relativelayout = findViewById(R.id.btn_relativelayout);

        iv_show_view = findViewById(R.id.iv_show_view);
        iv_show_view.setOnClickListener(clickListener);

        btn_SetCameraStyle = findViewById(R.id.btn_SetCameraStyle);
        btn_SetCameraStyle.setOnClickListener(clickListener);

        RelativeLayout.LayoutParams tips = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The recording badge is placed from the screen width. For 1080 px, leftMargin = 1080 /
        // 2.8 = 385 and topMargin = 540 * 0.23 = 124 after truncation.
        tips.leftMargin = (int) (screenWidth / 2.8);
        tips.topMargin = (int) ((screenWidth / 2) * 0.23);
        rec_relativelayout.setLayoutParams(tips);

        RelativeLayout.LayoutParams tips1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tips1.topMargin = (int) (screenWidth * 0.12);
        tips1.addRule(RelativeLayout.CENTER_HORIZONTAL);

        roundProgressBar = findViewById(R.id.main_Battery);
        recyclerView = findViewById(R.id.rv);
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        country = country.toLowerCase();
        String language = locale.getLanguage();
        Log.e("MainActivity", "locale " + country + " " + language + " " + getNavigationBarHeight(this));

        // For any language other than French, Japanese, Chinese or English, the GIF tips panel is
        // shown once. Clearing Apps.mShowGifTips on first use makes later instances hide it. For
        // the four listed languages this block leaves layout_tips untouched.
        if (!"fr".equals(language) && !"FR".equals(language) && !"ja".equals(language) && !"JA".equals(language) && !"zh".equals(language) && !"ZH".equals(language) && !"en".equals(language) && !"EN".equals(language)) {
            if (Apps.mShowGifTips) {
                Apps.mShowGifTips = false;
                layout_tips.setVisibility(View.VISIBLE);
            } else {
                layout_tips.setVisibility(View.GONE);
            }
        }

        init();

        RelativeLayout.LayoutParams menbar = new RelativeLayout.LayoutParams(
                screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        menbar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bar spans the screen width and sits on the bottom edge. It is lifted by the
        // navigation bar height, which is 0 when no bar is detected.
        menbar.bottomMargin = getNavigationBarHeight(this);
        layout_Left_Menubar.setLayoutParams(menbar);

        // Both branches give mSurfaceView a centred square of screenWidth by screenWidth. The
        // stored direction only changes which drawable resource is decoded.
        boolean directions = getDirection();

        if (!directions) {
            BitmapFactory.decodeResource(getResources(), com.molink.john.wifiviewer.R.drawable.main_rotate);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mSurfaceView.setLayoutParams(params);
        } else {
            BitmapFactory.decodeResource(getResources(), R.drawable.main_rotate1);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mSurfaceView.setLayoutParams(params);
        }

        // The delay lets the list lay out and fill its data first. scrollToCenter returns without
        // selecting anything while the view at that position does not exist yet.
        iv_Main_TakePhoto.postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              // 滚动到中间位置
                                              scrollToCenter(mPosition);
                                          }
                                      }
                , 500);
        // mUnlocked is still false when the lock block at the end of this method runs, so it takes the
        // else branch. The controls start enabled, the unlock icon is shown and mUnlocked becomes
        // true.
        RelativeLayout.LayoutParams lockLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // The side comes from SwitchConfig.readTurnLeftRight: left when it returns true, right
        // otherwise.
        if (mSwitchConfig.readTurnLeftRight()) {
            lockLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            lockLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }


        /**
         * 锁屏按钮
         */
            if (mUnlocked) {
                mUnlocked = false;

                iv_main_lock.setImageResource(R.drawable.play_lock);
                iv_main_return.setEnabled(false);

                iv_wideangle.setEnabled(false);
                iv_focusing.setEnabled(false);
                iv_image.setEnabled(false);
                iv_up_and_down.setEnabled(false);
                iv_Main_TakePhoto.setEnabled(false);
                iv_Main_TakeVideo.setEnabled(false);
                iv_Main_Playback.setEnabled(false);

            } else {
                iv_main_lock.setImageResource(R.drawable.play_unlock);
                mUnlocked = true;
                iv_main_return.setEnabled(true);

                iv_wideangle.setEnabled(true);
                iv_focusing.setEnabled(true);
                iv_image.setEnabled(true);
                iv_up_and_down.setEnabled(true);
                iv_Main_TakePhoto.setEnabled(true);
                iv_Main_TakeVideo.setEnabled(true);
                iv_Main_Playback.setEnabled(true);

            }
    }


    /**
     * One listener is shared by every clickable control and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_Main_TakePhoto:
                    // The photo request goes to StreamSelf, and main_iamge2 flashes for 200 ms as
                    // feedback. Below Android 13 the storage permission is requested afterwards if
                    // it is missing, so the check comes after the capture call.
                    mStreamSelf.takePhoto();
                    main_iamge2.setVisibility(View.VISIBLE);
                    iv_Main_TakePhoto.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            main_iamge2.setVisibility(View.GONE);
                        }
                    }, 200);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && lacksPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        checkPermissions(needPermissions);
                    }
                    break;
                case R.id.iv_Main_TakeVideo:
                    // Each press toggles recording through takeRecord and flips isvideo. The
                    // result does not depend on StreamSelf.version.
                    if (String.valueOf(StreamSelf.version).startsWith("8")) {
                        if (isvideo) {
                            mStreamSelf.takeRecord();
                            isvideo = false;
                        } else {
                            mStreamSelf.takeRecord();
                            isvideo = true;
                        }
                    } else {
                        if (isvideo) {
                            mStreamSelf.takeRecord();
                            isvideo = false;
                        } else {
                            mStreamSelf.takeRecord();
                            isvideo = true;
                        }
                    }

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && lacksPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        checkPermissions(needPermissions);
                    }
                    break;
                case R.id.btn_SetCameraStyle:
                    // Advances the style 0 → 1 → 2 → 3 → 0 and sends it with command type 4104.
                    // level changes here before the device answers.
                    mCmdParams = Apps.cmdSocket.new CmdParams();
                    mCmdParams.cmdType = 4104;
                    if (level == 0) {
                        level = level + 1;
                        mCmdParams.level = 1;
                    } else if (level == 1) {
                        level = level + 1;
                        mCmdParams.level = 2;
                    } else if (level == 2) {
                        level = level + 1;
                        mCmdParams.level = 3;
                    } else {
                        level = 0;
                        mCmdParams.level = 0;
                    }
                    Apps.cmdSocket.sendCommand(mCmdParams);
                    break;
                case R.id.iv_Main_Setting:
                    // Any running recording is stopped before leaving, because startIntent
                    // finishes this activity.
                    if (isvideo) {
                        mStreamSelf.takeRecord();
                        isvideo = false;
                    }
                    startIntent(MainActivity.this, SetActivity.class);
                    break;

                case R.id.iv_image:
                    // mirrored is static, so the choice lasts across instances until onDestroy resets
                    // it. The layout methods read it to pick the icon.
                    if (!mirrored) {
                        mirrored = true;
                        iv_image.setImageResource(R.drawable.main_iamge2);
                    } else if (mirrored) {
                        mirrored = false;
                        iv_image.setImageResource(R.drawable.main_iamge1);

                    }
                    break;

                case R.id.iv_show_view:
                    // Tapping the overlay toggles the controls only while unlocked. The visibility
                    // of iv_Main_TakeVideo stands for the whole group.
                    if (mUnlocked) {
                        if (iv_Main_TakeVideo.getVisibility() == View.INVISIBLE || iv_Main_TakeVideo.getVisibility() == View.GONE) {
                            showControls();
                        } else {
                            hideControls();
                        }
                    }
                    break;
                case R.id.iv_Main_Playback:
                    // A running recording is stopped first, and playback opens in either case.
                    if (isvideo) {
                        mStreamSelf.takeRecord();
                        isvideo = false;
                        startIntent(MainActivity.this, PlaybackActivity.class);

                    } else {
                        startIntent(MainActivity.this, PlaybackActivity.class);
                    }
                    break;
                case R.id.iv_main_lock:
                    // Locking disables and hides the controls, the button row and the menu bar,
                    // and unlocking reverses each step. setLockStatus gets 3 when locked and 0 when
                    // unlocked.
                    if (mUnlocked) {
                        mUnlocked = false;
                        iv_main_lock.setImageResource(R.drawable.play_lock);
                        iv_main_return.setEnabled(false);
                        iv_wideangle.setEnabled(false);
                        iv_focusing.setEnabled(false);
                        iv_image.setEnabled(false);
                        iv_up_and_down.setEnabled(false);
                        iv_Main_TakePhoto.setEnabled(false);
                        iv_Main_TakeVideo.setEnabled(false);
                        iv_Main_Playback.setEnabled(false);
                        btn_relativelayout.setVisibility(View.GONE);
                        layout_Left_Menubar.setVisibility(View.GONE);
                        iv_main_return.setVisibility(View.GONE);
                        hideControls();

                        mSurfaceView.setLockStatus(3);
                    } else {
                        iv_main_lock.setImageResource(R.drawable.play_unlock);
                        mUnlocked = true;
                        iv_main_return.setEnabled(true);
                        iv_wideangle.setEnabled(true);
                        iv_focusing.setEnabled(true);
                        iv_image.setEnabled(true);
                        iv_up_and_down.setEnabled(true);
                        iv_Main_TakePhoto.setEnabled(true);
                        iv_Main_TakeVideo.setEnabled(true);
                        iv_Main_Playback.setEnabled(true);
                        btn_relativelayout.setVisibility(View.VISIBLE);
                        layout_Left_Menubar.setVisibility(View.VISIBLE);
                        iv_main_return.setVisibility(View.VISIBLE);
                        showControls();
                        mSurfaceView.setLockStatus(0);
                    }
                    break;

                case R.id.iv_focusing:
                    // iv_focusing sets Apps.mSwitch to true and iv_wideangle sets it to false, and
                    // the icon pair swaps between its plain and 1 variants to show which is
                    // active. The second label and onDestroy also reset the flag to false.
                    Apps.mSwitch = true;


                    iv_wideangle.setImageResource(R.drawable.main_wideangle1);
                    iv_focusing.setImageResource(R.drawable.main_focusing1);
                    break;
                case R.id.iv_wideangle:
                    Apps.mSwitch = false;
                    iv_wideangle.setImageResource(R.drawable.main_wideangle);
                    iv_focusing.setImageResource(R.drawable.main_focusing);
                    Apps.mSwitch = false;

                    break;

                case R.id.iv_main_know:
                    iv_main_guide.setVisibility(View.GONE);
                    tips_layout.setVisibility(View.GONE);
                    // Closes the guide and hands the menu bar, button row and return button to
                    // mSurfaceView.
                    mSurfaceView.setLayout(layout_Left_Menubar, btn_relativelayout, iv_main_return);
                    break;
                case R.id.iv_up_and_down:

                    // isUpandDown starts true, so the first tap pins mSurfaceView to the bottom
                    // and the next one to the top. The square size stays the same.
                    if (isUpandDown) {

                        isUpandDown = false;
                        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * 1.3));
                        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        mSurfaceView.setLayoutParams(params);

                    } else {

                        isUpandDown = true;
                        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * 1.3));
                        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        mSurfaceView.setLayoutParams(params);

                    }


                    break;
                case R.id.iv_main_close:
                    layout_tips.setVisibility(View.GONE);
                    break;


                case R.id.iv_main_return:
                    // The return button takes the same path as Back, which leads to
                    // MainInterfaceActivity.
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The navigation bar is hidden again each time the window regains focus, as onResume
            // also does.
            ScreenUtils.hideNavigationBar(this);
        }
    }

    /**
     * iv_image and iv_up_and_down become GONE and give up their space. The others become INVISIBLE
     * and keep their place in the layout.
     */
    private void hideControls() {
        iv_image.setVisibility(View.GONE);
        iv_up_and_down.setVisibility(View.GONE);
        iv_Main_TakePhoto.setVisibility(View.INVISIBLE);
        iv_Main_TakeVideo.setVisibility(View.INVISIBLE);
        iv_Main_Playback.setVisibility(View.INVISIBLE);
        iv_wideangle.setVisibility(View.INVISIBLE);
        iv_focusing.setVisibility(View.INVISIBLE);
        iv_main_return.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the mode button for the current label comes back: iv_image for the first label (at
     * childViewHalfCount) and iv_up_and_down for the second. Other positions show neither.
     */
    private void showControls() {
        switch (mPosition - childViewHalfCount) {
            case 0:
                iv_image.setVisibility(View.VISIBLE);
                break;
            case 1:
                iv_up_and_down.setVisibility(View.VISIBLE);
                break;
        }
        iv_Main_TakePhoto.setVisibility(View.VISIBLE);
        iv_Main_TakeVideo.setVisibility(View.VISIBLE);
        iv_Main_Playback.setVisibility(View.VISIBLE);
        iv_wideangle.setVisibility(View.VISIBLE);
        iv_focusing.setVisibility(View.VISIBLE);
        iv_main_return.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // The two one-shot low-battery flags are re-armed on each return, so the
        // stop-recording-and-dialog steps in case 39 can fire again during this visit. The stream
        // starts here and stops in onStop.
        Apps.mLowPower10 = true;
        Apps.mLowPower2 = true;
        mStreamSelf.startStream();
        ScreenUtils.hideNavigationBar(this);

    }

    private static boolean lacksPermission(Context context, String permission) {
        // True only for PERMISSION_DENIED, so any other result counts as granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public static int getNavigationBarHeight(Context activity) {
        // Returns 0 when hasNavBar finds no bar or the platform dimension is missing, since
        // getIdentifier gives 0 then. Calls that pass a Context reach this static method, and the
        // no-argument instance method further down is a separate overload.
        int result = 0;
        if (hasNavBar(activity)) {
            Resources res = activity.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    private static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // The platform flag config_showNavigationBar decides, and then the qemu.hw.mainkeys
        // property can override it. A value of 1 means no bar, 0 forces a bar, and anything else,
        // null included, keeps the flag. When the flag is not found, the absence of a permanent
        // menu key is taken to mean a bar exists.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    private static String getNavBarOverride() {
        // Reads the system property by reflection on the hidden SystemProperties class. Any
        // failure, or an API level below KitKat, leaves null, which hasNavBar treats as no
        // override.
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                // ignore
            }
        }
        return sNavBarOverride;
    }


    /**
     * 横屏布局
     */
    private void mSetMenbarHorizontalRitgh() {
        // removeAllViews detaches the buttons first, because a view that already has a parent
        // cannot be added again. They are then re-added in this order with iv_image first, and the
        // four buttons other than iv_up_and_down are rotated 270 degrees.
        layout_Left_Menubar.removeAllViews();
        // Restores the icon set for the current label. Offset 0 from childViewHalfCount is the
        // first label and offset 1 is the second.
        switch (mPosition - childViewHalfCount) {
            case 0:
                mSetImage();
                break;
            case 1:
                mSetImage1();
                break;
        }
        iv_Main_TakePhoto.setRotation(270);
        iv_Main_Playback.setRotation(270);
        iv_Main_TakeVideo.setRotation(270);
        iv_image.setRotation(270);
        layout_Left_Menubar.addView(iv_image, 0);
        layout_Left_Menubar.addView(iv_Main_TakePhoto, 1);
        layout_Left_Menubar.addView(iv_Main_TakeVideo, 2);
        layout_Left_Menubar.addView(iv_Main_Playback, 3);
        layout_Left_Menubar.addView(iv_up_and_down, 4);
        layout_Left_Menubar.setOrientation(LinearLayout.HORIZONTAL);
        // iv_image's icon is taken from the static mirrored flag after mSetImage, which would
        // otherwise leave the plain icon.
        if (!mirrored) {
            this.iv_image.setImageResource(R.drawable.main_iamge1);
        } else if (mirrored) {
            this.iv_image.setImageResource(R.drawable.main_iamge2);
        }

        // The button row rotates with the menu and is pushed past the left edge by a fifth of the
        // screen width. For 1080 px that is bottomMargin 216 and leftMargin -216.
        btn_relativelayout.setRotation(270);
        RelativeLayout.LayoutParams btnlayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnlayout.addRule(RelativeLayout.ABOVE, R.id.layout_Left_Menubar);
        btnlayout.bottomMargin = screenWidth / 5;
        btnlayout.leftMargin = -(screenWidth / 5);
        btnlayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btn_relativelayout.setLayoutParams(btnlayout);

        RelativeLayout.LayoutParams wide_Param = new RelativeLayout.LayoutParams(
                screenWidth, screenWidth / 4);

        RelativeLayout.LayoutParams wide_Param1 = new RelativeLayout.LayoutParams(
                screenWidth / 4, (int) ((screenWidth / 4) * 0.8));
        // Each mode icon is a quarter of the width wide and 0.8 of that tall, so 270 by 216 on a
        // 1080 px screen. iv_focusing sits to the right of iv_wideangle.
        iv_wideangle.setLayoutParams(wide_Param1);


        RelativeLayout.LayoutParams wide_Param2 = new RelativeLayout.LayoutParams(
                screenWidth / 4, (int) ((screenWidth / 4) * 0.8));
        wide_Param2.addRule(RelativeLayout.RIGHT_OF, R.id.iv_wideangle);
        iv_focusing.setLayoutParams(wide_Param2);

        RelativeLayout.LayoutParams return_Param3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return_Param3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        return_Param3.leftMargin = 10;
        return_Param3.topMargin = 5;
        iv_main_return.setLayoutParams(return_Param3);
        iv_main_return.setRotation(90);

        RelativeLayout.LayoutParams rv = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label list fills the width to the right of the return button.
        rv.addRule(RelativeLayout.RIGHT_OF, R.id.iv_main_return);
        recyclerView.setLayoutParams(rv);
    }

    /**
     * 横屏布局
     */
    private void mSetMenbarHorizontal() {
        // This is the mirror of the 270-degree layout. It uses a rotation of 90, adds the buttons
        // in reverse order, anchors the button row and return button to the right, and places the
        // label list to the left of the return button.
        layout_Left_Menubar.removeAllViews();
        switch (mPosition - childViewHalfCount) {
            case 0:
                mSetImage();
                break;
            case 1:
                mSetImage1();
                break;
        }

        iv_Main_TakePhoto.setRotation(90);
        iv_Main_Playback.setRotation(90);
        iv_Main_TakeVideo.setRotation(90);
        iv_image.setRotation(90);

        layout_Left_Menubar.addView(iv_up_and_down, 0);
        layout_Left_Menubar.addView(iv_Main_Playback, 1);
        layout_Left_Menubar.addView(iv_Main_TakeVideo, 2);
        layout_Left_Menubar.addView(iv_Main_TakePhoto, 3);
        layout_Left_Menubar.addView(iv_image, 4);
        layout_Left_Menubar.setOrientation(LinearLayout.HORIZONTAL);
        if (!mirrored) {
            this.iv_image.setImageResource(R.drawable.main_iamge1);
        } else if (mirrored) {
            this.iv_image.setImageResource(R.drawable.main_iamge2);
        }

        btn_relativelayout.setRotation(90);
        RelativeLayout.LayoutParams btnlayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnlayout.addRule(RelativeLayout.ABOVE, R.id.layout_Left_Menubar);
        btnlayout.bottomMargin = screenWidth / 5;
        btnlayout.rightMargin = -(screenWidth / 5);
        btnlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btn_relativelayout.setLayoutParams(btnlayout);

        RelativeLayout.LayoutParams wide_Param = new RelativeLayout.LayoutParams(
                screenWidth, screenWidth / 4);

        RelativeLayout.LayoutParams wide_Param1 = new RelativeLayout.LayoutParams(
                screenWidth / 4, (int) ((screenWidth / 4) * 0.8));
        iv_wideangle.setLayoutParams(wide_Param1);

        RelativeLayout.LayoutParams wide_Param2 = new RelativeLayout.LayoutParams(
                screenWidth / 4, (int) ((screenWidth / 4) * 0.8));
        wide_Param2.addRule(RelativeLayout.RIGHT_OF, R.id.iv_wideangle);
        iv_focusing.setLayoutParams(wide_Param2);

        RelativeLayout.LayoutParams return_Param3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return_Param3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return_Param3.rightMargin = 10;
        return_Param3.topMargin = 5;
        iv_main_return.setLayoutParams(return_Param3);
        iv_main_return.setRotation(90);

        RelativeLayout.LayoutParams rv = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rv.addRule(RelativeLayout.LEFT_OF, R.id.iv_main_return);
        recyclerView.setLayoutParams(rv);
    }

    /**
     * 竖屏布局
     */
    private void mSetMenbarVertical() {
        layout_Left_Menubar.removeAllViews();
        switch (mPosition - childViewHalfCount) {
            case 0:
                mSetImage();
                break;
            case 1:
                mSetImage1();
                break;
        }
        // Portrait layout sets rotations back to 0 and puts iv_up_and_down first. The button row
        // becomes a full-width strip a quarter of the width tall, set 0.11 of the width from the
        // top: 1080 by 270 with topMargin 118 on a 1080 px screen.
        iv_Main_TakePhoto.setRotation(0);
        iv_Main_Playback.setRotation(0);
        iv_Main_TakeVideo.setRotation(0);
        iv_image.setRotation(0);

        iv_up_and_down.setRotation(0);
        layout_Left_Menubar.addView(iv_up_and_down, 0);
        layout_Left_Menubar.addView(iv_image, 1);
        layout_Left_Menubar.addView(iv_Main_TakePhoto, 2);
        layout_Left_Menubar.addView(iv_Main_TakeVideo, 3);
        layout_Left_Menubar.addView(iv_Main_Playback, 4);
        layout_Left_Menubar.setOrientation(LinearLayout.HORIZONTAL);
        if (!mirrored) {
            this.iv_image.setImageResource(R.drawable.main_iamge1);
        } else if (mirrored) {
            this.iv_image.setImageResource(R.drawable.main_iamge2);
        }
        RelativeLayout.LayoutParams btnlayout = new RelativeLayout.LayoutParams(screenWidth, screenWidth / 4);
        btnlayout.addRule(RelativeLayout.ALIGN_TOP);
        btnlayout.topMargin = (int) (screenWidth * 0.11);
        btnlayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btn_relativelayout.setRotation(0);
        btn_relativelayout.setLayoutParams(btnlayout);

        RelativeLayout.LayoutParams wide_Param1 = new RelativeLayout.LayoutParams(
                screenWidth / 4, (int) ((screenWidth / 4) * 0.8));
        iv_wideangle.setLayoutParams(wide_Param1);

        RelativeLayout.LayoutParams wide_Param2 = new RelativeLayout.LayoutParams(
                screenWidth / 4, (int) ((screenWidth / 4) * 0.8));
        wide_Param2.addRule(RelativeLayout.RIGHT_OF, R.id.iv_wideangle);
        iv_focusing.setLayoutParams(wide_Param2);


        RelativeLayout.LayoutParams tips1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tips1.topMargin = (int) (screenWidth * 0.12);
        tips1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams tips2 = new RelativeLayout.LayoutParams(
                screenWidth, screenWidth);
        tips2.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The battery ring becomes a centred square as wide as the screen.
        roundProgressBar.setLayoutParams(tips2);

        RelativeLayout.LayoutParams return_Param3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return_Param3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        return_Param3.leftMargin = 10;
        return_Param3.topMargin = 10;
        iv_main_return.setLayoutParams(return_Param3);
        iv_main_return.setRotation(0);

        RelativeLayout.LayoutParams rv = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rv.addRule(RelativeLayout.RIGHT_OF, R.id.iv_main_return);
        recyclerView.setLayoutParams(rv);
    }

    private void restartHideTimer() {
        // Removing the pending runnable before posting keeps a single hide scheduled. Each call
        // restarts the mHideDelay wait.
        mViewHandler.removeCallbacks(runnable);
        mViewHandler.postDelayed(runnable, mHideDelay);
    }

    /**
     * A single shared instance, so restartHideTimer can remove the pending post by identity before
     * posting it again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };


    /**
     * Icon set for the first label, including iv_image's plain icon. mSetImage1 is the same set
     * for the second label, with iv_up_and_down in place of iv_image.
     */
    private void mSetImage() {
        iv_Main_TakePhoto.setImageResource(R.drawable.main_takephoto1);
        iv_Main_Playback.setImageResource(R.drawable.main_playback1);
        iv_Main_TakeVideo.setImageResource(R.drawable.main_takevideo1);
        iv_image.setImageResource(R.drawable.main_iamge1);
    }
    private void mSetImage1() {
        iv_Main_TakePhoto.setImageResource(R.drawable.main_takephoto1);
        iv_Main_Playback.setImageResource(R.drawable.main_playback1);
        iv_Main_TakeVideo.setImageResource(R.drawable.main_takevideo1);
        iv_up_and_down.setImageResource(R.drawable.iv_up_and_down);
    }
    /**
     * Splits a number of seconds into hours, minutes and seconds, each padded to two digits: 3725
     * gives 01:02:05. %02d only sets a minimum width, so 360000 seconds shows as 100:00:00.
     */
    private String doFormatTimeString(int recTime) {
        int Hours;
        int Minutes;
        int Seconds;
        Hours = recTime / 3600;
        Minutes = (recTime % 3600) / 60;
        Seconds = recTime % 60;
        String strHours = String.format("%02d", Hours);
        String strMinutes = String.format("%02d", Minutes);
        String strSeconds = String.format("%02d", Seconds);

        return strHours + ":" + strMinutes + ":" + strSeconds;
    }

    /**
     * 获得当前连接的wifi名称
     */
    private String getConnectWifiSsid() {
        // Goes through the application context for the Wi-Fi service and returns the SSID of the
        // current connection as WifiInfo reports it.
        Context c = getApplicationContext();
        //获得Wifi管理器
        WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        //获取当前连接信息
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        //返回wifi名称
        return wifiInfo.getSSID();
    }

    private void setRecTime() {
        // Adds one second per call and writes the same HH:MM:SS form as doFormatTimeString, so
        // recTime 61 shows 00:01:01.
        recTime++;
        Log.e(TAG, "recTime" + recTime);
        int Hours;
        int Minutes;
        int Seconds;
        Hours = recTime / 3600;
        Minutes = (recTime % 3600) / 60;
        Seconds = recTime % 60;
        String strHours = String.format("%02d", Hours);
        String strMinutes = String.format("%02d", Minutes);
        String strSeconds = String.format("%02d", Seconds);
        txt_Main_RecordTime.setText(strHours + ":" + strMinutes + ":" + strSeconds);
    }

    /**
     * Last wall-clock seconds value, 0 to 59, that setTime has seen.
     */
    private int second;

    private void setTime() {
        Time mTime = new Time();
        mTime.setToNow();
        int t = mTime.second;
        // A second is counted only when the clock's seconds field differs from the last one seen.
        // Several calls within one second add one, and a gap of several seconds between two calls
        // also adds only one. initTime seeds second, so the first count needs the clock to move
        // on.
        if (second != t) {
            second = t;
            recTime++;
            Log.e(TAG, "recTime" + recTime);
            int Hours;
            int Minutes;
            int Seconds;
            Hours = recTime / 3600;
            Minutes = (recTime % 3600) / 60;
            Seconds = recTime % 60;
            String strHours = String.format("%02d", Hours);
            String strMinutes = String.format("%02d", Minutes);
            String strSeconds = String.format("%02d", Seconds);
            txt_Main_RecordTime.setText(strHours + ":" + strMinutes + ":" + strSeconds);
        }

    }

    private void initTime() {
        recTime = 0;
        Time mTime = new Time();
        mTime.setToNow();
        second = mTime.second;
    }

    private void clearTime() {
        second = 0;
    }

    private void startShowTimer() {
        // A TimerTask cannot be scheduled twice, so the old task is cancelled and a new one is
        // created. The new task posts message 19 every 500 ms after an initial 500 ms.
        if (showTimer != null && showTimerTask != null) {
            showTimerTask.cancel();
        }
        showTimerTask = new ShowTimerTask();
        showTimer.schedule(showTimerTask, 500, 500);
    }

    private class ShowTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's own thread and only posts an empty message, leaving any work to
            // the main-thread handler.
            handler.sendEmptyMessage(19);
        }
    }

    private void startIntent(Activity from, Class<?> to) {

        // This activity finishes before the next one starts, so going back from the target does
        // not return here. The target receives toplay = 1.
        finish();

        Intent i = new Intent(from, to);
        i.putExtra("toplay", 1);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always leads to MainInterfaceActivity, and isRunning is cleared on the way.
        isRunning = false;
        finish();
        startActivity(new Intent(this, MainInterfaceActivity.class));
    }

    private void setDirection(boolean mIsDirection) {

        //创建SharedPreferences对象
        SharedPreferences sp3 = getSharedPreferences("ORIENTATION2", MODE_PRIVATE);
        //获取编译器
        SharedPreferences.Editor editor3 = sp3.edit();
        //存入数据
        editor3.putBoolean("ORIENTATION2", mIsDirection);
        //提交修改
        editor3.commit();
    }

    private boolean getDirection() {

        // Reads the orientation choice that setDirection stored under ORIENTATION2. It is false
        // when nothing has been stored, and setDirection's commit writes before returning.
        SharedPreferences sp3 = getSharedPreferences("ORIENTATION2", MODE_PRIVATE);
        //取出数据
        return sp3.getBoolean("ORIENTATION2", false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
        // A running recording is stopped before the stream. The shared battery state is reset, so
        // the next screen starts with a fresh failure count and armed low-power flags.
        if (isvideo) {
            mStreamSelf.takeRecord();
            isvideo = false;
        }
        Apps.mReturnHome = 0;
        Apps.mLowPower10 = true;
        Apps.mLowPower2 = true;
        // 关闭连接
        mStreamSelf.stopStream();
        Apps.cmdSocket.stopRunKeyThread();

    }

    private void init() {

        // Items run left to right. Their size is only known after layout, so the rest of the setup
        // waits for a global layout pass.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        // 获取item宽度，确定居中位置
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // For a 1080 px list and a 200 px item, centerToLeftDistance is 540 and
                // childViewHalfCount is (5 + 1) / 2 = 3. That puts three blank slots on each side
                // of the labels.
                centerToLeftDistance = recyclerView.getWidth() / 2;// recyclerView的一半宽度
                childViewHalfCount = (recyclerView.getWidth() / CHILDVIEWSIZE + 1) / 2;   //中间显示itemView数的一半
                Log.e(TAG, "childViewHalfCount" + childViewHalfCount);
                initData();
                findView();

                // The listener must go after the first pass, because initData appends to mDatas on
                // every call. The removal method needs API 16, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
    }

    private void initData() {
        // Builds the list as half-count nulls, then the two labels, then half-count nulls. With
        // childViewHalfCount 3 the labels sit at positions 3 and 4 of 8, and the nulls bind as
        // invisible items so either label can be scrolled to the centre.
        if (mDatas == null)
            mDatas = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                mDatas.add(getResources().getString(R.string.str_Ear_picking));
            } else if (i == 1) {
                mDatas.add(getResources().getString(R.string.str_acne_squeeze));
            }

        }
        for (int i = 0; i < childViewHalfCount; i++) {
            mDatas.add(0, null);
        }
        for (int i = 0; i < childViewHalfCount; i++) {
            mDatas.add(null);
        }
    }

    private void setCenterView() {       // 首先需要确定center的Child
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
        // The middle of the visible range is first + (last - first) / 2: first 0 and last 7 give
        // 3. The method returns early while that middle is 0, and otherwise builds three
        // CenterViewItem entries for the positions around it.
        int center = (lastPosition - firstPosition) / 2;
        int centerChildViewPosition = firstPosition + center;// 居中view的position
        // 获取到中间三个进行比较距离再赋值
        centerViewItems.clear();      // 清空列表
        Log.e(TAG, "cView" + firstPosition + "" + lastPosition);
        if (centerChildViewPosition == 0) return;      // 防止没有执行到OnGlobalLayoutListener监听就直接触发
        for (int i = centerChildViewPosition - 1; i < centerChildViewPosition + 2; i++) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            View cView = layoutManager.findViewByPosition(1);
            Log.e(TAG, "cView" + (cView == null) + "" + (linearLayoutManager == null) + "" + centerChildViewPosition + "--" + center + "" + " " + i);

            int left = cView.getLeft();
            int w = cView.getWidth();
            int MiddleWidth = w / 2;
            int childViewMiddleWidth = left + MiddleWidth;

            // 计算得到中间itemView居中位置偏移量
            int differ = Math.abs(centerToLeftDistance - childViewMiddleWidth);
            centerViewItems.add(new CenterItemUtils.CenterViewItem(i, differ));
        }

        CenterItemUtils.CenterViewItem differMinItem = CenterItemUtils.getMinDifferItem(centerViewItems);
    }

    /**
     * 刷新Adapter，处理滑动逻辑
     */

    private void findView() {
        // The adapter is created only once the data exists. The list then snaps to a label
        // whenever a finger-driven scroll comes to rest.
        mAdapter = new MAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // 获取第一个和最后一个视图的position
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastPosition = linearLayoutManager.findLastVisibleItemPosition();

                    Log.e("ccb", "onScrollStateChanged:首个item: " + firstPosition + "  末尾item:" + lastPosition + " -- " + isTouch);
                    if (isTouch) {      // 手动滑动的才走这
                        // isTouch is cleared first, so the smooth scroll that scrollToCenter
                        // starts ends in an idle state that does not snap again.
                        isTouch = false;

                        int center = (lastPosition - firstPosition) / 2;
                        int centerChildViewPosition = firstPosition + center;// 居中view的position

                        // 获取到中间三个进行比较距离再赋值
                        centerViewItems.clear();      // 清空列表
                        if (centerChildViewPosition != 0) {      // 防止没有执行到OnGlobalLayoutListener监听就直接触发
                            // Measures the three positions around the middle. A view with left 400
                            // and width 200 has its centre at 500, which is 40 px from a list
                            // centre of 540. The entry that CenterItemUtils.getMinDifferItem
                            // returns becomes the new selection.
                            for (int i = centerChildViewPosition - 1; i < centerChildViewPosition + 2; i++) {
                                View cView = recyclerView.getLayoutManager().findViewByPosition(i);
                                Log.e(TAG, "cView" + (cView == null) + "" + (linearLayoutManager == null) + "" + centerChildViewPosition + "==" + i);

                                int left = cView.getLeft();
                                int w = cView.getWidth();
                                int MiddleWidth = w / 2;            // 自身view的一半宽度
                                int childViewMiddleWidth = left + MiddleWidth;  // 获取理论居中的view相对于X轴的偏移量

                                // 计算得到中间itemView居中位置偏移量
                                int differ = Math.abs(centerToLeftDistance - childViewMiddleWidth);
                                centerViewItems.add(new CenterItemUtils.CenterViewItem(i, differ));
                            }
                            CenterItemUtils.CenterViewItem differMinItem = CenterItemUtils.getMinDifferItem(centerViewItems);
                            centerChildViewPosition = differMinItem.position;
                            mPosition = centerChildViewPosition;
                            Log.e(TAG, "centerChildViewPosition" + centerChildViewPosition + "");
                        }
                        scrollToCenter(centerChildViewPosition);
                    }
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滑动时刷新子view
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    // Every child is redrawn on each scroll step, so their appearance stays
                    // current while the list moves.
                    recyclerView.getChildAt(i).invalidate();
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only records that the user touched the list. Returning false lets the
                // RecyclerView handle the gesture as usual.
                isTouch = true;
                return false;
            }
        });

    }

    private void scrollToCenter(int layoutPosition) {
        // Clamps into the label range. With 8 items and a half count of 3, positions below 3
        // become 3 and positions from 4 up become 4.
        if (layoutPosition < childViewHalfCount) layoutPosition = childViewHalfCount;
        if (layoutPosition >= mAdapter.getItemCount() - childViewHalfCount - 1)
            layoutPosition = mAdapter.getItemCount() - childViewHalfCount - 1;
        // 居中view的position:layoutPosition
        View cView = ((LinearLayoutManager) recyclerView.getLayoutManager()).findViewByPosition(layoutPosition);
        Log.e("ccb", "滑动后中间View的索引: " + layoutPosition + "view" + (cView == null));
        if (cView == null) return;      // 防止未初始化

        int selfW = cView.getWidth(); // 自身view的宽度
        int offsets = cView.getLeft(); // 获取view相对于X轴的偏移量
        // This is the distance from the list centre to the item centre. Left 600, width 200 and
        // centre 540 give 600 - 540 + 100 = 160 px to scroll right.
        int scrollXDistance = offsets - centerToLeftDistance + selfW / 2;

        Log.e("ccb", "\n" + "居中位置距离左部距离: " + centerToLeftDistance
                + "\n" + "当前居中控件距离左部距离: " + offsets
                + "\n" + "当前居中控件的一半高度: " + selfW / 2
                + "\n" + "滑动后再次移动距离: " + scrollXDistance);

        recyclerView.smoothScrollBy(scrollXDistance, 0, decelerateInterpolator);
        mAdapter.setSelectPosition(layoutPosition);
        mPosition = layoutPosition;

        // The label text picks the mode, and the first label shows the device stream while
        // stopping ZXingView's camera. The == test matches the same String instance, and equals
        // covers every other case.
        if (mDatas.get(layoutPosition) == getResources().getString(R.string.str_Ear_picking) || mDatas.get(layoutPosition).equals(getResources().getString(R.string.str_Ear_picking))) {


            btn_relativelayout.setVisibility(View.VISIBLE);
            if (iv_Main_TakeVideo.getVisibility() == View.VISIBLE) {
                iv_image.setVisibility(View.VISIBLE);
            }
            iv_up_and_down.setVisibility(View.GONE);
            mZXingView.stopCamera();
            mZXingView.setVisibility(View.GONE);
            mSetImage();
            Camera2 = false;
            mSurfaceView.setVisibility(View.VISIBLE);
            mSurfaceView1.setVisibility(View.GONE);

        } else if (mDatas.get(layoutPosition) == getResources().getString(R.string.str_acne_squeeze) || mDatas.get(layoutPosition).equals(getResources().getString(R.string.str_acne_squeeze))) {
            // The second label shows mSurfaceView1 in place of the stream view and resets the mode
            // switch to wide angle. It then starts the phone camera in ZXingView, with
            // mSurfaceView pinned to the top as a square.
            mSetImage1();
            iv_image.setVisibility(View.GONE);
            if (iv_Main_TakeVideo.getVisibility() == View.VISIBLE) {
                iv_up_and_down.setVisibility(View.VISIBLE);
            }
            btn_relativelayout.setVisibility(View.GONE);
            mSurfaceView1.setVisibility(View.VISIBLE);
            mSurfaceView.setVisibility(View.GONE);
            layout_tips.setVisibility(View.GONE);
            Apps.mSwitch = false;
            iv_wideangle.setImageResource(R.drawable.main_wideangle);
            iv_focusing.setImageResource(R.drawable.main_focusing);
            // From API 23 these permissions are granted at run time. When they are missing the
            // request goes out, and onRequestPermissionsResult finishes the switch. Storage counts
            // only below Android 13, which never grants it. Below 23 they are granted at install,
            // so the camera starts at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    mZXingView.startCamera();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    mSurfaceView.setLayoutParams(params);

                    mZXingView.setVisibility(View.VISIBLE);
                    mSurfaceviewVisible();

                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSON_REQUESTCODE);
                }
            } else {
                mZXingView.startCamera();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mSurfaceView.setLayoutParams(params);

                mZXingView.setVisibility(View.VISIBLE);
                mSurfaceviewVisible();
            }

        }

    }

    private void mSurfaceviewVisible() {
        // Posting with no delay runs after the current main-thread message. mSurfaceView, set GONE
        // earlier in scrollToCenter, therefore reappears only after the camera start and the new
        // layout params are applied.
        iv_main_lock.postDelayed(new Runnable() {

            @Override
            public void run() {
                mSurfaceView.setVisibility(View.VISIBLE);
            }

        }, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSON_REQUESTCODE:
                // Repeats the camera start from scrollToCenter when the camera (asked first) was
                // granted and the second label is still the selected item.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && (mDatas.get(mPosition) == getResources().getString(R.string.str_acne_squeeze) || mDatas.get(mPosition).equals(getResources().getString(R.string.str_acne_squeeze)))) {
                    mZXingView.startCamera();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    mSurfaceView.setLayoutParams(params);

                    mZXingView.setVisibility(View.VISIBLE);
                    mSurfaceviewVisible();
                }
                break;
            default:
                break;
        }
    }

    private boolean verifyPermissions(int[] grantResults) {
        // True when every result is PERMISSION_GRANTED, which includes an empty array. The first
        // other value returns false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Widens the tolerance in 5 px steps, from ±5 up to ±200, until some JPEG size has a height
     * near the screen width, and among those keeps the width nearest the screen height. On a 1080
     * by 2340 screen, 1920 by 1080 matches at the first step, while 2560 by 1440 never comes
     * within ±200 of 1080.
     */
    private Size getMatchingSize2() {
        CameraCharacteristics characteristics;
        Size[] previewSizes = new Size[0];
        try {
            //获取CameraCharacteristics 对象
            characteristics = mCameraManager.getCameraCharacteristics(mCameraDevice.getId());
            //获取StreamConfigurationMap，所有的信息数据都在这里面记录着
            StreamConfigurationMap map = characteristics
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            // If reading the characteristics throws, previewSizes stays the empty array, so
            // nothing matches in the loops below.
            previewSizes = map.getOutputSizes(ImageFormat.JPEG);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;

        Log.e(TAG, "getMatchingSize2: 屏幕密度宽度=" + w);
        Log.e(TAG, "getMatchingSize2: 屏幕密度高度=" + h);

        Size size = null;
        for (int j = 1; j < 41; j++) {
            for (int i = 0; i < previewSizes.length; i++) {
                Size itemSize = previewSizes[i];
                Log.e(TAG, "当前itemSize 宽=" + itemSize.getWidth() + "高=" + itemSize.getHeight());
                if (itemSize.getHeight() < (w + 5 * j) && itemSize.getHeight() > (w - 5 * j)) {
                    if (size == null || Math.abs(h - itemSize.getWidth()) < Math.abs(h - size.getWidth())) {
                        size = itemSize;
                    }
                }

            }
            if (size != null) {
                Log.e(TAG, "getMatchingSize2: 选择的分辨率宽度=" + size.getWidth());
                Log.e(TAG, "getMatchingSize2: 选择的分辨率高度=" + size.getHeight());
                return size;
            }
        }
        Log.e(TAG, "getMatchingSize2: 选择的分辨率宽度=" + size.getWidth());
        Log.e(TAG, "getMatchingSize2: 选择的分辨率高度=" + size.getHeight());
        return size;


    }

    private void takePreview() {
        // 创建预览需要的CaptureRequest.Builder
        try {
            // The ImageReader surface joins the session together with the preview surface, because
            // a capture request can only target surfaces the session was configured with.
            // takePicture relies on this.
            mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // 将SurfaceView的surface作为CaptureRequest.Builder的目标
            mPreviewRequestBuilder.addTarget(mSurfaceHolder.getSurface());

            // 创建CameraCaptureSession，该对象负责管理处理预览请求和拍照请求
            mCameraDevice.createCaptureSession(Arrays.asList(mSurfaceHolder.getSurface(), mImageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                    // onDisconnected may have closed the device before configuration finished.
                    if (null == mCameraDevice) {
                        return; // 摄像头为空,直接返回
                    }
                    // 当摄像头已经准备好时，开始显示预览
                    mCameraCaptureSession = cameraCaptureSession;
                    try {
                        // 自动对焦
                        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        // 打开闪光灯
                        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                        /* 设置Size */
                        mPreviewRequestBuilder.set(CaptureRequest.JPEG_THUMBNAIL_SIZE, getMatchingSize2());
                        CaptureRequest request = mPreviewRequestBuilder.build();

                        // 显示预览
                        mCameraCaptureSession.setRepeatingRequest(request, null, childHandler);
                    } catch (CameraAccessException e) {
                        Log.e("takePreview", "onConfigured(CameraCaptureSession cameraCaptureSession)", e);
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                    Log.e("takePreview", "onConfigureFailed");
                }
            }, childHandler);
        } catch (CameraAccessException e) {
            Log.e("takePreview", "CameraAccessException");
        }
    }

    private CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice device) {
            // Sizes both surface views from the chosen JPEG size before starting the preview.
            mCameraDevice = device;
            int screenWidth = MainActivity.this.screenWidth;
            if (checkDeviceHasNavigationBar(MainActivity.this)) {
                getNavigationBarHeight();
            }


            mCameraWidth = getMatchingSize2().getWidth();
            mCameraHeight = getMatchingSize2().getHeight();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mSurfaceView.setLayoutParams(params);

            // mSurfaceView1's height keeps the camera's aspect ratio: a 1920 by 1080 size on a
            // 1080 px screen gives 1080 * (1920 / 1080) = 1920. The fields are floats, so the
            // ratio is not truncated.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * (mCameraWidth / mCameraHeight)));
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mSurfaceView1.setLayoutParams(params1);

            takePreview();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice device) {
            // Closing and clearing mCameraDevice makes takePicture and onConfigured return early
            // afterwards.
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
        }

        @Override
        public void onError(@NonNull CameraDevice device, int error) {
            Toast.makeText(MainActivity.this, "摄像头开启失败", Toast.LENGTH_SHORT).show();
        }
    };


    private void initCamera2() {
        // Camera callbacks and repeating requests run on a dedicated HandlerThread, while opening
        // the camera and saving images use the main looper.
        HandlerThread handlerThread = new HandlerThread("Camera2");
        handlerThread.start();
        childHandler = new Handler(handlerThread.getLooper());
        mainHandler = new Handler(getMainLooper());

        // Camera IDs are strings, so FRONT_CAMERA = 1 reaches openCamera as "1".
        mCameraID = FRONT_CAMERA;


        Log.e(TAG, "initCamera2: " + mCameraID);
        Log.e(TAG, "initCamera2: ");
        // A JPEG reader of 640 by 480 that holds at most one image. The listener must close each
        // image, or the next acquireNextImage fails while that one is still held.
        mImageReader = ImageReader.newInstance(640, 480, ImageFormat.JPEG, 1);


        //当图片可以用时，立即保存
        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = reader.acquireNextImage();

                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                Log.e(TAG, "FRONT_CAMERA");
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    writeToFile(bitmap);
                }
                image.close();
            }
        }, mainHandler);

        //获取摄像头管理
        mCameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            // 打开摄像头
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mCameraManager.openCamera("" + mCameraID, stateCallback, mainHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

    }

    private void writeToFile(Bitmap bm) {
        // The folder is created on first use. File names carry the time to the second, so two
        // photos saved within one second share a name and the later one replaces the earlier.
        // java.sql.Date extends java.util.Date, so SimpleDateFormat formats it with the full time.
        String filePath = PathConfig.getRootPath() + "//DCIM/Photos";
        Log.e("MainActivity", "photoPath" + filePath);
        File saveFile = new File(filePath);

        if (!saveFile.exists()) {
            saveFile.mkdirs();
            Log.d("PathConfig:", "create folder " + filePath);
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        String fileName = formatter.format(date);
        File photoFile = new File(filePath + "/" + fileName + ".jpg");

        try {
            FileOutputStream fos = new FileOutputStream(photoFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    public void start() {
        // MediaRecorder needs this order: sources, then output format, then encoders and options,
        // then prepare and start. Calling them out of order throws IllegalStateException. The bit
        // rate is 1280 * 1920 = 2,457,600 bits per second, and the file goes to DCIM/Videos under
        // PathConfig.getRootPath(), named by the time to the second.
        mediaRecorder = new MediaRecorder();
        //音频来源
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        //视频输出格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        //音頻编码
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        //视频编码
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
        //比特率
        mediaRecorder.setVideoEncodingBitRate(1280 * 1920);
        //旋转90度
        mediaRecorder.setOrientationHint(90);
        //预览输出
        mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());


        String filePath = PathConfig.getRootPath() + "//DCIM/Videos";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        String fileName = formatter.format(date);
        mediaRecorder.setOutputFile(filePath + "/" + fileName + ".mp4");//文件存储路径

        try {
            // prepare and start share one try, so a failed prepare skips start and only prints the
            // stack trace.
            mediaRecorder.prepare();

            mediaRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    public void stop() {
        // Clearing mediaRecorder after release means a second call to stop does nothing.
        if (mediaRecorder != null) {
            // 停止录制
            mediaRecorder.stop();
            // 释放资源
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * 拍照
     */
    private void takePicture() {

        // Sends a single still capture to the ImageReader surface, whose listener from initCamera2
        // decodes the image and writes the file.
        if (mCameraDevice == null) {
            return;
        }
        try {
            CaptureRequest.Builder captureRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureRequestBuilder.addTarget(mImageReader.getSurface());

            // 自动对焦
            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // 自动曝光
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            // 获取手机方向
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            // 根据设备方向计算设置照片的方向
            captureRequestBuilder.set(CaptureRequest.JPEG_ORIENTATION, ORIENTATIONS.get(rotation));

            CaptureRequest build = captureRequestBuilder.build();
            mCameraCaptureSession.capture(build, null, childHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }


    //判断是否存在虚拟按键
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Follows the same rules as hasNavBar, except that a missing platform flag gives false
        // instead of the menu-key fallback. Reflection errors are ignored and leave the flag's
        // answer.
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }


    //获取虚拟按键的高度
    private int getNavigationBarHeight() {
        // This instance overload has neither the nav-bar check nor the resource-id test. onOpened
        // calls it only after checkDeviceHasNavigationBar reports a bar.
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int result = resources.getDimensionPixelSize(resourceId);
        Log.e("dbw", "Navi height:" + result);
        return result;
    }

    private void scrollToCenter1(int layoutPosition) {

        // Vertical form of scrollToCenter: the clamping is the same, but it measures top and
        // height and scrolls along y. It updates the adapter's selection but not mPosition, and it
        // does not switch modes.
        if (layoutPosition < childViewHalfCount) layoutPosition = childViewHalfCount;
        if (layoutPosition >= mAdapter.getItemCount() - childViewHalfCount - 1)
            layoutPosition = mAdapter.getItemCount() - childViewHalfCount - 1;
        // 居中view的position:layoutPosition
        View cView = ((LinearLayoutManager) recyclerView.getLayoutManager()).findViewByPosition(layoutPosition);
        Log.i("ccb", "滑动后中间View的索引: " + layoutPosition);
        if (cView == null) return;      // 防止未初始化

        int selfH = cView.getHeight(); // 自身view的高度
        int offsets = cView.getTop(); // 获取view相对于Y轴的偏移量
        int scrollXDistance = offsets - centerToLeftDistance + selfH / 2;

        Log.i("ccb", "\n" + "居中位置距离顶部距离: " + centerToLeftDistance
                + "\n" + "当前居中控件距离顶部距离: " + offsets
                + "\n" + "当前居中控件的一半高度: " + selfH / 2
                + "\n" + "滑动后再次移动距离: " + scrollXDistance);

        recyclerView.smoothScrollBy(0, scrollXDistance, decelerateInterpolator);
        mAdapter.setSelectPosition(layoutPosition);
    }

    class MAdapter extends RecyclerView.Adapter {

        /**
         * -1 means no item is highlighted until scrollToCenter selects one.
         */
        private int mSelectedPosition = -1;

        public void setSelectPosition(int selectedPosition) {
            // notifyDataSetChanged rebinds every item, so both the old and the new selection get
            // their colours.
            this.mSelectedPosition = selectedPosition;
            notifyDataSetChanged();

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            return new MainActivity.MAdapter.VH(LayoutInflater.from(MainActivity.this).inflate(R.layout.item_auto_select_h, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
            MainActivity.MAdapter.VH vh = (MainActivity.MAdapter.VH) holder;

            Log.e(TAG, "CHILDVIEWSIZE" + vh.tv.getWidth());
            if (mSelectedPosition == i) {
                vh.tv.setTextColor(getResources().getColor(R.color.white));
            } else {
                vh.tv.setTextColor(getResources().getColor(R.color.darkgray));
            }

            // Null padding entries keep their slot width but are invisible, which is how either
            // label can reach the centre.
            if (TextUtils.isEmpty(mDatas.get(i))) {
                vh.itemView.setVisibility(View.INVISIBLE);
            } else {
                vh.itemView.setVisibility(View.VISIBLE);
                vh.tv.setText(mDatas.get(i));
            }
            // The listener is set on each bind with the bound position, so a tap scrolls that item
            // to the centre by the same path as a drag.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToCenter(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count includes the blank padding, which the clamping in scrollToCenter depends
            // on.
            return mDatas.size();
        }

        class VH extends RecyclerView.ViewHolder {
            public TextView tv;
            public RelativeLayout itemLayout;

            public VH(@NonNull View itemView) {
                // Holds the label text and its container from item_auto_select_h.
                super(itemView);
                tv = itemView.findViewById(R.id.tv);
                itemLayout = itemView.findViewById(R.id.relayou_item);


            }
        }
    }

    @Override
    protected void onDestroy() {
        // mirrored is static and outlives this instance, so it is reset here together with the shared
        // flags in Apps.
        super.onDestroy();
        // The stream is torn down and both timers are cancelled. A cancelled Timer cannot schedule
        // again, so showTimer serves one instance only.
        mStreamSelf.destroy();
        Apps.mIsNeedAccelerator = true;
        mirrored = false;
        stopTimer();
        showTimer.cancel();
        Apps.mSwitch = false;
    }

    /**
     * First-run flag stored under first3. getFirst returns true until setFirst(false) has been
     * committed.
     */
    private void setFirst(boolean mFirst) {

        //创建SharedPreferences对象
        SharedPreferences sp5 = getSharedPreferences("first3", MODE_PRIVATE);
        //获取编译器
        SharedPreferences.Editor editor5 = sp5.edit();
        //存入数据
        editor5.putBoolean("first3", mFirst);
        //提交修改
        editor5.commit();
    }

    private boolean getFirst() {
        SharedPreferences sp5 = getSharedPreferences("first3", MODE_PRIVATE);
        //取出数据
        return sp5.getBoolean("first3", true);
    }

}
