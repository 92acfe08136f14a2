/*
 * Drives the USB camera screen end to end on Robolectric: each test attaches a simulated UVC
 * device, starts the launcher, taps the home card and takes the UsbActivity that opens. Shared
 * static state (SimulatedCamera, the simulated tilt, UsbActivity.mPreviewSizes) is reset before
 * every test, and every activity reached through next() is stopped and destroyed afterwards.
 * Checks then go through the views, the pixels the shadowed texture view last showed, the files
 * written under PathConfig's root, and private fields read by name through AppRunner.field.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.john.enjoy.R;
import com.rennedor.AppRunner;
import com.rennedor.ShadowShownTextureView;
import com.rennedor.config.PathConfig;
import com.rennedor.nativelibs.SimulatedCamera;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.widget.UVCCameraTextureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The USB camera view, opened from the home card with a UVC camera attached and permitted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowShownTextureView.class, ShadowShownTextureView.Texture.class,
        ShadowShownTextureView.Producer.class})
public class UsbActivityTest {
    // Every activity handed out by next() is collected here, so tearDown can stop and destroy all
    // of them, including screens reached from the USB view.
    private final List<Activity> mOpened = new ArrayList<Activity>();

    @Before
    public void setUp() {
        // SimulatedCamera and the tilt are static, so a value left by an earlier test would
        // otherwise carry over.
        SimulatedCamera.reset();
        // Every test opens with a tilt of 95; the tilt tests compute their expected rotation from
        // this value.
        UVCCameraHandler.setSimulatedTilt(95);
        // Cleared so the size list asserted later is the one filled when this test's camera opens,
        // not one left by an earlier test.
        UsbActivity.mPreviewSizes = null;
    }

    /** Stops the views as the system would, so their sensor and frame threads end. */
    @After
    public void tearDown() {
        // Stop comes before destroy for each activity, in the order the system uses.
        for (Activity activity : mOpened) {
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        }
    }

    /** Attaches a UVC camera of that vendor, starts the app and taps the home card. */
    private UsbActivity openFromHome(int vendor) {
        Context app = RuntimeEnvironment.getApplication();
        // The vendor id is the only value that changes between tests; the tilt tests use it to
        // choose which protocol the camera speaks.
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", vendor, 0x0101, 239, 2, 1, "Maker",
                "Camera", "1.0", new UsbConfiguration[0], "0001", false, false, false, false, true)
                .build(new IUsbSerialReader.Default());
        // The true argument grants permission along with the attach, so no permission prompt
        // stands between the tap and the USB view.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        Activity home = AppRunner.startLauncher();
        // One second lets the home screen notice the device before its card is tapped.
        AppRunner.run(1000);
        home.findViewById(R.id.to_main_layout).performClick();
        // The cast fails if the card opened any screen other than UsbActivity.
        return (UsbActivity) next();
    }

    private Activity next() {
        // The activity is recorded for tearDown, then given 500 ms of run time before the test
        // uses it.
        Activity activity = AppRunner.openNext();
        mOpened.add(activity);
        AppRunner.run(500);
        return activity;
    }

    private static UVCCameraHandler handler(Activity usb) {
        // mCameraHandler is private, so it is read by name; a rename in UsbActivity breaks every
        // test that calls this.
        return (UVCCameraHandler) AppRunner.field(usb, "mCameraHandler");
    }

    /** The picture last posted to the preview view, copied. */
    private static Bitmap shown(View preview) {
        ShadowShownTextureView view = Shadow.extract(preview);
        // A copy is kept so one earlier frame can be compared with sameAs against a later one.
        return view.shown().copy(Bitmap.Config.ARGB_8888, false);
    }

    @Test
    public void previewStartsAndPhotoAndVideoAreWritten() throws Exception {
        UsbActivity usb = openFromHome(7758);

        assertTrue(handler(usb).isOpened());
        assertEquals(false, AppRunner.field(usb, "startAgain"));
        // Three sizes were collected when the camera opened, largest first; the list's order is
        // asserted again in the settings test.
        assertEquals(3, UsbActivity.mPreviewSizes.size());
        assertEquals(1280, UsbActivity.mPreviewSizes.get(0).width);

        // the camera's colour bars show in the preview area, and the picture moves on
        File png = new File("target/usb-view.png");
        AppRunner.screenshot(usb.getWindow().getDecorView(), png);
        Bitmap shot = BitmapFactory.decodeFile(png.getPath());
        View preview = usb.findViewById(R.id.camera_view);
        int[] at = new int[2];
        preview.getLocationInWindow(at);
        // Each point sits at the centre of one of seven equal-width bars, a quarter of the way
        // down: width/14 is the first bar, 5/14 the third, 13/14 the seventh. For a 700 px preview
        // the x offsets are 50, 250 and 650 past the preview's left edge in the window.
        assertEquals(Color.WHITE, shot.getPixel(at[0] + preview.getWidth() / 14, at[1] + preview.getHeight() / 4));
        assertEquals(Color.CYAN, shot.getPixel(at[0] + preview.getWidth() * 5 / 14, at[1] + preview.getHeight() / 4));
        assertEquals(Color.BLUE, shot.getPixel(at[0] + preview.getWidth() * 13 / 14, at[1] + preview.getHeight() / 4));
        Bitmap frame = shown(preview);
        AppRunner.run(300);
        // After 300 ms the shown picture must differ from the copy, which proves frames keep
        // arriving and the preview is not frozen on one image.
        assertFalse(frame.sameAs(shown(preview)));

        usb.findViewById(R.id.iv_Main_TakePhoto).performClick();
        String[] photos = new File(PathConfig.getRootPath() + "/DCIM/Photos").list();
        assertEquals(1, photos.length);
        // One tap writes exactly one photo, named by 14 digits then .jpg; the file name is
        // included in the failure message.
        assertTrue(photos[0], photos[0].matches("\\d{14}\\.jpg"));

        usb.findViewById(R.id.iv_Main_TakeVideo).performClick();
        TextView time = (TextView) usb.findViewById(R.id.tv_main_record_time);
        assertTrue(handler(usb).isRecording());
        assertEquals(View.VISIBLE, usb.findViewById(R.id.oval1).getVisibility());
        // Right after the tap the timer reads zero, and it must have moved on once 1.5 s have run.
        assertEquals("REC:00:00:00", time.getText().toString());
        AppRunner.run(1500);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertNotEquals("REC:00:00:00", time.getText().toString());
        usb.findViewById(R.id.iv_Main_TakeVideo).performClick();
        assertFalse(handler(usb).isRecording());
        assertEquals(View.INVISIBLE, usb.findViewById(R.id.oval1).getVisibility());
        // Each recording gets a folder, and inside it are a .avi and a .jpg that both take the
        // folder's name.
        File[] videos = new File(PathConfig.getRootPath() + "/DCIM/Videos").listFiles();
        assertEquals(1, videos.length);
        File avi = new File(videos[0], videos[0].getName() + ".avi");
        assertTrue(new File(videos[0], videos[0].getName() + ".jpg").isFile());
        // More than 2048 bytes shows frames were written on top of the file headers.
        assertTrue(avi.length() > 2048);
    }

    @Test
    public void toggleDialogReconnectsAndItsCancelTurnsTheToggleOff() {
        UsbActivity usb = openFromHome(7758);
        ToggleButton toggle = (ToggleButton) usb.findViewById(R.id.camera_button);

        // the toggle is off while the camera runs: a tap closes it (left as it is)
        toggle.performClick();
        AppRunner.run(300);
        assertFalse(handler(usb).isOpened());
        toggle.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog lists the one attached camera, and picking it reopens the camera and checks
        // the toggle.
        assertEquals(1, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(0);
        AppRunner.run(300);
        assertTrue(handler(usb).isOpened());
        assertTrue(toggle.isChecked());

        toggle.performClick();
        AppRunner.run(300);
        toggle.performClick();
        // Cancelling this second dialog must uncheck the toggle and leave the camera closed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRunner.run(100);
        assertFalse(toggle.isChecked());
        assertFalse(handler(usb).isOpened());
    }

    @Test
    public void rotateMirrorOrientationAndControls() {
        UsbActivity usb = openFromHome(7758);
        UVCCameraTextureView view = (UVCCameraTextureView) usb.findViewById(R.id.camera_view);

        usb.findViewById(R.id.iv_Main_RotateRight).performClick();
        // The rotate buttons step in 90 degree turns: right gives 90, then two lefts give 90 − 180
        // = −90, which reads back as 270.
        assertEquals(90f, view.getRotation(), 0f);
        usb.findViewById(R.id.iv_Main_RotateLeft).performClick();
        usb.findViewById(R.id.iv_Main_RotateLeft).performClick();
        assertEquals(270f, view.getRotation(), 0f);
        usb.findViewById(R.id.iv_image).performClick();
        // Mirroring is shown as a horizontal flip, scaleX −1.
        assertEquals(-1f, view.getScaleX(), 0f);
        usb.findViewById(R.id.iv_Main_Rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, usb.getRequestedOrientation());
        // The landscape choice is saved to preferences under the name ORIENTATION2 and key
        // ORIENTATION2, so the choice persists.
        assertTrue(usb.getSharedPreferences("ORIENTATION2", 0).getBoolean("ORIENTATION2", false));

        // the controls hide 10 s after the last tap; iv_show_view brings them back
        View photo = usb.findViewById(R.id.iv_Main_TakePhoto);
        // The main looper alone is idled here, so no AppRunner time passes. At 9 s the controls
        // are still shown; they are gone by 10.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertEquals(View.VISIBLE, photo.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, photo.getVisibility());
        usb.findViewById(R.id.iv_show_view).performClick();
        assertEquals(View.VISIBLE, photo.getVisibility());

        usb.findViewById(R.id.iv_Main_Playback).performClick();
        assertEquals(PlaybackActivity.class, next().getClass());
        // The return button belongs to the USB view, which is still reachable after Playback
        // opened, and it leads to MainInterfaceActivity.
        usb.findViewById(R.id.iv_main_return).performClick();
        assertEquals(MainInterfaceActivity.class, next().getClass());
    }

    /** The rotation once it is the expected one, or after 3 s. */
    private static float awaitRotation(View view, float expected) {
        // At most 30 rounds of 100 ms (3 s) run, and the loop stops early once the rotation
        // matches. The actual value is returned so a failed assertEquals shows it.
        for (int i = 0; i < 30 && view.getRotation() != expected; i++) {
            AppRunner.run(100);
        }
        return view.getRotation();
    }

    @Test
    public void tiltTurnsThePreviewInTheRegisterProtocol() {
        UsbActivity usb = openFromHome(7758);
        View view = usb.findViewById(R.id.camera_view);
        UVCCameraHandler.setSimulatedTilt(30);
        // With the opening tilt of 95 and a new reading of 30, the asserted rotation is 95 + 360 −
        // 30 = 425 degrees. Mirroring then negates it to −425.
        assertEquals(95 + 360 - 30, awaitRotation(view, 95 + 360 - 30), 0f);
        usb.findViewById(R.id.iv_image).performClick();
        assertEquals(-(95 + 360 - 30), awaitRotation(view, -(95 + 360 - 30)), 0f);
    }

    @Test
    public void tiltTurnsThePreviewInThePackedProtocol() {
        UsbActivity usb = openFromHome(0x0c45);
        UVCCameraHandler.setSimulatedTilt(300);
        View view = usb.findViewById(R.id.camera_view);
        // Same opening tilt with a reading of 300 gives 95 + 360 − 300 = 155 degrees, here with
        // vendor 0x0c45.
        assertEquals(95 + 360 - 300, awaitRotation(view, 95 + 360 - 300), 0f);
    }

    /** Threads now in the sensor loop (a Runnable of UsbActivity's) other than this one. */
    private static int sensorLoops() {
        int loops = 0;
        // A thread counts once, through the break, if any frame of its stack is a run method of a
        // class nested in UsbActivity. The calling thread is skipped.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (thread.getKey() != Thread.currentThread() && frame.getMethodName().equals("run")
                        && frame.getClassName().startsWith(UsbActivity.class.getName() + "$")) {
                    loops++;
                    break;
                }
            }
        }
        return loops;
    }

    /** The first preview and a stop right before a start each restart the sensor loop: one reads. */
    @Test
    public void firstPreviewAndScreenOffOnLeaveOneSensorLoop() {
        UsbActivity usb = openFromHome(7758);
        // One loop after the first preview. It must still be one after a stop and an immediate
        // start, so the loop the stop ended is gone and the restart did not add a second.
        assertEquals(1, sensorLoops());
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(usb);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(usb);
        AppRunner.run(300);
        assertEquals(1, sensorLoops());
    }

    @Test
    public void sizeChosenInSettingsOpensTheNextUsbView() {
        UsbActivity usb = openFromHome(7758);
        // The camera opens at 640 wide even though 1280 is listed first, so this width is what a
        // fresh open uses.
        assertEquals(640, AppRunner.field(handler(usb), "mWidth"));

        usb.findViewById(R.id.iv_Main_Setting).performClick();
        Activity set = next();
        ListView list = (ListView) set.findViewById(R.id.lv_resolution);
        assertEquals("[1280 x 720, 640 x 480, 320 x 240]", AppRunner.texts(list).toString());
        // Position 2 is 320 x 240 in the list asserted above. The choice applies to the next
        // UsbActivity that tv_back opens, not to the one already running.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        set.findViewById(R.id.tv_back).performClick();
        UsbActivity again = (UsbActivity) next();
        assertEquals(320, AppRunner.field(handler(again), "mWidth"));
        assertEquals(240, AppRunner.field(handler(again), "mHeight"));
        assertTrue(handler(again).isOpened());
    }
}
