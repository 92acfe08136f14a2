/*
 * Tests the home screen's camera card against SimulatedCamera. startHome launches the manifest's
 * launcher, runs the looper long enough for a status poll, and returns the home fragment's view.
 * assertCard compares the card's name, battery and minutes texts, reading the latter two through
 * their private mText field with AppRunner.field. setUp resets the camera and every static the
 * home screen keeps between activity instances, because several tests assert on what an earlier
 * reading left behind.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.john.enjoy.R;
import com.rennedor.AppRunner;
import com.rennedor.config.Apps;
import com.rennedor.nativelibs.CmdSocket;
import com.rennedor.nativelibs.SimulatedCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

/** The home screen, started from the manifest's launcher as a user starts the app. */
@RunWith(RobolectricTestRunner.class)
public class HomepageActivityTest {

    @Before
    public void setUp() {
        SimulatedCamera.reset();
        // the home screen's static state, as a new process has it
        HomepageActivity.stopTimer();
        // These statics keep the last reading across activity instances, which
        // homeOpenedAgainShowsTheLastReadingAtOnce relies on, so each test sets them back.
        HomepageActivity.cameraConnected = false;
        HomepageActivity.tvBattery = -2;
        HomepageActivity.tvMin = -2;
        Apps.mCharging = true;
        Apps.mTenPercent = false;
        // True selects the newer status format; only
        // olderStatusFormatStillArrivingAfterTheHomeScreenClosed sets it false.
        CmdSocket.newEquipment = true;
    }

    private View startHome() {
        MainInterfaceActivity activity = (MainInterfaceActivity) AppRunner.startLauncher();
        // The looper is run long enough that a status poll has answered before the card is read.
        AppRunner.run(1500);
        // The card lives in the fragment held in main_framelayout, not directly in the activity's
        // layout.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_framelayout).getView();
    }

    /** The phone joined the camera's hotspot. */
    private void joinCameraWifi() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Reporting the camera's access-point SSID puts the phone on the camera's hotspot, which
        // cardShowsTheCameraNameBatteryAndCharging expects to show the name Enjoy-5A3C.
        shadowOf(info).setSSID(SimulatedCamera.apSsid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static String text(View home, int id) {
        return home.getResources().getString(id);
    }

    private static void assertCard(View home, String name, String battery, String minutes) {
        assertEquals(name, ((TextView) home.findViewById(R.id.iv_bebird)).getText().toString());
        assertEquals(battery, AppRunner.field(home.findViewById(R.id.iv_home_Battery), "mText"));
        assertEquals(minutes, AppRunner.field(home.findViewById(R.id.iv_use_time), "mText"));
    }

    @Test
    public void startShowsTheCameraStatusAfterAPoll() {
        View home = startHome();

        String name = ((TextView) home.findViewById(R.id.iv_bebird)).getText().toString();
        // Without the Wi-Fi setup only the Enjoy prefix and the connected text are certain, so the
        // name is checked loosely and printed on failure. The 80% comes from the camera's level
        // after reset.
        assertTrue(name, name.startsWith("Enjoy") && name.contains(home.getResources().getString(R.string.str_connected)));
        assertEquals("80%", AppRunner.field(home.findViewById(R.id.iv_home_Battery), "mText"));
    }

    @Test
    public void cardShowsTheCameraNameBatteryAndCharging() {
        joinCameraWifi();
        SimulatedCamera.setBattery(40);
        View home = startHome();
        // At 40% the card shows 28 minutes and the 25% battery icon; the trailing bar belongs to
        // the expected name text.
        assertCard(home, "Enjoy-5A3C " + text(home, R.string.str_connected) + "|", "40%", "28min");
        ImageView icon = (ImageView) home.findViewById(R.id.iv_battery);
        // The icon is compared by the resource it was created from, since drawables offer no
        // useful equality.
        assertEquals(R.drawable.battery_25, shadowOf(icon.getDrawable()).getCreatedFromResId());

        SimulatedCamera.setCharging(true);
        SimulatedCamera.setBattery(100);
        // Charging at 100% must switch the status text to the full one and raise the minutes to
        // 68; one second of looper time lets the next poll pick up both changes.
        AppRunner.run(1000);
        assertCard(home, "Enjoy-5A3C " + text(home, R.string.str_full_of), "100%", "68min");
    }

    @Test
    public void homeOpenedAgainShowsTheLastReadingAtOnce() {
        Activity first = AppRunner.startLauncher();
        AppRunner.run(1500);
        first.finish();
        // The camera powers off once the first home screen is gone and the looper does not run
        // before the read. The second screen can therefore show 80% and 54min only from the
        // statics the first one kept.
        SimulatedCamera.powerOff();

        MainInterfaceActivity again = (MainInterfaceActivity) AppRunner.startLauncher();
        View home = again.getSupportFragmentManager().findFragmentById(R.id.main_framelayout).getView();
        assertEquals("80%", AppRunner.field(home.findViewById(R.id.iv_home_Battery), "mText"));
        assertEquals("54min", AppRunner.field(home.findViewById(R.id.iv_use_time), "mText"));
    }

    @Test
    public void tenPercentFlagClearsAfterThreeClearReadings() {
        // A reading of 8% sets the low-battery flag on the first poll. After the level rises to
        // 50%, two seconds of polling must clear it.
        SimulatedCamera.setBattery(8);
        startHome();
        assertTrue(Apps.mTenPercent);

        SimulatedCamera.setBattery(50);
        AppRunner.run(2000);
        assertFalse(Apps.mTenPercent);
    }

    @Test
    public void olderStatusFormatStillArrivingAfterTheHomeScreenClosed() {
        CmdSocket.newEquipment = false;
        Context context = RuntimeEnvironment.getApplication();
        // Built through a controller instead of startLauncher so the test can destroy the activity
        // itself below.
        ActivityController<MainInterfaceActivity> launcher = Robolectric.buildActivity(MainInterfaceActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        AppRunner.run(1500);
        MainInterfaceActivity home = launcher.get();
        assertEquals("80%", AppRunner.field(home.findViewById(R.id.iv_home_Battery), "mText"));

        // the privacy policy closes the home screen; the camera is still polled
        home.findViewById(R.id.btn_personal).performClick();
        // The pause lets the page opened by btn_personal appear before its privacy entry is
        // clicked.
        AppRunner.run(200);
        home.findViewById(R.id.iv_privacy_policy).performClick();
        // The home activity is destroyed right after the tap. The extra second lets an
        // older-format reply arrive with no home screen, and the test passes only if that raises
        // nothing and the policy screen still opens.
        launcher.pause().stop().destroy();
        AppRunner.run(1000);
        assertTrue(AppRunner.openNext() instanceof PolicyActivity);
    }

    @Test
    public void cardTapOpensTheLiveViewWhileTheCameraAnswers() {
        View home = startHome();
        // With the camera answering, the card tap goes straight to the live view.
        home.findViewById(R.id.to_main_layout).performClick();

        assertTrue(AppRunner.openNext() instanceof MainActivity);
    }

    @Test
    public void shutdownTurnsTheCardBackToUnconnected() {
        View home = startHome();
        home.findViewById(R.id.iv_shutdown).performClick();
        // 3.5 s covers the shutdown and the polls after it, until the card reads as unconnected.
        AppRunner.run(3500);

        assertFalse(SimulatedCamera.powered);
        String offline = text(home, R.string.Unconnected);
        // Offline, the name falls back to Enjoy-XXXX and both the battery and minutes fields show
        // the unconnected text.
        assertCard(home, "Enjoy-XXXX " + text(home, R.string.Unconnected1), offline, offline);
        // a tap now offers the camera's Wi-Fi instead of the live view
        home.findViewById(R.id.to_main_layout).performClick();
        // The Wi-Fi offer is a popup window, found through the application shadow's latest popup;
        // its connect button starts the system Wi-Fi settings.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.iv_to_connect).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
