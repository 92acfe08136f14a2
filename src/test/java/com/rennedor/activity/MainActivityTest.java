/*
 * Tests the live view reached from the home card, with ShadowShownSurfaceView registered so the
 * stream view keeps the frames drawn into it. openLiveView starts the launcher, taps the card,
 * takes the started MainActivity and lets frames arrive. tap clicks and then runs the looper for
 * 300 ms so the click's effects land. pixel and the screenshots read what was actually drawn, and
 * files lists what the app saved under the storage root. setUp clears the camera, mirroring and
 * Apps.mSwitch, statics that would otherwise carry one test's toggles into the next.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.john.enjoy.R;
import com.rennedor.AppRunner;
import com.rennedor.config.Apps;
import com.rennedor.config.PathConfig;
import com.rennedor.images.ConnectHUD;
import com.rennedor.nativelibs.SimulatedCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The live view (MainActivity), opened from the home card while the camera stand-in answers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = com.rennedor.ShadowShownSurfaceView.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        SimulatedCamera.reset();
        MainActivity.mirrored = false;
        Apps.mSwitch = false;
    }

    private MainActivity openLiveView() {
        Activity home = AppRunner.startLauncher();
        AppRunner.run(1000);
        home.findViewById(R.id.relativelayout).performClick();
        MainActivity live = (MainActivity) AppRunner.openNext();
        // The 700 ms let the stream post frames to the surface before any test reads it.
        AppRunner.run(700);
        return live;
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppRunner.run(300);
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** A pixel of the picture last drawn on the stream view. */
    private static int pixel(Activity live, int x, int y) {
        // This works only with the shadow registered in @Config, and shown() is null until a frame
        // is posted, so calling it too early throws.
        com.rennedor.ShadowShownSurfaceView surface = Shadow.extract(live.findViewById(R.id.surfaceView));
        return surface.shown().getPixel(x, y);
    }

    private static String[] files(String dir) {
        String[] names = new File(PathConfig.getRootPath() + dir).list();
        // Sorted so index 0 is the first name in order. list() returns null for a missing
        // directory, which makes the sort throw rather than an assertion fail.
        Arrays.sort(names);
        return names;
    }

    @Test
    public void liveViewShowsTheCameraPicture() throws Exception {
        MainActivity live = openLiveView();
        // The background cover is gone once the stream shows; the know button then dismisses the
        // tips before the screenshot.
        assertEquals(View.GONE, visibility(live, R.id.iv_main_background));
        tap(live, R.id.iv_main_know);

        File png = new File("target/live-view.png");
        AppRunner.screenshot(live.getWindow().getDecorView(), png);
        Bitmap shot = BitmapFactory.decodeFile(png.getPath());
        View surface = live.findViewById(R.id.surfaceView);
        int[] at = new int[2];
        // Picture points are offset by the surface's position in the window, because the
        // screenshot covers the whole decor view.
        surface.getLocationInWindow(at);
        // the colour bars of the camera's picture, inside the round window
        assertEquals(Color.CYAN, shot.getPixel(at[0] + 300, at[1] + 300));
        assertEquals(Color.MAGENTA, shot.getPixel(at[0] + 780, at[1] + 300));
    }

    @Test
    public void pinchZoomsAndDragMovesThePicture() {
        MainActivity live = openLiveView();
        View surface = live.findViewById(R.id.surfaceView);
        // The starting scale and centre are read from the view's private fields, so the checks
        // hold whatever the layout gave them.
        float scale = (Float) AppRunner.field(surface, "mCurrentScale");
        int centerX = (Integer) AppRunner.field(surface, "mCenterX");

        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 540, 300));
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 640, 300));
        // Dragging one finger 100 px to the right moves mCenterX 100 px to the left.
        assertEquals(centerX - 100, AppRunner.field(surface, "mCenterX"));
        // The second finger goes down at index 1, encoded as POINTER_DOWN plus the shifted pointer
        // index. The fingers start 100 px apart (640 to 740) and move to 200 px apart (590 to
        // 790), which doubles the scale.
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 640, 300, 740, 300));
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 590, 300, 790, 300));
        assertEquals(scale * 2, (Float) AppRunner.field(surface, "mCurrentScale"), 0.01f);
    }

    private static MotionEvent touch(int action, float... xy) {
        // Coordinates come as x,y pairs, one pair per pointer, with ids 0, 1 and so on in order;
        // an odd trailing value is dropped.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Both event times are zero; pressure and size are 1 and every other field is zero.
        return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void photoAndRecordingWithItsTimer() {
        MainActivity live = openLiveView();
        tap(live, R.id.iv_Main_TakePhoto);
        // One tap must leave at least one .jpg in the photos folder.
        assertTrue(files("/DCIM/Photos")[0].endsWith(".jpg"));

        tap(live, R.id.iv_Main_TakeVideo);
        assertEquals(View.VISIBLE, visibility(live, R.id.text_rec));
        AppRunner.run(2000);
        String time = ((TextView) live.findViewById(R.id.txt_Record_Time)).getText().toString();
        // After 2 s of looper time the timer may read 1 to 3 seconds, allowing for when the
        // recording and its ticks start.
        assertTrue(time, time.matches("00:00:0[1-3]"));
        tap(live, R.id.iv_Main_TakeVideo);
        assertEquals(View.INVISIBLE, visibility(live, R.id.text_rec));
        String stamp = files("/DCIM/Videos")[0];
        // A recording is saved as a folder named by its stamp, holding an .avi and a .jpg of that
        // name. The .avi must be over 10000 bytes, so that frames were written and not just a
        // header.
        assertEquals(Arrays.asList(stamp + ".avi", stamp + ".jpg"), Arrays.asList(files("/DCIM/Videos/" + stamp)));
        assertTrue(new File(PathConfig.getRootPath() + "/DCIM/Videos/" + stamp + "/" + stamp + ".avi").length() > 10000);
    }

    @Test
    public void cameraKeysTakeAPhotoAndARecordingThatSettingsStops() {
        MainActivity live = openLiveView();
        assertTrue(SimulatedCamera.pressPhotoKey());
        // The keys are pressed on the camera side; 300 ms lets the app react before the saved
        // photo is counted.
        AppRunner.run(300);
        assertEquals(1, files("/DCIM/Photos").length);

        assertTrue(SimulatedCamera.pressRecordKey());
        AppRunner.run(300);
        assertTrue(SimulatedCamera.recording);
        // Opening settings stops the recording that the camera key started.
        tap(live, R.id.iv_Main_Setting);
        assertFalse(SimulatedCamera.recording);
    }

    @Test
    public void noStorageShowsStorageFull() {
        MainActivity live = openLiveView();
        // Selecting external storage, absent in this environment, makes recording refuse to start
        // with the storage-full toast.
        PathConfig.sdcardItem = PathConfig.SdcardSelector.EXTERNAL;
        tap(live, R.id.iv_Main_TakeVideo);
        assertEquals(live.getString(R.string.SD_card_full), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, visibility(live, R.id.text_rec));
    }

    @Test
    public void styleCyclesAndMirrorAndFocusingChangeThePicture() {
        // Starting at style 3, the button's label names it. Each tap advances the camera's style,
        // wrapping from 3 to 0.
        SimulatedCamera.cameraStyle = 3;
        MainActivity live = openLiveView();
        TextView style = live.findViewById(R.id.btn_SetCameraStyle);
        assertEquals("SetCamera:紫光", style.getText().toString());
        tap(live, R.id.btn_SetCameraStyle);
        assertEquals(0, SimulatedCamera.cameraStyle);
        assertEquals(live.getString(R.string.str_set_setok), ShadowToast.getTextOfLatestToast());
        tap(live, R.id.btn_SetCameraStyle);
        assertEquals(1, SimulatedCamera.cameraStyle);

        // Style 0 gives the plain colour bars checked below. Mirroring turns the pixel at x 300
        // from cyan to magenta, and focusing turns the top-centre pixel from green to black.
        SimulatedCamera.cameraStyle = 0;
        AppRunner.run(200);
        assertEquals(Color.CYAN, pixel(live, 300, 300));
        tap(live, R.id.iv_image);
        assertEquals(Color.MAGENTA, pixel(live, 300, 300));
        assertEquals(Color.GREEN, pixel(live, 540, 40));
        tap(live, R.id.iv_focusing);
        assertEquals(Color.BLACK, pixel(live, 540, 40));
    }

    @Test
    @Config(qualifiers = "+de")
    public void modeWheelLockAndOverlays() {
        // Both permissions are granted up front so the acne mode's phone-camera preview starts
        // without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity live = openLiveView();
        // the tips show once for languages other than fr, ja, zh and en
        assertEquals(View.VISIBLE, visibility(live, R.id.layout_tips));
        tap(live, R.id.iv_main_close);
        assertEquals(View.GONE, visibility(live, R.id.layout_tips));
        assertEquals(View.VISIBLE, visibility(live, R.id.tips_layout));
        tap(live, R.id.iv_main_know);
        assertEquals(View.GONE, visibility(live, R.id.tips_layout));

        // The acne mode shows the phone-camera view zxingview beside the stream, plus a swap
        // button that moves the stream from the top to the bottom of its parent.
        modeLabel(live, R.string.str_acne_squeeze).performClick();
        AppRunner.run(500);
        assertEquals(View.VISIBLE, visibility(live, R.id.zxingview));
        assertTrue(shadowOf((Camera) AppRunner.field(live.findViewById(R.id.zxingview), "mCamera")).isPreviewing());
        assertEquals(View.VISIBLE, visibility(live, R.id.surfaceView1));
        assertEquals(View.VISIBLE, visibility(live, R.id.surfaceView));
        assertEquals(View.VISIBLE, visibility(live, R.id.iv_up_and_down));
        assertEquals(RelativeLayout.TRUE, rule(live, RelativeLayout.ALIGN_PARENT_TOP));
        tap(live, R.id.iv_up_and_down);
        assertEquals(RelativeLayout.TRUE, rule(live, RelativeLayout.ALIGN_PARENT_BOTTOM));

        // The lock disables capture and hides the left menu until it is tapped again; show_view
        // toggles the record button between invisible and visible.
        tap(live, R.id.iv_main_lock);
        assertFalse(live.findViewById(R.id.iv_Main_TakePhoto).isEnabled());
        assertEquals(View.GONE, visibility(live, R.id.layout_Left_Menubar));
        tap(live, R.id.iv_main_lock);
        assertTrue(live.findViewById(R.id.iv_Main_TakePhoto).isEnabled());
        tap(live, R.id.iv_show_view);
        assertEquals(View.INVISIBLE, visibility(live, R.id.iv_Main_TakeVideo));
        tap(live, R.id.iv_show_view);
        assertEquals(View.VISIBLE, visibility(live, R.id.iv_Main_TakeVideo));

        modeLabel(live, R.string.str_Ear_picking).performClick();
        // Going back to ear picking hides both phone-camera views again.
        AppRunner.run(500);
        assertEquals(View.GONE, visibility(live, R.id.zxingview));
        assertEquals(View.GONE, visibility(live, R.id.surfaceView1));
    }

    @Test
    @Config(qualifiers = "+land")
    public void unlockInTheFirstModeShowsItsMirrorButton() {
        // held sideways the mode wheel has four blank items on each side of its labels
        MainActivity live = openLiveView();
        // Locking and then unlocking refreshes the mode controls, which in the first mode must
        // show the mirror button and not the swap button.
        tap(live, R.id.iv_main_lock);
        tap(live, R.id.iv_main_lock);
        assertEquals(View.VISIBLE, visibility(live, R.id.iv_image));
        assertEquals(View.GONE, visibility(live, R.id.iv_up_and_down));
    }

    private static View modeLabel(Activity live, int text) {
        RecyclerView wheel = live.findViewById(R.id.rv);
        // Only children the RecyclerView has laid out are searched, so a label scrolled out of
        // view fails as if absent, with the wanted text as the message.
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (AppRunner.texts(wheel.getChildAt(i)).contains(live.getString(text))) {
                return wheel.getChildAt(i);
            }
        }
        throw new AssertionError(live.getString(text));
    }

    private static int rule(Activity live, int verb) {
        // Reads one layout rule of the stream view; RelativeLayout.TRUE means the rule is set.
        return ((RelativeLayout.LayoutParams) live.findViewById(R.id.surfaceView).getLayoutParams()).getRule(verb);
    }

    @Test
    public void settingsGalleryReturnAndBackLeaveTheLiveView() {
        // A zero stands for the back key, and each case is paired with the screen it must start.
        // Only settings and playback carry toplay 1; a missing extra reads as 0. A fresh live view
        // is opened per case because each case ends by finishing it.
        int[] taps = {R.id.iv_Main_Setting, R.id.iv_Main_Playback, R.id.iv_main_return, 0};
        Class<?>[] next = {SetActivity.class, PlaybackActivity.class, MainInterfaceActivity.class, MainInterfaceActivity.class};
        for (int i = 0; i < taps.length; i++) {
            MainActivity live = openLiveView();
            if (taps[i] == 0) {
                live.onBackPressed();
            } else {
                live.findViewById(taps[i]).performClick();
            }
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(next[i].getName(), intent.getComponent().getClassName());
            assertEquals(i < 2 ? 1 : 0, intent.getIntExtra("toplay", 0));
            assertTrue(live.isFinishing());
        }
    }

    @Test
    public void lowBatteryStopsTheRecordingAndWarns() {
        MainActivity live = openLiveView();
        tap(live, R.id.iv_Main_TakeVideo);
        assertTrue(SimulatedCamera.recording);
        SimulatedCamera.setBattery(10);
        // Within 2.5 s of the battery dropping to 10%, the recording must stop and a ConnectHUD
        // dialog must be showing as the warning.
        AppRunner.run(2500);
        assertFalse(SimulatedCamera.recording);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConnectHUD);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
