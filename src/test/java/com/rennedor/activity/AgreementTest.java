/*
 * Tests the first-run agreement dialog through the launcher. start() launches and focuses the home
 * screen and returns the agreement dialog only if a new one appeared. tapText sends a real down/up
 * pair onto a word of the dialog text so its link span fires, and openPolicyAndBack follows a link
 * and returns to the new home screen. Every test except the permission one runs under the CN
 * region qualifier.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.TextView;

import com.john.enjoy.R;
import com.rennedor.AppRunner;
import com.rennedor.dialog.AgreementDialog;
import com.rennedor.nativelibs.SimulatedCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** First-run agreement (region CN), its policy links, and the runtime permissions it leads to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgreementTest {

    /**
     * Android resource qualifiers for Chinese in region CN on a 360 x 640 dp xxhdpi screen. The
     * agreement dialog appears at start only under this region; the last test gets none without
     * it.
     */
    private static final String CN = "zh-rCN-w360dp-h640dp-xxhdpi";

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity home;

    @Before
    public void setUp() {
        // Camera and timer state is static and outlives each test in the same JVM, so both are
        // reset before any activity starts.
        SimulatedCamera.reset();
        HomepageActivity.stopTimer();
    }

    /** Starts the app; returns the agreement dialog it shows, or null. */
    private Dialog start() {
        // Counting dialogs before the start separates a dialog shown by this start from one left
        // over, which getLatestDialog alone could return.
        int shown = ShadowDialog.getShownDialogs().size();
        home = focus(AppRunner.startLauncher());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both checks are needed: a new dialog that is already dismissed also counts as none.
        return ShadowDialog.getShownDialogs().size() > shown && dialog.isShowing() ? dialog : null;
    }

    /** The window gets focus, as the system gives it to a shown window. */
    private static Activity focus(Activity activity) {
        activity.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        // Half a second lets the work posted after focus, such as the dialog or the permission
        // request, run.
        AppRunner.run(500);
        return activity;
    }

    /** A finger tap on a word of the dialog's text, as LinkMovementMethod takes it. */
    private void tapText(Dialog dialog, String word) {
        TextView content = (TextView) dialog.findViewById(R.id.tv_dialog_content);
        // One character into the word lands inside its link span rather than on its leading edge.
        // If the word is missing, indexOf gives -1 and the tap lands at offset 0.
        int offset = content.getText().toString().indexOf(word) + 1;
        Layout layout = content.getLayout();
        int line = layout.getLineForOffset(offset);
        // Layout coordinates are relative to the text area, so the total padding is added to get
        // view coordinates; y is the middle of the word's line.
        float x = layout.getPrimaryHorizontal(offset) + content.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + content.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        // LinkMovementMethod fires a link on ACTION_UP over the span it found, so both events use
        // the same point.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps a link, checks its screen opens, and goes back from it; returns the home screen's dialog. */
    private Dialog openPolicyAndBack(Dialog dialog, String link, Class<?> screen) {
        tapText(dialog, link);
        // The policy screen is the next started activity. Its back press starts a new home screen,
        // which is focused so its dialog shows again.
        Activity policy = AppRunner.openNext();
        assertEquals(screen, policy.getClass());
        policy.onBackPressed();
        assertTrue(focus(AppRunner.openNext()) instanceof MainInterfaceActivity);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    @Config(qualifiers = CN)
    public void firstRunLinksOpenThePolicyScreensAndBackReturnsHome() {
        Dialog dialog = start();
        assertTrue(dialog instanceof AgreementDialog);

        Dialog again = openPolicyAndBack(dialog, "《用户协议》", PolicyActivity1.class);
        // The returned dialog must be a new instance, since it belongs to the new home activity,
        // and it must be showing.
        assertTrue(again != dialog && again.isShowing());
        openPolicyAndBack(again, "《隐私政策》", PolicyActivity.class);
    }

    @Test
    @Config(qualifiers = CN)
    public void disagreeClosesTheApp() {
        Dialog dialog = start();
        dialog.findViewById(R.id.tv_dialog_no).performClick();

        assertFalse(dialog.isShowing());
        // Disagreeing dismisses the dialog and finishes the home activity, which is how the app
        // closes.
        assertTrue(home.isFinishing());
    }

    @Test
    @Config(qualifiers = CN)
    public void agreeIsStoredAndAsksForThePermissions() {
        start().findViewById(R.id.tv_dialog_ok).performClick();

        // readFirst returning false means the first-run flag was stored, so a later start must
        // show no dialog, as checked below.
        assertFalse(HomepageActivity.readFirst(app));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_COARSE_LOCATION));
        // Finishing the first home screen lets start() launch a new one against the stored flag.
        home.finish();
        assertEquals(null, start());
    }

    @Test
    public void refusedPermissionOffersTheAppSettings() {
        // 位置权限已有: the remaining ones are asked at once outside region CN
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Outside region CN, start() shows no agreement dialog, and the home screen goes straight
        // to the permission request read below.
        assertEquals(null, start());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Every requested permission is answered as denied, whatever the number requested.
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // the system answers the activity that asked; it hands the result to its fragment
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the refusal alert starts the app's settings page; running the
        // looper lets that started intent be recorded.
        AppRunner.run(100);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data must be the package URI form: the scheme package followed by this app's id.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
