package com.rennedor.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.john.enjoy.R;
import com.rennedor.config.Apps;
import com.rennedor.config.SwitchConfig;
import com.rennedor.nativelibs.CmdSocket;

import pl.droidsonroids.gif.GifImageView;

/**
 * Home screen fragment. One click listener serves every view in it and its popups, and switches on
 * the view id. Popups are built by an init* method and then shown by popupWindowPhotoinfo or
 * popupWindowPhotoinfo1; pWindowGone hides the current one first.
 */
public class HomepageActivity extends Fragment implements FragmentBackHandler {

    private RelativeLayout relativelayout;
    private ImageView iv_home_wifi;
    private ImageView iv_home_clos;
    private ImageView iv_home_jump;

    private RelativeLayout pop_relativelayout;
    private ImageView iv_to_sta;
    private ImageView iv_to_playback;
    private ImageView iv_to_main;
    private ImageView iv_to_bebird;
    private ImageView iv_sta;

    private RelativeLayout to_main_layout;
    private Button iv_shutdown;
    private ImageView iv_to_connect;
    private ImageView iv_to_ap;

    /**
     * Read by the bebird sender thread to decide whether to send the command a second time.
     * Nothing in this listener sets it.
     */
    private boolean shutdown = false;
    private boolean isShutdown = false;

    private ImageView iv_reconnect;
    private boolean mLookupFail = false;

    private ImageView iv_cancel;
    private ImageView iv_determine;

    private ListView listview;
    private EditText mWifiName;
    private EditText mWifiPassWord;
    private String mStaName;

    private ImageView iv_open;
    private ImageView iv_index;
    private ImageView iv_nextstep;
    GifImageView gifImageView;

    private WifiManager wifiManager;

    /**
     * Shared by every case, including the worker threads, and reassigned with a fresh CmdParams
     * before each send.
     */
    private CmdSocket.CmdParams mCmdParams;
    private boolean isReception = true;
    /**
     * Static, so its value outlives this fragment instance. The green and blue light buttons set
     * it to opposite values.
     */
    private static boolean getIpOk = true;

    public static boolean tvMin1;
    protected String[] needPermissions = {
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    private boolean isNeedCheck1 = true;
    public static int logo = 0;

    private static boolean isUsbConnect = false;

    /**
     * Static and separate from Apps.mIsSta. The iv_to_sta case reads Apps.mIsSta when tvMin1 is
     * set and this field otherwise.
     */
    public static boolean mIsSta = false;
    /**
     * Page index of the step-by-step guide driven by iv_nextstep. It returns to 0 when the last
     * page is passed.
     */
    private int mIndex = 0;

    /**
     * Must only fire while the fragment is attached, because getActivity() is dereferenced without
     * a check.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.to_main_layout:
                    Log.e("SelectActivity", "isUsbConnect:" + isUsbConnect);
                    // Routing rule: a USB connection always opens UsbActivity, whatever tvMin1 is.
                    // Without USB, tvMin1 opens MainActivity, and otherwise a popup is shown. The
                    // same block appears for iv_to_main, relativelayout and the home buttons, so
                    // keep all four in step.
                    if (!isUsbConnect) {
                        if (tvMin1) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MainActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            initPopupPhotoinfo();
                            popupWindowPhotoinfo();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), UsbActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    break;
                case R.id.iv_to_bebird:
                    isShutdown = true;
                    // The work runs on a worker thread so the 300 ms wait does not block the UI.
                    // pWindowGone below runs at once and does not wait for the sends.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mCmdParams = Apps.cmdSocket.new CmdParams();
                                mCmdParams.cmdType = 0x1003;
                                Apps.cmdSocket.sendCommand(mCmdParams);
                                // After the first send, wait 300 ms. If shutdown is still false,
                                // send the same command type once more. An interrupt during the
                                // wait skips the second send.
                                Thread.sleep(300);
                                if (!shutdown) {
                                    isShutdown = true;
                                    mCmdParams = Apps.cmdSocket.new CmdParams();
                                    mCmdParams.cmdType = 0x1003;
                                    Apps.cmdSocket.sendCommand(mCmdParams);
                                }
                            } catch (InterruptedException e) {
                            }
                        }
                    }).start();
                    pWindowGone();
                    break;
                case R.id.iv_handover:
                    pWindowGone();
                    // Two popups are opened in turn: first the one shown by popupWindowPhotoinfo,
                    // then the reset popup shown by popupWindowPhotoinfo1.
                    initPopupPhotoinfo();
                    popupWindowPhotoinfo();
                    initReset();
                    popupWindowPhotoinfo1();
                    mIsSta = false;
                    relativelayout.setBackgroundResource(R.drawable.home_background);
                    break;
                case R.id.iv_shutdown:
                    // post() runs the send on the main thread on a later loop pass, not on a
                    // worker thread as in the bebird and determine cases.
                    iv_shutdown.post(new Runnable() {
                        @Override
                        public void run() {
                            mCmdParams = Apps.cmdSocket.new CmdParams();
                            mCmdParams.cmdType = 0x1003;
                            Apps.cmdSocket.sendCommand(mCmdParams);
                        }
                    });
                    break;
                case R.id.iv_to_ap:
                    pWindowGone();
                    break;
                case R.id.iv_return_ap:
                    // Sent directly on the click's thread. getIpOk and mIsSta are reset
                    // afterwards, whatever the send does.
                    mCmdParams = Apps.cmdSocket.new CmdParams();
                    mCmdParams.cmdType = 0x1006;
                    Apps.cmdSocket.sendCommand(mCmdParams);
                    getIpOk = true;
                    mIsSta = false;
                    pWindowGone();
                    break;
                case R.id.tv_fai:
                    pWindowGone();
                    initFormat();
                    popupWindowPhotoinfo();
                    break;
                case R.id.iv_determine:
                    // Same command type as iv_shutdown, sent once on a worker thread with no
                    // retry.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mCmdParams = Apps.cmdSocket.new CmdParams();
                            mCmdParams.cmdType = 0x1003;
                            Apps.cmdSocket.sendCommand(mCmdParams);
                        }
                    }).start();
                    pWindowGone();
                    break;
                case R.id.iv_to_connect:
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    pWindowGone();
                    break;
                case R.id.retutn_ap:
                    pWindowGone();
                    initFormat();
                    popupWindowPhotoinfo();
                    break;
                case R.id.continue_searching:
                    // A failed lookup reopens the lookup popup once and clears the flag, so the
                    // next press shows the in-connection popup instead.
                    if (mLookupFail) {
                        mLookupFail = false;
                        pWindowGone();
                        initLookupPopup();
                        popupWindowPhotoinfo();
                        return;
                    }
                    pWindowGone();
                    initInConnectionPopup();
                    popupWindowPhotoinfo();
                    break;
                case R.id.iv_reconnect:
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    pWindowGone();
                    break;
                case R.id.iv_bluelight:
                    pWindowGone();
                    // The blue light case sets the opposite values of the green light case:
                    // isReception false, getIpOk true, mIsSta true and the STA background.
                    isReception = false;
                    getIpOk = true;
                    mIsSta = true;
                    relativelayout.setBackgroundResource(R.drawable.home_background_sta);
                    initLookupPopup();
                    popupWindowPhotoinfo();
                    break;
                case R.id.iv_greenlight:
                    pWindowGone();
                    // The popup appears only when tvMin1 is false. The scan check below runs in
                    // both cases.
                    if (!tvMin1) {
                        initPopupPhotoinfo();
                        popupWindowPhotoinfo();
                    }

                    // WifiManager reports SSIDs in double quotes, so they are stripped before the
                    // prefix test. A scan starts only when the SSID does not begin with "bebi".
                    if (!getConnectWifiSsid().replace("\"", "").startsWith("bebi")) {
                        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        // The boolean returned by startScan is only logged. A scan that fails to
                        // start changes nothing here.
                        Log.e("SelectActivity", "scanResult: " + wifiManager.startScan());
                    }

                    isReception = true;
                    getIpOk = false;
                    mIsSta = false;
                    relativelayout.setBackgroundResource(R.drawable.home_background);
                    break;
                case R.id.pop_wifi:
                    listview.setVisibility(View.GONE);
                    break;
                case R.id.iv_wifi_password:
                    // Only swaps the two button images. No command is sent.
                    iv_to_ap.setImageResource(R.drawable.iv_wifi_ap);
                    iv_sta.setImageResource(R.drawable.iv_connect_sta_p);
                    break;
                case R.id.iv_to_sta:

                    // With tvMin1 set, the choice follows Apps.mIsSta. Otherwise it follows this
                    // fragment's static mIsSta.
                    if (tvMin1) {
                        if (Apps.mIsSta) {
                            initApPopup();
                            popupWindowPhotoinfo();
                        } else {
                            initStaPopup();
                            popupWindowPhotoinfo();
                        }
                    } else {
                        if (mIsSta) {
                            initPopupPhotoinfo11();
                            popupWindowPhotoinfo();
                        } else {
                            initPopupPhotoinfo();
                            popupWindowPhotoinfo();
                        }
                    }

                    break;
                case R.id.iv_to_playback:
                case R.id.iv_to_main:
                    if (!isUsbConnect) {
                        if (tvMin1) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MainActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            initPopupPhotoinfo();
                            popupWindowPhotoinfo();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), UsbActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    break;
                case R.id.iv_home_clos:
                case R.id.iv_ap:
                case R.id.pop_relativelayout:
                case R.id.back:
                case R.id.iv_giveup:
                case R.id.iv_cancel:
                case R.id.iv_cancel1:
                    pWindowGone();
                    break;
                case R.id.iv_sta:
                    pWindowGone();
                    initWifiPopup();
                    popupWindowPhotoinfo();
                    break;
                case R.id.iv_netx:
                    pWindowGone();
                    // Ask for the missing permissions only once
                    if (lacksPermissions(getActivity(), needPermissions) && isNeedCheck1) {
                        isNeedCheck1 = false;
                        checkPermissions(needPermissions);
                        // startLocation runs only on this once-only path, together with the
                        // permission request.
                        startLocation();
                    }
                    break;
                case R.id.iv_connect_sta_back:
                    listview.setVisibility(View.GONE);
                    break;
                case R.id.iv_no:
                    pWindowGone();
                    break;
                case R.id.iv_open:
                    pWindowGone();
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    break;
                case R.id.iv_nextstep:
                    // The guide has four pages on B2 and M9 devices and on logo 5, and three pages
                    // on logo 0 and 4. For example, on B2 the index goes 0→1→2→3, and the fifth
                    // press resets it to 0 and closes the popup. Any other logo value leaves the
                    // pages unchanged.
                    if (Apps.ML_DEVICE_TYPE_B2) {
                        if (mIndex == 0) {
                            mIndex++;
                            iv_open.setImageResource(R.drawable.iv_parts);
                            gifImageView.setImageResource(R.drawable.gif_parts);
                            iv_index.setImageResource(R.drawable.iv_index2);
                        } else if (mIndex == 1) {
                            mIndex++;
                            iv_open.setImageResource(R.drawable.ear_spoon);
                            gifImageView.setImageResource(R.drawable.gif_ear_spoon);
                            iv_index.setImageResource(R.drawable.iv_index3);
                        } else if (mIndex == 2) {
                            mIndex++;
                            iv_open.setImageResource(R.drawable.iv_protect);
                            gifImageView.setImageResource(R.drawable.gif_protect);
                            iv_index.setImageResource(R.drawable.iv_index4);
                            // The last page swaps the next button to the start image. The
                            // following press only resets the index and closes the popup.
                            iv_nextstep.setImageResource(R.drawable.iv_start_using);
                        } else {
                            mIndex = 0;
                            pWindowGone();
                        }
                    } else if (Apps.ML_DEVICE_TYPE_M9) {
                        if (mIndex == 0) {
                            mIndex++;
                            iv_open.setImageResource(R.drawable.iv_base);
                            gifImageView.setImageResource(R.drawable.gif_base);
                            iv_index.setImageResource(R.drawable.iv_index2);
                        } else if (mIndex == 1) {
                            mIndex++;
                            iv_open.setImageResource(R.drawable.iv_admission);
                            gifImageView.setImageResource(R.drawable.gif_admission);
                            iv_index.setImageResource(R.drawable.iv_index3);
                        } else if (mIndex == 2) {
                            mIndex++;
                            iv_open.setImageResource(R.drawable.iv_earspoonhead);
                            gifImageView.setImageResource(R.drawable.gif_earspoonhead);
                            iv_nextstep.setImageResource(R.drawable.iv_start_using);
                            iv_index.setImageResource(R.drawable.iv_index4);
                        } else {
                            mIndex = 0;
                            pWindowGone();
                        }
                    } else {
                        if (logo == 0) {
                            if (mIndex == 0) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_second_pages);
                                gifImageView.setImageResource(R.drawable.gif_second_pages);
                                iv_index.setImageResource(R.drawable.iv_second_spot);
                            } else if (mIndex == 1) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_thirdpages);
                                gifImageView.setImageResource(R.drawable.gif_thirdpages);
                                iv_index.setImageResource(R.drawable.iv_third_spot);
                                iv_nextstep.setImageResource(R.drawable.iv_start_using);
                            } else {
                                mIndex = 0;
                                pWindowGone();
                            }
                        } else if (logo == 4) {
                            if (mIndex == 0) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_second_pagest5);
                                gifImageView.setImageResource(R.drawable.gif_second_pagest5);
                                iv_index.setImageResource(R.drawable.iv_second_spot);
                            } else if (mIndex == 1) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_thirdpagest5);
                                gifImageView.setImageResource(R.drawable.gif_thirdpagest5);
                                iv_index.setImageResource(R.drawable.iv_third_spot);
                                iv_nextstep.setImageResource(R.drawable.iv_start_using);
                            } else {
                                mIndex = 0;
                                pWindowGone();
                            }
                        } else if (logo == 5) {
                            if (mIndex == 0) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_second_pagesx7);
                                gifImageView.setImageResource(R.drawable.gif_second_pagesx7);
                                iv_index.setImageResource(R.drawable.iv_index2);
                            } else if (mIndex == 1) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_thirdpagesx7);
                                gifImageView.setImageResource(R.drawable.gif_thirdpagesx7);
                                iv_index.setImageResource(R.drawable.iv_index3);
                            } else if (mIndex == 2) {
                                mIndex++;
                                iv_open.setImageResource(R.drawable.iv_earspoonheax7);
                                gifImageView.setImageResource(R.drawable.gif_earspoonheadx7);
                                iv_nextstep.setImageResource(R.drawable.iv_start_using);
                                iv_index.setImageResource(R.drawable.iv_index4);
                            } else {
                                mIndex = 0;
                                pWindowGone();
                            }
                        }
                    }
                    // Written on every press, including mid-guide presses and logo values that
                    // match no branch.
                    SwitchConfig.writeFirstToSta(getActivity(), true);
                    break;
                case R.id.iv_determine1:
                    pWindowGone();
                    // Stores the permission flag as true whenever this button closes its popup.
                    SwitchConfig.writePermisinfo(getActivity(), true);
                    break;
                case R.id.iv_connect_sta:
                    mStaName = mWifiName.getText().toString();
                    String staPassWord = mWifiPassWord.getText().toString();
                    // The name must not be empty. An empty password is accepted and sent as is.
                    if (mStaName == null || staPassWord == null || mStaName.isEmpty()) {
                        Toast.makeText(getActivity().getApplicationContext(), "请先输入wifi名称和密码.", Toast.LENGTH_SHORT).show();
                    } else {
                        mCmdParams = Apps.cmdSocket.new CmdParams();
                        // Name and password travel in the same command. The popup closes only when
                        // a command was sent, so an empty name leaves it open for correction.
                        mCmdParams.cmdType = 0x1005;
                        mCmdParams.wifiName = mStaName;
                        mCmdParams.wifiPass = staPassWord;
                        Apps.cmdSocket.sendCommand(mCmdParams);
                        pWindowGone();
                    }
                    break;
                case R.id.iv_wifi_name:
                    listview.setVisibility(View.VISIBLE);
                    break;
                case R.id.iv_to_connect1:
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    pWindowGone1();
                    break;
                case R.id.iv_connect_fail:
                    // Same as iv_to_connect1, except that getIpOk is also reset to true.
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    pWindowGone1();
                    getIpOk = true;
                    break;
                case R.id.relativelayout:
                    if (!isUsbConnect) {
                        if (tvMin1) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MainActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            initPopupPhotoinfo();
                            popupWindowPhotoinfo();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), UsbActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    break;
                case R.id.iv_home_wifi:
                case R.id.iv_home_jump:
                    // The stripped SSID is not used. The routing below is the same as for
                    // to_main_layout.
                    getConnectWifiSsid().replace("\"", "");
                    if (!isUsbConnect) {
                        if (tvMin1) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MainActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            initPopupPhotoinfo();
                            popupWindowPhotoinfo();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), UsbActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }

                    break;
            }
        }
    };

}
