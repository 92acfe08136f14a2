package com.rennedor.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.john.enjoy.R;
import com.rennedor.config.Apps;
import com.rennedor.dialog.AgreementDialog;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class HomepageActivity extends Fragment implements FragmentBackHandler {
    private boolean mLookup=false;
    private boolean isReception=true;

    private int screenWidth;
    private int screenHeight;
    private View rootview;
    private PopupWindow pWindow;
    private Runnable runnable;
    private ImageView imageview_progress_spinner;  //弹窗背景
    private ImageView iv_cancel;                 //权限提示弹窗取消按钮
    private ImageView iv_determine;              //权限提示弹窗确认按钮
    private ImageView iv_close;                  //弹窗关闭按钮
    private ImageView iv_to_connect;             //照相机提示连接wifi提示文字
    private ImageView iv_networking;             //配网说明
    private ImageView iv_home_clos;
    private ImageView iv_to_ap;                  //转为ap模式
    private ImageView iv_sta;
    private RelativeLayout pop_relativelayout;
    String local;
    String country;

    protected String[] needPermissions = {
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private boolean isNeedCheck1 = true;
    public boolean isBindNetwork = true;
    private boolean isFlag1=true;

    /**
     * 轮询查找以太网类型的网络并将进程绑定到该网络，最多持续约3秒
     */
    private void bindNetwork(){
        // The start time is taken before the thread starts, so the 3000 ms limit counts from this
        // call and not from the first poll.
        long current=System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each pass queries the current network list again, because an Ethernet
                    // network may appear only after the loop has started.
                    while (isBindNetwork) {
                        ConnectivityManager connectivity = (ConnectivityManager) Apps.mAppsContext
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        Network[] networks = connectivity.getAllNetworks();
                        Network ethernetNetwork = null;
                        for (Network network : networks) {
                            // getNetworkInfo can return null for a network that has already gone,
                            // so those entries are skipped.
                            NetworkInfo networkInfo = connectivity.getNetworkInfo(network);
                            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                                ethernetNetwork = network;
                                break;
                            }
                        }
                        if (ethernetNetwork != null) {
                            // The flag is cleared before binding, so the loop finishes after this
                            // pass even if binding fails.
                            isBindNetwork=false;
                            Log.e("SelectActivity", "ethernetNetwork != null");
                            // bindProcessToNetwork exists only from API 23. On older systems the
                            // loop still stops, but nothing is bound and no message is sent.
                            if (Build.VERSION.SDK_INT >= 23) {
                                connectivity.bindProcessToNetwork(ethernetNetwork);
                                // The handler is told only after the process has been bound.
                                Message msg=handler.obtainMessage();
                                msg.what = 4121;
                                handler.sendMessage(msg);
                            }
                        } else {
                            Log.e("SelectActivity", "ethernetNetwork == null");
                            isBindNetwork=true;
                        }
                        // The loop polls every 100 ms, which gives about 30 passes in 3 s. The
                        // timeout is checked after the sleep, so the last pass may end slightly
                        // past 3000 ms.
                        Thread.sleep(100);
                        if (System.currentTimeMillis() - current > 3000) {
                            isBindNetwork=false;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 判断是否缺少权限
     */
    private static boolean lacksPermission(Context mContexts,String permission) {
        return ContextCompat.checkSelfPermission(mContexts, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * Returns true at the first permission that is denied. An empty array returns false.
     */
    public boolean lacksPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                Log.e("TAG", "-------没有开启权限");
                return true;
            }
        }
        Log.e("TAG", "-------权限已开启");
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();
        // The country was lowercased on the line above, so only "zh" and "cn" can match here,
        // whatever case the system reports.
        if ("zh".equals(country)||"ZH".equals(country)||"cn".equals(country)||"CN".equals(country)) {
            // isFlag1 limits the agreement dialog to one showing per fragment instance, even when
            // window focus changes many times.
            if(readFirst(getContext())&&isFlag1){
                isFlag1=false;
                new AgreementDialog(getContext(), generateSp("欢迎使用小E\n" +
                        "1.为了提供更好的功能体验,我们可能会申请手机存储权限、摄像头权限。\n" +
                        "2.为了顺利连接WIFI，我们可能会申请你的位置权限。\n" +
                        "你可以阅读完整版《用户协议》和《隐私政策》"), null, "温馨提示")
                        .setBtName("同意", "不同意")//确定按钮文字内容
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.tv_dialog_ok:  //同意
                                        // The choice is saved before the permission request, so it
                                        // is stored even if that request throws.
                                        writeFirst(getContext(),false);

                                        // 检查该权限是否已经获取
                                        if (lacksPermissions(getActivity(), needPermissions)&&isNeedCheck1) {
                                            isNeedCheck1 = false;
                                            // 请求权限
                                            checkPermissions(needPermissions);
                                            startLocation();

                                        }

                                        break;
                                    case R.id.tv_dialog_no:  //不同意 去执行退出逻辑
                                        // Refusing the agreement closes the hosting activity. No
                                        // permission is requested.
                                        getActivity().finish();
                                        break;
                                }
                            }
                        }).show();
            }
        }else {
        // Other regions skip the agreement and go straight to the permission check.
        if (lacksPermissions(getActivity(), needPermissions)&&isNeedCheck1){
            isNeedCheck1 = false;
            checkPermissions(needPermissions);
            startLocation();

        }

    }if (hasFocus) {
            // This runs for every region, each time focus is gained, because the system can show
            // the navigation bar again after focus is lost.
            ScreenUtils.hideNavigationBar(getActivity());
        }
    }

    /**
     * 请求一个可访问互联网的WIFI网络，可用时在该网络上发起连接
     */
    private void forceSendRequestByMobileData(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Asks the system for a Wi-Fi network that has internet capability. onAvailable may be
        // called on a background thread.
        connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                try {
                    // A connection opened through network.openConnection goes over that network,
                    // whatever network the process is bound to.
                    HttpURLConnection connection = (HttpURLConnection) network.openConnection(new URL(""));
                    connection.connect();
                } catch (Exception e) {
                    // 连接失败时忽略
                }
            }
        });
    }

@Override
public void onStart() {
    super.onStart();
    Log.e("SelectActivity", "onStart");
    // The condition is strictly greater than 23, so Wi-Fi binding and the receiver start only from
    // API 24. startUsbCamera below runs on every version.
    if (Build.VERSION.SDK_INT > 23) {
        bindNetworkToWiFi(getActivity().getApplicationContext());
        initReceiver();

    }
    startUsbCamera();
}

    @Override
    public void onResume() {
        super.onResume();
        Log.e("SelectActivity", "onResume");

        isReception=true;
        // mLookup is a one-shot flag, so this block runs only on the first resume after it is set.
        if(mLookup){
            mLookup=false;
            // Removing pending callbacks first keeps at most one delayed runnable queued. Without
            // it, repeated resumes would stack several 2000 ms posts.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable,2000);
            pWindowGone1();

        }

        Configuration configuration = getResources().getConfiguration();
        String language = configuration.locale.getLanguage();
        local = Locale.getDefault().toString();
        country = configuration.locale.getCountry();
        ScreenUtils.hideNavigationBar(getActivity());

    }

    private void initPopupPermisinfo(){ //权限提示弹窗
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_permisi, null);
        pWindow = new PopupWindow(layout, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        imageview_progress_spinner=layout.findViewById(R.id.iv_tips_balck);
        iv_to_connect=layout.findViewById(R.id.iv_netx);
        iv_to_connect.setOnClickListener(onClickListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = (int) dm.widthPixels;          //获取屏幕宽度用于黑色背景图片位置适配
        int height = (int) dm.heightPixels;        //获取屏幕高度
        // The background is 30 px narrower than the screen and 1.4 times as tall as it is wide.
        // For example, a width of 1080 gives 1050 x 1470.
        RelativeLayout.  
                LayoutParams layoutParams = new RelativeLayout.LayoutParams(width - 30,
                (int) ((width - 30) * 1.4));        //获取到屏幕宽度后用来设置背景图片的真实宽高
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);//背景图片剧中部局
        imageview_progress_spinner.setLayoutParams(layoutParams);//设置图像
        // post runs after layout, so getTop and getHeight return measured values here and not 0.
        imageview_progress_spinner.post(new Runnable() {//黑色背景图片加载好后回调
            @Override
            public void run() {
                RelativeLayout.  
                        LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(
                        (width - 30) * 0.8), (int)((width - 30) * 0.4));
                // getHeight()/6 is integer division, done before the multiply. A height of 1470
                // gives 245 * 4 = 980 px below the top. The button is 840 x 420.
                layoutParams.topMargin= (imageview_progress_spinner.getTop() + imageview_progress_spinner.getHeight()/6*4);//设置按钮位置
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_to_connect.setLayoutParams(layoutParams);//设置按钮
            }
        }); 
    }

    private void initPopupPermisinfolow(){ //权限提示弹窗
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_permisilow, null);
        pWindow = new PopupWindow(layout, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        imageview_progress_spinner=layout.findViewById(R.id.iv_tips_balck);
        iv_cancel=layout.findViewById(R.id.iv_cancel1);
        iv_determine=layout.findViewById(R.id.iv_determine1);
        iv_cancel.setOnClickListener(onClickListener);
        iv_determine.setOnClickListener(onClickListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = (int) dm.widthPixels;          //获取屏幕宽度用于黑色背景图片位置适配
        int height = (int) dm.heightPixels;        //获取屏幕高度
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width - 30, (
                int)((width - 30) * 1.4));        //获取到屏幕宽度后用来设置背景图片的真实宽高
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);//背景图片剧中部局
        imageview_progress_spinner.setLayoutParams(layoutParams);//设置图像
        imageview_progress_spinner.post(new Runnable() {//黑色背景图片加载好后回调
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(
                        width  * 0.1), (int)(width * 0.1));
                // A negative offset places the square close button slightly above the background's
                // top edge. With width 1080: 108 px square, 147 - 156.6, giving about 9 px above
                // the top.
                layoutParams.topMargin= (int)(imageview_progress_spinner.getTop() + 
                        imageview_progress_spinner.getHeight()*0.1-(int)(width  * 0.1)*1.45);//设置按钮位置
                // (width - 30)/6 is integer division. 1050/6 = 175, and 175 * 5.5 = 962.5, which
                // becomes 962 px from the left.
                layoutParams.leftMargin= (int) ((width - 30)/6*5.5);
                iv_cancel.setLayoutParams(layoutParams);//设置按钮
                RelativeLayout.LayoutParams layoutParam= new RelativeLayout.LayoutParams((int)(
                        (width - 30) * 0.8), (int)((width - 30) * 0.4));
                layoutParam.topMargin= (imageview_progress_spinner.getTop() + imageview_progress_spinner.getHeight()/6*4);//设置按钮位置
                layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_determine.setLayoutParams(layoutParam);//设置按钮
            }
        });
    }
    private void initPopupPhotoinfo(){          //照相机操作提示弹窗
        LayoutInflater  inflater = (LayoutInflater) getActivity().getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_connect, null);
        pWindow = new PopupWindow(layout, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage,
                null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        imageview_progress_spinner=layout.findViewById(R.id.imageview_progress_spinner);
        iv_close=layout.findViewById(R.id.iv_home_clos);
        iv_to_connect=layout.findViewById(R.id.iv_to_connect);
        ImageView iv_equipment = layout.findViewById(R.id.iv_equipment);
        if (Apps.ML_DEVICE_TYPE_M9){
            iv_equipment.setImageResource(R.drawable.gif_conm9);    //M9设备拍照连接wifi提示
        }
        imageview_progress_spinner.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        iv_to_connect.setOnClickListener(onClickListener);
        pop_relativelayout=layout.findViewById(R.id.pop_relativelayout);
        pop_relativelayout.setOnClickListener(onClickListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = (int) dm.widthPixels;          //获取屏幕宽度用于黑色背景图片位置适配
        int height = (int) dm.heightPixels;        //获取屏幕高度
        // Size comes from the screen width only. 1080/3 = 360 gives 828 x 1440, placed one fifth
        // of the screen height from the top.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(
                (width/3)*2.3), (width/3)*4);        //获取到屏幕宽度后用来设置背景图片的真实宽高
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);//背景图片剧中部局
        layoutParams.topMargin= height / 5;//黑色背景图片位置
        imageview_progress_spinner.setLayoutParams(layoutParams);//设置图像
        imageview_progress_spinner.post(new Runnable() {//黑色背景图片加载好后回调
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        (int)((width / 2) * 0.12), (int)((width / 2) * 0.12));
                // This offset comes from the width, not from the measured height. 360 * 4 * 0.19 =
                // 273.6, so 273 px is added to the top.
                layoutParams.topMargin= (imageview_progress_spinner.getTop() + (int)
                        (width / 3 * 4 * 0.19));//设置按钮位置
                layoutParams.leftMargin= (int) ((width - 30)/6*4.8);
                iv_close.setLayoutParams(layoutParams);//设置按钮

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        (int)((width - 30)/2.8), (int)((width - 30)/2.8*0.8));
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams1.topMargin= (int) (imageview_progress_spinner.getTop() + 0.7*
                        imageview_progress_spinner.getHeight());//设置图片位置
                iv_equipment.setLayoutParams(layoutParams1);//设置图片


                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((width
                        / 3) * 2, (int)((width - 30) * 0.3));
                layoutParams2.topMargin= (int) (imageview_progress_spinner.getTop() + 
                        imageview_progress_spinner.getHeight()/6*3.9);          //设置按钮高度
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_to_connect.setLayoutParams(layoutParams2);//设置按钮

            }
        });
    }

    private void initStaPopup(){          //配网说明弹窗
        LayoutInflater  inflater = (LayoutInflater) getActivity().getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_to_sta, null);
        pWindow = new PopupWindow(layout, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage,
                null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

        iv_networking=layout.findViewById(R.id.iv_networking);      //配网提示弹窗背景
        iv_close=layout.findViewById(R.id.iv_home_clos);            //关闭当前弹窗
        iv_to_ap=layout.findViewById(R.id.iv_to_ap);                //转成ap模式
        iv_sta=layout.findViewById(R.id.iv_sta);
        ImageView iv_constagif=layout.findViewById(R.id.iv_constagif);    //配网说明图示

        iv_networking.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = (int) dm.widthPixels;          //获取屏幕宽度用于黑色背景图片位置适配
        int height = (int) dm.heightPixels;        //获取屏幕高度
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)((width -
                30) * 0.95), (int)((width - 30) * 1.4));        //获取到屏幕宽度后用来设置背景图片的真实宽高
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(layoutParams);//设置图像
        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(
                        (width)  * 0.1), (int)((width) * 0.1));
                // The close button is 10% of the screen width. It sits 10% down the background,
                // minus 18% of the screen width, so it can start above the background.
                layoutParams.topMargin= (int)(iv_networking.getTop() + iv_networking.getHeight
                        ()*0.1-(int)((width)*0.18));//设置按钮位置
                layoutParams.leftMargin= (int)(iv_networking.getWidth()*0.93);
                iv_close.setLayoutParams(layoutParams);//设置按钮

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int)(
                        (width - 30) * 0.4), (int)((width - 30) * 0.2));
                layoutParams1.topMargin= (int)(iv_networking.getTop()
                        +iv_networking.getHeight()/6*4.4);//设置按钮位置
                layoutParams1.leftMargin= width/10;
                iv_to_ap.setLayoutParams(layoutParams1);//设置按钮

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams
                        ((int)((width - 30) * 0.4), (int)((width - 30) * 0.2));
                layoutParams2.topMargin= (int)(iv_networking.getTop()+
                        iv_networking.getHeight()/6*4.4);//设置按钮位置
               
                // Because of RIGHT_OF, leftMargin below is a gap after iv_to_ap and not an offset
                // from the left edge. With width 1080: 108 * 0.3 = 32 px.
                layoutParams2.addRule(RelativeLayout.RIGHT_OF,R.id.iv_to_ap);
               
                layoutParams2.leftMargin= (int)((width/10)*0.3);
                iv_sta.setLayoutParams(layoutParams2);//设置按钮

                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((int)(
                        (width - 30) * 0.8), (int)((width - 30) * 0.4));
                layoutParams3.topMargin= iv_networking.getTop()+
                        (iv_networking.getHeight()/9);//设置图示大致位置
                layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_constagif.setLayoutParams(layoutParams3);//设置图示
                
            }
        });

    }


}
