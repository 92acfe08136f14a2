/*
 * A settings-style screen hosted as a Fragment, with four image buttons: switch device, boot
 * prompt, privacy policy and version. A version popup opens as soon as the view is created, and
 * tapping the boot prompt opens either a USB dialog or a multi-page guide popup. One shared click
 * listener handles the fragment's buttons and the buttons inside whichever popup is current. The
 * popup is built by initGuidePopup or initVsPopup into pWindow, and that call must come before
 * showPopupWindow. Guide paging is driven by mIndex together with the Apps device-type flags and
 * HomepageActivity.logo.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.john.enjoy.R;
import com.rennedor.config.Apps;
import com.rennedor.config.SwitchConfig;
import com.rennedor.dialog.UsbConnectHUD;

import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class PersonalActivity extends Fragment {
    private int screenWidth;
     /**
      * Holds only the most recently built popup; each init call overwrites it, and pWindowGone and
      * showPopupWindow act on that one instance.
      */
     private PopupWindow pWindow;
    /**
     * A freshly inflated, detached homepage layout, re-created by each init call and passed as the
     * parent view to showAtLocation.
     */
    private View rootview;
    private int screenHeight;
    /**
     * Apart from the first four buttons bound in onViewCreated, these views (and gifImageView)
     * come from the guide popup's layout and are null until initGuidePopup has run, so the
     * iv_nextstep branch relies on that order.
     */
    private ImageView iv_change_device, iv_boot_prompt, iv_privacy_policy, iv_version, iv_open, iv_nextstep,iv_index;
    /**
     * Zero-based page of the guide popup already passed; it is reset to 0 when a guide is built
     * and again when its last page is dismissed.
     */
    private int mIndex = 0;
    GifImageView gifImageView;

    public PersonalActivity() {
    }

    public static Fragment newInstance() {
        return new PersonalActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_personal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {


        iv_change_device = view.findViewById(R.id.iv_change_device);
        iv_boot_prompt = view.findViewById(R.id.iv_boot_prompt);
        iv_privacy_policy = view.findViewById(R.id.iv_privacy_policy);
        iv_version = view.findViewById(R.id.iv_version);
        // Pixel sizes are cached here, before the posted popup runs, because both popups are sized
        // to the full display and the guide layout math derives from screenWidth.
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        iv_change_device.setOnClickListener(onClickListener);
        iv_boot_prompt.setOnClickListener(onClickListener);
        iv_privacy_policy.setOnClickListener(onClickListener);
        iv_version.setOnClickListener(onClickListener);

        // The version popup is shown as soon as the view is attached to the window (a popup needs
        // the window's token), not only when iv_version is tapped.
        view.post(new Runnable() {
            @Override
            public void run() {
                initVsPopup();
                showPopupWindow();
            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pWindowGone();
    }

    /**
     * One listener serves both the fragment's buttons and the views inside whichever popup is
     * current (iv_home_clos, iv_nextstep). iv_open, iv_index and gifImageView are only assigned
     * after initGuidePopup has run.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Popup buttons reach this switch too, since iv_home_clos and iv_nextstep are given
            // this same listener when their popup is built.
            switch (v.getId()) {
                case R.id.iv_change_device:
                    Locale locale = getResources().getConfiguration().locale;
                    String languageCode = locale.getLanguage();
                    String language = Locale.getDefault().toString();
                    String country = getResources().getConfiguration().locale.getCountry();
                    // Only the configuration locale's language code decides the target; "ko" opens
                    // SelectionActivity, and every other language, including an empty code, opens
                    // SelectDeviceActivity. Either way the host activity is finished first.
                    if (!"ko".equals(languageCode)) {
                        startIntent(getActivity(), SelectDeviceActivity.class);
                    } else {
                        startIntent(getActivity(), SelectionActivity.class);
                    }
                    break;
                case R.id.iv_boot_prompt:
                    // On the K10 device type a cancelable USB HUD dialog replaces the guide popup
                    // entirely.
                    if (Apps.ML_DEVICE_TYPE_K10){
                        UsbConnectHUD usbConnectHUD = new UsbConnectHUD(getActivity());
                        usbConnectHUD.show();
                        usbConnectHUD.setCancelable(true);

                    }else {
                        initGuidePopup();
                        showPopupWindow();
                    }
                    break;
                case R.id.iv_privacy_policy:
                    startIntent(getActivity(), PolicyActivity.class);
                    break;
                case R.id.iv_version:
                    initVsPopup();
                    showPopupWindow();
                    break;
                case R.id.iv_home_clos:
                    pWindowGone();
                    break;
                // Each tap advances one guide page by swapping the main image, the GIF and the
                // page-dot image; on the final page the button becomes "start using", and the next
                // tap resets mIndex and dismisses the popup.
                case R.id.iv_nextstep:
                    Log.e("nextstep", "nextstep" + HomepageActivity.logo);
                    // B2 is tested before M9 and before the logo values, so a B2 device always
                    // gets this four-page sequence: taps 1 to 3 show pages 2 to 4, and tap 4
                    // closes.
                    if (Apps.ML_DEVICE_TYPE_B2) {
                        if (mIndex == 0) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.iv_parts);
                            gifImageView.setImageResource(R.drawable.gif_parts);
                            iv_index.setImageResource(R.drawable.iv_index2);

                        } else if (mIndex == 1) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.ear_spoon1);
                            gifImageView.setImageResource(R.drawable.gif_ear_spoon1);
                            iv_index.setImageResource(R.drawable.iv_index3);

                        } else if (mIndex == 2) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.iv_protect);
                            gifImageView.setImageResource(R.drawable.gif_protect);
                            iv_index.setImageResource(R.drawable.iv_index4);
                            iv_nextstep.setImageResource(R.drawable.iv_start_using);

                        } else {
                            // A tap past the last page ends the guide; resetting here keeps the
                            // next guide opening from starting mid-sequence.
                            mIndex = 0;
                            pWindowGone();
                        }
                    } else if (Apps.ML_DEVICE_TYPE_M9){
                        if (mIndex == 0) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.iv_base);
                            gifImageView.setImageResource(R.drawable.gif_base);
                            iv_index.setImageResource(R.drawable.iv_index2);

                        } else if (mIndex == 1) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.iv_admission);
                            gifImageView.setImageResource(R.drawable.gif_admission);
                            iv_index.setImageResource(R.drawable.iv_index3);

                        } else if (mIndex == 2) {
                            mIndex += 1;
                            iv_open.setImageResource(R.drawable.ear_spoon1);
                            gifImageView.setImageResource(R.drawable.gif_earspoonhead1);

                            iv_nextstep.setImageResource(R.drawable.iv_start_using);
                            iv_index.setImageResource(R.drawable.iv_index4);

                        } else {
                            mIndex = 0;
                            pWindowGone();
                        }
                    } else {
                        // When neither B2 nor M9 is set, the sequence depends on
                        // HomepageActivity.logo. Values 0 and 4 have three pages, so the third tap
                        // closes; value 5 and any other value have four pages, so the fourth tap
                        // closes.
                        if (HomepageActivity.logo == 0) {
                            if (mIndex == 0) {
                                mIndex += 1;
                                iv_open.setImageResource(R.drawable.iv_second_pages);
                                gifImageView.setImageResource(R.drawable.gif_second_pages);
                                iv_index.setImageResource(R.drawable.iv_second_spot);

                            } else if (mIndex == 1) {
                                mIndex += 1;
                                iv_open.setImageResource(R.drawable.iv_thirdpages);
                                gifImageView.setImageResource(R.drawable.gif_thirdpages);
                                iv_index.setImageResource(R.drawable.iv_third_spot);
                                iv_nextstep.setImageResource(R.drawable.iv_start_using);

                            } else {
                                mIndex = 0;
                                pWindowGone();
                            }
                        } else if (HomepageActivity.logo == 4) {
                            if (mIndex == 0) {
                                mIndex += 1;
                                iv_open.setImageResource(R.drawable.iv_second_pagest5);
                                gifImageView.setImageResource(R.drawable.gif_second_pagest5);
                                iv_index.setImageResource(R.drawable.iv_second_spot);

                            } else if (mIndex == 1) {
                                mIndex += 1;
                                iv_open.setImageResource(R.drawable.ear_spoon1);
                                gifImageView.setImageResource(R.drawable.gif_thirdpagest51);
                                iv_index.setImageResource(R.drawable.iv_third_spot);
                                iv_nextstep.setImageResource(R.drawable.iv_start_using);

                            } else {
                                mIndex = 0;
                                pWindowGone();
                            }
                        } else if (HomepageActivity.logo == 5) {
                            if (mIndex == 0) {
                                mIndex += 1;
                                iv_open.setImageResource(R.drawable.iv_second_pagesx7);
                                gifImageView.setImageResource(R.drawable.gif_second_pagesx7);
                                iv_index.setImageResource(R.drawable.iv_index2);

                            } else if (mIndex == 1) {
                                mIndex += 1;
                                iv_open.setImageResource(R.drawable.ear_spoon1);
                                gifImageView.setImageResource(R.drawable.gif_thirdpagesx71);
                                iv_index.setImageResource(R.drawable.iv_index3);

                            } else if (mIndex == 2) {
                                mIndex += 1;
                                iv_open.setImageResource(R.drawable.iv_earspoonheax7);
                                gifImageView.setImageResource(R.drawable.gif_earspoonheadx7);
                                iv_nextstep.setImageResource(R.drawable.iv_start_using);
                                iv_index.setImageResource(R.drawable.iv_index4);

                            } else {
                                mIndex = 0;
                                pWindowGone();
                            }
                        } else {
                            if (mIndex == 0) {
                                mIndex += 1;
                                iv_open.setImageResource(R.drawable.iv_parts);
                                gifImageView.setImageResource(R.drawable.gif_parts);
                                iv_index.setImageResource(R.drawable.iv_index2);

                            } else if (mIndex == 1) {
                                mIndex += 1;
                                iv_open.setImageResource(R.drawable.ear_spoon1);
                                gifImageView.setImageResource(R.drawable.gif_ear_spoon1);
                                iv_index.setImageResource(R.drawable.iv_index3);

                            } else if (mIndex == 2) {
                                mIndex += 1;
                                iv_open.setImageResource(R.drawable.iv_protect);
                                gifImageView.setImageResource(R.drawable.gif_protect);
                                iv_index.setImageResource(R.drawable.iv_index4);
                                iv_nextstep.setImageResource(R.drawable.iv_start_using);

                            } else {
                                mIndex = 0;
                                pWindowGone();
                            }
                        }
                    }
                    break;
            }
        }
    };

    private void initGuidePopup() {
        // Starting at 0 means each newly opened guide begins on page one, even if the previous one
        // was closed by an outside touch partway through.
        mIndex = 0;
        LayoutInflater infla = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = infla.inflate(R.layout.dialog_b2, null);
        // The popup covers the whole display, using the pixel size cached in onViewCreated.
        pWindow = new PopupWindow(layout, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_open = layout.findViewById(R.id.iv_open);
        iv_nextstep = layout.findViewById(R.id.iv_nextstep);
        iv_index = layout.findViewById(R.id.iv_index);
        iv_nextstep.setOnClickListener(onClickListener);
        gifImageView = layout.findViewById(R.id.gifImageView);
        // M9 is checked before the logo values here, so an M9 device gets its own first page
        // whatever the logo is. For any other logo value the first page keeps whatever images the
        // dialog_b2 layout defines.
        if (Apps.ML_DEVICE_TYPE_M9) {
            gifImageView.setImageResource(com.molink.john.wifiviewer.R.drawable.gif_m9);
            iv_open.setImageResource(R.drawable.iv_open);
        } else if (HomepageActivity.logo == 0) {
            iv_open.setImageResource(R.drawable.iv_first_page);
            gifImageView.setImageResource(R.drawable.gif_first_page);
            iv_index.setImageResource(R.drawable.iv_first_spot);

        } else if (HomepageActivity.logo == 4) {
            iv_open.setImageResource(R.drawable.iv_first_paget5);
            gifImageView.setImageResource(R.drawable.gif_first_paget5);
            iv_index.setImageResource(R.drawable.iv_first_spot);

        } else if (HomepageActivity.logo == 5) {
            iv_open.setImageResource(R.drawable.iv_first_pagex7);
            gifImageView.setImageResource(R.drawable.gif_first_pagex7);

        }

        // With screenWidth 1080 the main image is (1080-30)*0.95 = 997 by (1080-30)*1.4 = 1470
        // pixels, centered in the popup.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(((int) ((screenWidth - 30) * 0.95)), (int) ((screenWidth - 30) * 1.4));
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_open.setLayoutParams(params1);
        // Posted so it runs after the current click handler returns, by which point
        // showPopupWindow has put the popup on screen; the button offset below reads iv_open's
        // position and height at that time.
        iv_open.post(new Runnable() {
            @Override
            public void run() {
                // screenWidth/2 is integer division first; for 1080 the GIF is 540*1.2 = 648 wide
                // and 540 high, centered over the main image.
                RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(((int) (screenWidth / 2 * 1.2)), screenWidth / 2);
                params11.addRule(RelativeLayout.CENTER_IN_PARENT);
                gifImageView.setLayoutParams(params11);

                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params2.addRule(RelativeLayout.BELOW, R.id.gifImageView);
                // The dots sit below the GIF; for 1080 the margin is (1080/3)*0.08 = 360*0.08 = 28
                // pixels after truncation.
                params2.topMargin= (int) ((screenWidth / 3)*0.08);
                iv_index.setLayoutParams(params2);


                // For 1080 the button is 1050*0.95*0.9 = 897 wide and 1050*0.2 = 210 high.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(((int) ((screenWidth - 30) * 0.95 * 0.9)), (int) ((screenWidth - 30) * 0.2));
                // getHeight()/6 is integer division before the 4.3 factor; for a height of 1470
                // that gives 245*4.3 = 1053, so the button's top lands about 72% of the way down
                // iv_open.
                params.topMargin = (int) (iv_open.getTop() + iv_open.getHeight() / 6 * 4.3);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_nextstep.setLayoutParams(params);

            }
        });

    }


    private void initVsPopup() {
        LayoutInflater infla = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = infla.inflate(R.layout.activity_vs, null);
        // Like the guide popup, it fills the screen, and it is closed through iv_home_clos via the
        // shared listener.
        pWindow = new PopupWindow(layout, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        ImageView iv_home_clos = layout.findViewById(R.id.iv_home_clos);
        iv_home_clos.setOnClickListener(onClickListener);
        TextView tv_vs = layout.findViewById(R.id.tv_vs);
        // The label is "Version:" followed by whatever SwitchConfig returns for the host activity.
        tv_vs.setText("Version:" + SwitchConfig.getVersionName(getActivity()));
    }

    /**
     * Shows the current popup window centered on screen.
     */
    private void showPopupWindow() {
        // Requires pWindow and rootview from a prior initGuidePopup or initVsPopup call; calling
        // it first would dereference a null pWindow.
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        pWindow.setFocusable(false);
        // 下面这几行可以实现触屏范围外的区域关闭popupwindow
        pWindow.setOutsideTouchable(true);
        // Gravity.CENTER with zero offsets centers the full-screen popup on the display.
        pWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        pWindow.update();
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    private void pWindowGone() {
        // pWindow is still null if the view is destroyed before the posted version popup runs, and
        // dismissing is skipped when it is already hidden.
        if ((pWindow != null) && pWindow.isShowing()) {
            pWindow.dismiss();
        }
    }
    private void startIntent(Activity activity,Class<?> cls) {
        // The host activity is marked finishing before the new one starts, so the back stack does
        // not return to this screen. The fragment is still attached at that moment, so
        // startActivity can go through it.
        getActivity().finish();
        startActivity(new Intent(activity, cls));
    }
}
