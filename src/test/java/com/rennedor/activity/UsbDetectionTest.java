/*
 * Tests the home screen's camera card as USB devices come and go, and its joining of the camera's
 * Wi-Fi from scan results. setUp turns the Wi-Fi camera off and clears the static connection
 * flags, so only what each test attaches or scans decides the card. Devices are added to
 * Robolectric's UsbManager shadow with permission and announced by the matching broadcast. The
 * tests then check the card text, which activity starts, and the networks WifiManager was told to
 * enable.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.john.enjoy.R;
import com.rennedor.AppRunner;
import com.rennedor.config.Apps;
import com.rennedor.nativelibs.SimulatedCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Home screen: a USB camera attached, connected, detached; joining the camera's Wi-Fi from a scan. */
@RunWith(RobolectricTestRunner.class)
public class UsbDetectionTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        SimulatedCamera.reset();
        // a USB camera only: no Wi-Fi camera answers
        SimulatedCamera.powerOff();
        // These HomepageActivity values are static and would otherwise carry over from an earlier
        // test; isUsbConnect is private, so it is cleared by reflection.
        HomepageActivity.stopTimer();
        HomepageActivity.cameraConnected = false;
        Apps.ML_DEVICE_TYPE_K10 = false;
        java.lang.reflect.Field usb = HomepageActivity.class.getDeclaredField("isUsbConnect");
        usb.setAccessible(true);
        usb.set(null, false);
        app = RuntimeEnvironment.getApplication();
    }

    private Fragment startHome() {
        MainInterfaceActivity activity = (MainInterfaceActivity) AppRunner.startLauncher();
        AppRunner.run(500);
        // The launcher is a MainInterfaceActivity, and the home screen is the fragment in
        // main_framelayout once 500 ms have run.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_framelayout);
    }

    private static UsbDevice usbDevice(String name, int vendor, int cls) {
        // Only name, vendor and class vary. The serial reader answers "1" for any package.
        return new UsbDevice.Builder(name, vendor, 1, cls, 2, 1, "maker", "camera", "1.0",
                new UsbConfiguration[0], "1", false, false, false, false, true).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
    }

    /** Plugs a device in, with the user's permission already given. */
    private void attach(UsbDevice device) {
        // The manager lists the device with permission granted, and the ATTACHED broadcast carries
        // it in EXTRA_DEVICE. The 300 ms lets receivers run.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        AppRunner.run(300);
    }

    private String cardText(Fragment home) {
        return ((TextView) home.getView().findViewById(R.id.iv_bebird)).getText().toString();
    }

    private ScanResult network(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = "[ESS]";
        return result;
    }

    @Test
    public void aUsbCameraConnectsOpensTheUsbViewAndDetaches() {
        Fragment home = startHome();
        UsbDevice camera = usbDevice("/dev/bus/usb/001/002", 7758, 239);

        attach(camera);
        assertEquals(app.getString(R.string.str_connected), cardText(home));
        home.getView().findViewById(R.id.relativelayout).performClick();
        // The card tap must start UsbActivity; only the class name of the next started intent is
        // compared.
        assertEquals(UsbActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Detach mirrors attach: the device leaves the manager, then the DETACHED broadcast goes
        // out, and the card must fall back to the unconnected text.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).removeUsbDevice(camera);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, camera));
        AppRunner.run(300);
        assertEquals(app.getString(R.string.Unconnected1), cardText(home));
    }

    @Test
    public void aDeviceMatchingNoFilterIsNotAskedFor() {
        Fragment home = startHome();

        // a USB stick (mass storage)
        attach(usbDevice("/dev/bus/usb/001/003", 1234, 8));

        // No permission request is made for this device, and tapping the card starts nothing.
        assertFalse((Boolean) AppRunner.field(home, "mHasRequest"));
        home.getView().findViewById(R.id.relativelayout).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aScanFindingTheCamerasWifiJoinsIt() {
        startHome();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

        shadowOf(wifi).setScanResults(Arrays.asList(network("HomeWiFi"), network("TP-LINK_2F4A")));
        AppRunner.run(3500);
        // A scan without the camera's network must lead to no network being enabled.
        assertNull(shadowOf(wifi).getLastEnabledNetwork());

        shadowOf(wifi).setScanResults(Arrays.asList(network("HomeWiFi"), network("bebird-5A3C")));
        AppRunner.run(3500);
        int id = shadowOf(wifi).getLastEnabledNetwork().first;
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            if (config.networkId == id) {
                // WifiConfiguration keeps a text SSID in double quotes, hence the escaped quotes.
                // The loop finds the configuration the enabled id refers to, and the test fails if
                // none matches.
                assertEquals("\"bebird-5A3C\"", config.SSID);
                return;
            }
        }
        throw new AssertionError("network " + id + " not added");
    }
}
