/*
 * Tests the home fragment's router mode, where the camera joins another Wi-Fi network, driven
 * through its popups. setUp clears the static state that earlier tests leave behind:
 * SimulatedCamera, the home timer, the connection flag and both mIsSta copies. startHome returns
 * the view of the fragment in main_framelayout after 1500 ms of running. setPhoneWifi sets the
 * phone's current SSID through the WifiManager shadow, which decides whether the join is judged a
 * success. The popup helpers always read the newest popup window, so each one must be called after
 * the click that opens that popup.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.john.enjoy.R;
import com.rennedor.AppRunner;
import com.rennedor.config.Apps;
import com.rennedor.nativelibs.SimulatedCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** Router mode from the home screen: join a home Wi-Fi, refusal, failure, back to hotspot, guide. */
@RunWith(RobolectricTestRunner.class)
public class RouterModeTest {

    @Before
    public void setUp() {
        SimulatedCamera.reset();
        // stopTimer comes before the launch so no timer from an earlier test keeps running into
        // this one.
        HomepageActivity.stopTimer();
        HomepageActivity.cameraConnected = false;
        // HomepageActivity and Apps each keep their own mIsSta, so both are cleared.
        HomepageActivity.mIsSta = false;
        Apps.mIsSta = false;
    }

    private View startHome() {
        MainInterfaceActivity activity = (MainInterfaceActivity) AppRunner.startLauncher();
        AppRunner.run(1500);
        // The page's controls are in the fragment, not in the activity's own layout.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_framelayout).getView();
    }

    private static PopupWindow popupWindow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View popup() {
        return popupWindow().getContentView();
    }

    private static void setPhoneWifi(String ssid) {
        // A fresh WifiInfo carrying only the SSID is installed as the phone's connection.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** iv_to_sta, then iv_sta: the name/password popup. */
    private static View openWifiPopup(View home) {
        home.findViewById(R.id.iv_to_sta).performClick();
        // iv_to_sta shows a choice popup; iv_sta on it opens the name and password popup, which
        // then becomes the latest one.
        popup().findViewById(R.id.iv_sta).performClick();
        return popup();
    }

    private static void typeAndConnect(View home, String name) {
        View wifi = openWifiPopup(home);
        ((EditText) wifi.findViewById(R.id.iv_wifi_name)).setText(name);
        ((EditText) wifi.findViewById(R.id.iv_wifi_password)).setText("12345678");
        wifi.findViewById(R.id.iv_connect_sta).performClick();
    }

    @Test
    public void joinsAHomeWifiFromTheCamerasListAndReturnsToHotspot() {
        // Only these names are seen by the camera, and the list shows them in this order.
        SimulatedCamera.setVisibleSsids("HomeWiFi", "TP-LINK_2F4A");
        View home = startHome();
        setPhoneWifi("HomeWiFi");

        View wifi = openWifiPopup(home);
        // the list is open while the camera still scans
        wifi.findViewById(R.id.iv_wifi_name).performClick();
        ListView list = (ListView) wifi.findViewById(R.id.listview);
        // The 2500 ms run lets the scan results reach the list, which already has both rows.
        AppRunner.run(2500);
        assertEquals(2, list.getChildCount());
        assertEquals("TP-LINK_2F4A", ((TextView) list.getChildAt(1)).getText().toString());
        // Picking row 0 copies its name into the name field.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("HomeWiFi", ((EditText) wifi.findViewById(R.id.iv_wifi_name)).getText().toString());
        ((EditText) wifi.findViewById(R.id.iv_wifi_password)).setText("12345678");
        wifi.findViewById(R.id.iv_connect_sta).performClick();
        // The long run covers the camera's switch and the phone's check that it is on the chosen
        // network.
        AppRunner.run(12500);

        assertTrue(SimulatedCamera.routerMode);
        assertEquals("HomeWiFi", SimulatedCamera.routerName);
        // iv_set_ok appears only after a successful join.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_set_ok).getVisibility());

        home.findViewById(R.id.iv_to_sta).performClick();
        // iv_return_ap puts the camera back into hotspot mode and clears Apps.mIsSta.
        popup().findViewById(R.id.iv_return_ap).performClick();
        AppRunner.run(300);
        assertFalse(SimulatedCamera.routerMode);
        assertFalse(Apps.mIsSta);
    }

    @Test
    public void aNameTheCameraDoesNotSeeIsRefused() {
        View home = startHome();

        // A name missing from the camera's scan is rejected with a toast, and router mode is never
        // entered.
        typeAndConnect(home, "NoSuchNet");
        AppRunner.run(300);

        assertEquals("Set fail.", ShadowToast.getTextOfLatestToast());
        assertFalse(SimulatedCamera.routerMode);
    }

    @Test
    public void aPhoneStillOnAnotherNetworkShowsTheFailurePopup() {
        View home = startHome();
        // The phone still reports the camera's own hotspot, so the join is judged to have failed.
        setPhoneWifi(SimulatedCamera.apSsid);

        typeAndConnect(home, "HomeWiFi");
        AppRunner.run(12500);

        // The failure popup names the network that was tried.
        assertEquals("HomeWiFi", ((TextView) popup().findViewById(R.id.tv_wifiname)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.iv_set_ok).getVisibility());
    }

    @Test
    public void theGuideStepsThroughItsPagesAndCloses() {
        SimulatedCamera.powerOff();
        // as the blue-light choice leaves it (that popup has no caller)
        HomepageActivity.mIsSta = true;
        View home = startHome();

        home.findViewById(R.id.iv_to_sta).performClick();
        PopupWindow guide = popupWindow();
        View next = guide.getContentView().findViewById(R.id.iv_nextstep);
        next.performClick();
        next.performClick();
        // After two steps the guide is still open; the third closes it.
        assertTrue(guide.isShowing());
        next.performClick();

        assertFalse(guide.isShowing());
        // Closing the guide records FirstToSta in the "SwitchConfig" preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("SwitchConfig", Context.MODE_PRIVATE)
                .getBoolean("FirstToSta", false));
    }
}
