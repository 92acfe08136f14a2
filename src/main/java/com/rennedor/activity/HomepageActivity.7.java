package com.rennedor.activity;
import android.content.Context;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.john.enjoy.R;
import com.rennedor.config.Apps;

/**
 * A Fragment that builds full-screen PopupWindows for looking up, connecting and choosing, and
 * drives their progress by posting runnables to handler.
 */
public class HomepageActivity extends Fragment implements FragmentBackHandler{

    private PopupWindow pWindow,pWindow1;
    private View rootview;
    private int screenHeight;
    private int screenWidth;
    private boolean mLookup=false;
    private boolean mLookupFail=false;
    private boolean isShowpwd=false;
    private Runnable runnable;
    private String mStaName;
    private int progress = 0;
    private static boolean getIpOk=true;
    private TextView tv_con_state;
    private ImageView iv_networking,iv_to_ap,iv_sta;
    private ImageView iv_to_connect;
    public static boolean mIsSta=false;
    /**
     *Enter the connection popup interface
     */
    private void initLookupPopup() {

        isShowpwd=true;
        mLookupFail = true;
        getIpOk=true;
        // Cleared so that only a later set to true ends the polling early with message 1002.
        Apps.mIsSta = false;
        View popupwindow_view = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_progress_bar, null);
        pWindow = new PopupWindow(popupwindow_view,this.screenWidth,screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage,null);

        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = (ImageView) popupwindow_view.findViewById(R.id.iv_in_connection);
        tv_con_state = (TextView)popupwindow_view.findViewById(R.id.tv_con_state);
        final ImageView iv_constagif = (ImageView) popupwindow_view.findViewById(R.id.iv_constagif);
        final ImageView mSeekBar = (ImageView) popupwindow_view.findViewById(R.id.mSeekBar);
        // Deferred with post so getTop() and getHeight() of iv_networking are read once it is laid
        // out; before layout they are 0. With a 1080 px width this gives 735 x 630.
        iv_networking.post(new Runnable() {

            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
                        (int)((screenWidth-30)*0.7), (int)((screenWidth-30)*0.6));
                // getHeight()/6 is integer division done before the multiply, so a height of 1475
                // gives 245 * 2 = 490.
                layoutParams.topMargin=iv_networking.getTop()+(iv_networking.getHeight()/6*2);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_constagif.setLayoutParams(layoutParams);
            }
        });
        tv_con_state.setText(R.string.str_lk);
        progress=0;
        runnable = new Runnable() {

            public void run() {
                // progress is incremented before it is tested. The first run comes 2000 ms after
                // the post and each later one 3000 ms after the previous.
                progress++;
                Log.e("SelectActivity","progress"+progress+pWindow.isShowing());
                if(progress==0){
                    handler.postDelayed(this, 3000);
                }
                if(progress==1){
                    handler.postDelayed(this, 3000);
                }
                else if(progress==2){
                    handler.postDelayed(this, 3000);
                }
                else if(progress==3){
                    if(Apps.mIsSta){
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }else{
                        handler.postDelayed(this, 3000);
                    }
                }
                else if(progress==4){
                    if(Apps.mIsSta){
                        handler.removeCallbacks(runnable);
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }else{
                        handler.postDelayed(this, 3000);
                    }
                }
                else if(progress==5){
                    if(Apps.mIsSta){
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }else{
                        handler.postDelayed(this, 3000);
                    }
                }
                else if(progress>=6){
                    if(Apps.mIsSta){
                        handler.removeCallbacks(runnable);
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }
                    else if(pWindow.isShowing()){
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1008;
                        handler.sendMessage(message);
                    }
                }
            }

        };
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 2000);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        // From here on screenWidth means this local display width, which shadows the field. The
        // runnable posted earlier for iv_constagif reads the field, while the runnable below
        // captures this local.
        int screenWidth = metric.widthPixels;
        int height = metric.heightPixels;
       final  RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
                (screenWidth-30), (int)((screenWidth-30)*1.4));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(layoutParams);

        iv_networking.post(new Runnable() {

            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(
                        (int)((screenWidth-30)*0.8), (int)((screenWidth-30)*0.2));
                // With a 1470 px tall image, 1470/6 = 245 and 245 * 3.8 = 931 px below its top,
                // truncated to int.
                layoutParams1.topMargin=(int) (iv_networking.getTop()+(iv_networking.getHeight()/6*3.8));
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mSeekBar.setLayoutParams(layoutParams1);

               RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.topMargin=iv_networking.getTop()+iv_networking.getHeight()/6*2;
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_con_state.setLayoutParams(layoutParams2);
            }
        });
    }

    /**
     * Shows the connecting state for mStaName and polls every 2000 ms until Apps.mIsSta is true,
     * the SSID check fails, or progress reaches 12.
     */
    private void initInConnectionPopup() {
        mLookupFail=false;
        getIpOk=true;
        Apps.mIsSta = false;
        View popupwindow_view = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_progress_bar, null);
        pWindow = new PopupWindow(popupwindow_view,this.screenWidth,screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage,null);

        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = (ImageView) popupwindow_view.findViewById(R.id.iv_in_connection);
        tv_con_state = (TextView)popupwindow_view.findViewById(R.id.tv_con_state);
        final ImageView iv_constagif = (ImageView) popupwindow_view.findViewById(R.id.iv_constagif);
        iv_networking.post(new Runnable() {

            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
                        (int)((screenWidth-30)*0.7), (int)((screenWidth-30)*0.6));
                layoutParams.topMargin=iv_networking.getTop()+(iv_networking.getHeight()/6*2);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_constagif.setLayoutParams(layoutParams);
            }
        });

        tv_con_state.setText(getResources().getString(R.string.str_Connected)+"\u201c"+mStaName+"\u201d");
        ImageView mSeekBar = (ImageView) popupwindow_view.findViewById(R.id.mSeekBar);
        progress=0;
        runnable = new Runnable() {

            public void run() {
                if(progress==0){
                    tv_con_state.setText(getResources().getString(R.string.str_Connected)+"\u201c"+mStaName+"\u201d");
                }
                    // Reposts itself on every run before any check. The removeCallbacks calls
                    // further down cancel this repost, so they must stay after it or the polling
                    // never stops. Run k comes 2000 * k ms after the first post, so progress 6 is
                    // reached at 12000 ms and progress 12 at 24000 ms.
                    handler.postDelayed(this, 2000);
                progress++;

                if(progress==1){
                    tv_con_state.setText(getResources().getString(R.string.str_Connected)+"\u201c"+mStaName+"\u201d");
                }
                else if(progress==4){
                    tv_con_state.setText(getResources().getString(R.string.str_Connected)+"\u201c"+mStaName+"\u201d");
                }
                if(progress==6){

                    // Double quotes are stripped from the current SSID before comparing, and
                    // mStaName must be non-null here. On a mismatch the chain stops and the
                    // failure popup is shown instead.
                    if(mStaName.equals(getConnectWifiSsid().replace("\"", ""))){

                        tv_con_state.setText(getResources().getString(R.string.str_Connected_ok)+"\u201c"+mStaName+"\u201d");
                        // A matching SSID alone does not end the polling. Apps.mIsSta must also be
                        // true, otherwise the checks repeat at progress 8, 10 and 12.
                        if(Apps.mIsSta){
                            tv_con_state.setText(getResources().getString(R.string.str_Connected_ok)+"\u201c"+mStaName+"\u201d");
                            handler.removeCallbacks(runnable);
                            handler.removeCallbacks(runnable);
                            Message message = handler.obtainMessage();
                            message.what = 1002;
                            handler.sendMessage(message);
                        }
                    }else{
                        mLookup=true;
                        handler.removeCallbacks(runnable);
                        initStaFailPopup();
                        popupWindowPhotoinfo1();
                    }
                }

                if(progress==8){
                    if(mStaName.equals(getConnectWifiSsid().replace("\"", ""))) {
                        tv_con_state.setText(getResources().getString(R.string.str_Connected_ok) + "\u201c" + mStaName + "\u201d");
                    }
                    if(Apps.mIsSta){
                        handler.removeCallbacks(runnable);
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }
                }

                if(progress==10){
                    if(mStaName.equals(getConnectWifiSsid().replace("\"", ""))) {
                        tv_con_state.setText(getResources().getString(R.string.str_Connected_ok) + "\u201c" + mStaName + "\u201d");
                    }
                    if(Apps.mIsSta){
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }
                }

                // At progress 12 and later a message is always sent, either 1002 or 1001, and the
                // pending repost is removed, so this is the last run.
                if(progress>=12){
                    if(mStaName.equals(getConnectWifiSsid().replace("\"", ""))) {
                        tv_con_state.setText(getResources().getString(R.string.str_Connected_ok) + "\u201c" + mStaName + "\u201d");
                    }
                    if(Apps.mIsSta){
                        handler.removeCallbacks(runnable);
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1002;
                        handler.sendMessage(message);
                    }else{
                        handler.removeCallbacks(runnable);
                        Message message = handler.obtainMessage();
                        message.what = 1001;
                        handler.sendMessage(message);
                    }
                }
            }

        };
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 2000);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int screenWidth = metric.widthPixels;
        int height = metric.heightPixels;
        final RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
                (screenWidth-30), (int)((screenWidth-30)*1.4));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(layoutParams);

        iv_networking.post(new Runnable() {

            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.8), (int) ((screenWidth-30)*0.2));
                layoutParams1.topMargin=(int) (iv_networking.getTop()+(iv_networking.getHeight()/6*3.8));
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mSeekBar.setLayoutParams(layoutParams1);
               RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.topMargin=iv_networking.getTop()+iv_networking.getHeight()/6*2;
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_con_state.setLayoutParams(layoutParams2);
            }
        });

    }

    /**
     * Connection failure popup
     */
    private void initStaFailPopup() {
        View popupwindow_view = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_connect1, null);
        // Uses pWindow1 so that pWindow, which still holds the progress popup, is not replaced.
        pWindow1 = new PopupWindow(popupwindow_view,this.screenWidth,screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage,null);

        pWindow1.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        // iv_networking is reassigned to the failure image, so later code using it refers to this
        // popup's view.
        iv_networking = (ImageView) popupwindow_view.findViewById(R.id.iv_connect_fail);
        iv_to_connect = (ImageView) popupwindow_view.findViewById(R.id.iv_to_connect1);
        iv_to_connect.setOnClickListener(onClickListener);
        final TextView mWifiName = (TextView) popupwindow_view.findViewById(R.id.tv_wifiname);
        final TextView mWifiName1 = (TextView) popupwindow_view.findViewById(R.id.textname);
        final TextView tv_tilet = (TextView) popupwindow_view.findViewById(R.id.tv_tilet);
        final TextView tv_tilet1 = (TextView) popupwindow_view.findViewById(R.id.textView2);

        mWifiName.setText(mStaName);
        mWifiName1.setText(mStaName);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int screenWidth = metric.widthPixels;
        int height = metric.heightPixels;
        final RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
                (screenWidth-30), (int)((screenWidth-30)*1.4));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(layoutParams);

        iv_networking.post(new Runnable() {

            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.topMargin=(int)(iv_networking.getTop()+(iv_networking.getHeight()/6*1.4));
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mWifiName.setLayoutParams(layoutParams1);

               RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.topMargin=(int)(iv_networking.getTop()+(iv_networking.getHeight()/6*0.6));
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_tilet.setLayoutParams(layoutParams2);
               RelativeLayout.LayoutParams layoutParams3=new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.topMargin=iv_networking.getTop()+iv_networking.getHeight()/6;
                layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_tilet1.setLayoutParams(layoutParams3);
               RelativeLayout.LayoutParams layoutParams4=new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams4.topMargin=(int)(iv_networking.getTop()+(iv_networking.getHeight()/6*4.1));
                // Unlike its neighbours this label is not centred. It sits one sixth of the
                // display width from the left, which is 180 px on a 1080 px display.
                layoutParams4.leftMargin=(screenWidth/6);
                mWifiName1.setLayoutParams(layoutParams4);
               RelativeLayout.LayoutParams layoutParams5=new RelativeLayout.LayoutParams(
                        (int) ((screenWidth-30)*0.955), (int) ((screenWidth-30)*0.3));
                layoutParams5.topMargin=iv_networking.getTop()+iv_networking.getHeight()/6*5;
                layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_to_connect.setLayoutParams(layoutParams5);

            }
        });
    }
    //选择界面
    private void initChoicePopup1() {
        View popupwindow_view = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.activity_switch, null);
        // Sized from the screenWidth and screenHeight fields. Click handling for all three views
        // goes through the shared onClickListener.
        pWindow = new PopupWindow(popupwindow_view,this.screenWidth,screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage,null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_to_ap = (ImageView) popupwindow_view.findViewById(R.id.iv_bluelight);
        iv_sta = (ImageView) popupwindow_view.findViewById(R.id.iv_greenlight);
        ImageView iback = (ImageView)popupwindow_view.findViewById(R.id.back);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        iback.setOnClickListener(onClickListener);
    }
}
