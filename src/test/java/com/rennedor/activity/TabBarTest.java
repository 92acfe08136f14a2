/*
 * Taps through the launcher's tab bar and the personal tab the way a user does, checking which
 * activity, fragment, popup or dialog each tap produces. setUp clears the static device-type
 * flags, so a device chosen in one test does not carry over to the next. tap runs the app for 200
 * ms after each click, so started activities and popups are ready for the following line.
 * chooseDevice walks personal tab, change device, pick a row, and returns the freshly started home
 * screen, which later checks read through ringMax and the guide's drawables.
 */
package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.john.enjoy.R;
import com.rennedor.AppRunner;
import com.rennedor.config.Apps;
import com.rennedor.dialog.UsbConnectHUD;
import com.rennedor.nativelibs.SimulatedCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The tab bar and the personal tab, from the launcher as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

    @Before
    public void setUp() {
        SimulatedCamera.reset();
        // These static flags are set by choosing a device, so each test starts with none of them
        // set.
        Apps.ML_DEVICE_TYPE_B2 = false;
        Apps.ML_DEVICE_TYPE_M9 = false;
        Apps.ML_DEVICE_TYPE_K10 = false;
    }

    private MainInterfaceActivity startHome() {
        MainInterfaceActivity home = (MainInterfaceActivity) AppRunner.startLauncher();
        AppRunner.run(300);
        return home;
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppRunner.run(200);
    }

    // the fragment shown in the tab host
    private static Fragment shown(MainInterfaceActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Returns the first visible fragment, or null if none is shown.
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static int image(View popup, int id) {
        // Compares images by the resource they were created from, not by pixels.
        return shadowOf(((ImageView) popup.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Personal tab, change device, the row named nameId; returns the home screen opened after. */
    private MainInterfaceActivity chooseDevice(MainInterfaceActivity home, int nameId) {
        tap(home, R.id.btn_personal);
        tap(home, R.id.iv_change_device);
        // Change device finishes the home screen before the selection screen opens.
        assertTrue(home.isFinishing());
        Activity select = AppRunner.openNext();
        ListView list = (ListView) select.findViewById(R.id.lv_device);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are matched by their localized names; the loop does not stop at a match, so
            // every row with that name is clicked.
            if (select.getString(nameId).equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // Picking a device starts a new home screen, and the old one is no longer used.
        MainInterfaceActivity next = (MainInterfaceActivity) AppRunner.openNext();
        AppRunner.run(300);
        return next;
    }

    private static int ringMax(MainInterfaceActivity home) {
        // Reads the private mMax of the iv_use_time view through AppRunner.field.
        return (Integer) AppRunner.field(home.findViewById(R.id.iv_use_time), "mMax");
    }

    @Test
    public void tabsOpenShopGalleryAndHelp() {
        MainInterfaceActivity home = startHome();

        tap(home, R.id.btn_home);
        // The home tab starts ShoppingAvtivity, which finishes itself after starting an
        // ACTION_VIEW intent for a web page.
        Activity shop = AppRunner.openNext();
        assertTrue(shop instanceof ShoppingAvtivity && shop.isFinishing());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://m.vendor.example/", page.getDataString());

        tap(home, R.id.btn_gallery);
        assertTrue(AppRunner.openNext() instanceof PlaybackActivity);

        tap(home, R.id.btn_help);
        Activity help = AppRunner.openNext();
        assertTrue(help instanceof HelpActivity);
        tap(help, R.id.tv_back);
        // Back in help closes help only; the home screen stays open.
        assertTrue(help.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void personalTabShowsItsVersionPopupAndBackReturnsHome() {
        MainInterfaceActivity home = startHome();

        tap(home, R.id.btn_personal);
        assertTrue(shown(home) instanceof PersonalActivity);
        // Opening the personal tab shows a version popup at once.
        View version = popup().getContentView();
        assertTrue(popup().isShowing());
        assertEquals("Version:1.0", ((TextView) version.findViewById(R.id.tv_vs)).getText().toString());
        version.findViewById(R.id.iv_home_clos).performClick();
        assertFalse(popup().isShowing());

        home.onBackPressed();
        AppRunner.run(200);
        // Back from the personal tab returns to the home fragment instead of closing the app.
        assertTrue(shown(home) instanceof HomepageActivity);
        assertFalse(home.isFinishing());

        // the tab works again after Back, and Back on the home fragment closes the app
        tap(home, R.id.btn_personal);
        assertTrue(shown(home) instanceof PersonalActivity);
        home.onBackPressed();
        AppRunner.run(200);
        // A second Back, with the home fragment shown, finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void twoDeviceKindsGiveTheirRingMaximumAndGuidePage() {
        // With the camera off, nothing from a connection interferes with the device switch.
        SimulatedCamera.powerOff();
        MainInterfaceActivity home = chooseDevice(startHome(), R.string.str_device_t5);
        // Each device kind sets its own maximum on the ring view and its own first guide page.
        assertEquals(68, ringMax(home));
        tap(home, R.id.btn_personal);
        tap(home, R.id.iv_boot_prompt);
        assertEquals(R.drawable.iv_first_paget5, image(popup().getContentView(), R.id.iv_open));

        home = chooseDevice(home, R.string.str_device_x7);
        assertEquals(90, ringMax(home));
        tap(home, R.id.btn_personal);
        tap(home, R.id.iv_boot_prompt);
        assertEquals(R.drawable.iv_first_pagex7, image(popup().getContentView(), R.id.iv_open));
    }

    @Test
    public void guideStepsThroughItsPagesAndCloses() {
        MainInterfaceActivity home = startHome();
        tap(home, R.id.btn_personal);
        tap(home, R.id.iv_boot_prompt);
        PopupWindow guide = popup();
        View next = guide.getContentView().findViewById(R.id.iv_nextstep);

        next.performClick();
        // The first step changes the picture; the second changes the button's image to the "start
        // using" one.
        assertEquals(R.drawable.iv_second_pages, image(guide.getContentView(), R.id.iv_open));
        next.performClick();
        assertEquals(R.drawable.iv_start_using, image(guide.getContentView(), R.id.iv_nextstep));
        assertTrue(guide.isShowing());
        next.performClick();
        assertFalse(guide.isShowing());
    }

    @Test
    public void bootPromptForTheUsbCameraShowsTheConnectDialog() {
        // Choosing the k10 device makes the boot prompt show UsbConnectHUD instead of the guide
        // popup.
        MainInterfaceActivity home = chooseDevice(startHome(), R.string.str_device_k10);
        tap(home, R.id.btn_personal);
        tap(home, R.id.iv_boot_prompt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UsbConnectHUD && dialog.isShowing());
    }

    @Test
    public void privacyPolicyOpensThePolicy() {
        MainInterfaceActivity home = startHome();
        tap(home, R.id.btn_personal);
        tap(home, R.id.iv_privacy_policy);
        // The privacy policy link finishes the home screen and opens PolicyActivity.
        assertTrue(home.isFinishing());
        assertTrue(AppRunner.openNext() instanceof PolicyActivity);
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanChangesDeviceOnTheSelectionScreen() {
        MainInterfaceActivity home = startHome();
        tap(home, R.id.btn_personal);
        // With the Korean locale, change device still leads to SelectionActivity.
        tap(home, R.id.iv_change_device);
        assertTrue(AppRunner.openNext() instanceof SelectionActivity);
    }
}
