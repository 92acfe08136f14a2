package com.rennedor.activity;

import android.content.Context;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.john.enjoy.R;
import com.rennedor.config.Apps;
import com.rennedor.config.SwitchConfig;
import com.rennedor.nativelibs.NativeLibs;
import com.rennedor.nativelibs.SSIDInfo;
import java.util.ArrayList;
import java.util.List;

public class HomepageActivity extends Fragment implements FragmentBackHandler{
    private RelativeLayout pop_relativelayout;//progress的主布局
    private PopupWindow pWindow;
    //邦定固件弹框
    private ImageView iv_to_bebird;
    private ImageView iv_home_clos;//版本信息关闭
    private ImageView iv_close;
    private ImageView iv_to_ap;
    private ImageView iv_sta;
    //提醒弹框
    private RelativeLayout no_tipslayout;
    private ArrayAdapter<String> mAdapter;
    private int screenWidth;
    private int screenHeight;
    private ListView listview;
    private EditText mWifiPassWord;
    private EditText mWifiName;
    //选择弹框
    private ImageView iv_networking;
    private List<String> mResParams = new ArrayList<>();
    private View rootview;//创建主布局使用

    private void initVsPopup() {
        //弹框的控件在此view中
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_vs, null);
        // Every init*Popup method replaces pWindow and rootview, so the fields always refer to the
        // popup built most recently.
        pWindow = new PopupWindow(contentView, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);//创建主Activity布局
        // 這行代碼是把該彈窗口之外所有的區域設定為透明,免得還要設定背景透明
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        ((ImageView) contentView.findViewById(R.id.iv_home_clos)).setOnClickListener(onClickListener);
        TextView tv_vs= (TextView) contentView.findViewById(R.id.tv_vs);
        // The version string is read each time the popup is built, so it reflects the installed
        // package.
        tv_vs.setText("Version:"+ SwitchConfig.getVersionName(getActivity()));
    }

    private void initChoicePopup() {
        //弹框的控件在此view中
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_lampguide, null);
        pWindow = new PopupWindow(contentView, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);//创建主Activity布局
        // 這行代碼是把該彈窗口之外所有的區域設定為透明,免得還要設定背景透明
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = contentView.findViewById(R.id.black);
        iv_to_ap = contentView.findViewById(R.id.iv_bluelight);
        iv_sta = contentView.findViewById(R.id.iv_greenlight);
        final RelativeLayout relayoublack = contentView.findViewById(R.id.relayoublack);
        final ImageView iv_equipment = contentView.findViewById(R.id.iv_equipment);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        iv_networking.setOnClickListener(onClickListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int widthPixels = dm.widthPixels;
        final  int heightPixels = dm.heightPixels;
       // The container is a square 90% of (width - 30). For example, a width of 1080 gives 1050 *
       // 0.9 = 945 px on each side.
       RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams((int)((widthPixels-30)*0.9),(int)((widthPixels-30)*0.9));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relayoublack.setLayoutParams(layoutParams);
        // post() delays the sizing until after the container has been laid out, so getHeight() and
        // getLeft() return real values; called directly here before the first layout, they would
        // return 0.
        relayoublack.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int)((widthPixels-30)*0.6),(int)((widthPixels-30)*0.4));
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams1.topMargin = (int)(relayoublack.getHeight()*0.1);
                iv_networking.setLayoutParams(layoutParams1);
                // (widthPixels - 30) / 2 is integer division before the multiply. For example,
                // 1050 / 2 = 525, which gives 472 x 105 px; an odd width loses the half pixel.
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int)((widthPixels-30)/2*0.9),(int)((widthPixels-30)/2*0.2));
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams2.topMargin = relayoublack.getHeight()/2;
                iv_equipment.setLayoutParams(layoutParams2);
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((int)((widthPixels-30)*0.4),(int)((widthPixels-30)*0.2));
                // getHeight()/2 is also integer division. For example, a height of 945 gives 472 *
                // 1.4 = 660 px.
                layoutParams3.topMargin = (int)(relayoublack.getHeight()/2*1.4);
                // The integer division truncates at each step. For example, getLeft() = 67 gives
                // 16 * 2 = 32, not 33.5.
                layoutParams3.leftMargin = relayoublack.getLeft()/4*2;
                iv_to_ap.setLayoutParams(layoutParams3);
                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams((int)((widthPixels-30)*0.4),(int)((widthPixels-30)*0.2));
                layoutParams4.topMargin = (int)(relayoublack.getHeight()/2*1.4);
                // This button sits to the right of the view with id iv_bluelight. The rule only
                // works while iv_to_ap keeps that id and has the same RelativeLayout parent.
                layoutParams4.addRule(RelativeLayout.RIGHT_OF,R.id.iv_bluelight);
                // For example, a width of 1080 gives 108 * 0.3 = 32 px of gap.
                layoutParams4.leftMargin =(int) (widthPixels/10*0.3);
                iv_sta.setLayoutParams(layoutParams4);
            }
        });
    }

    private void initWifiPopup() {
        //弹框的控件在此view中
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.dialog_wifipassword, null);
        pWindow = new PopupWindow(contentView, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);//创建主Activity布局
        // 這行代碼是把該彈窗口之外所有的區域設定為透明,免得還要設定背景透明
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = contentView.findViewById(R.id.iv_connect_sta_back);
        RelativeLayout relativeLayout = contentView.findViewById(R.id.pop_wifi);
        relativeLayout.setOnClickListener(onClickListener);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_home_clos);
        iv_to_ap = contentView.findViewById(R.id.iv_ap);
        mWifiName = (EditText) contentView.findViewById(R.id.iv_wifi_name);
        mWifiPassWord = (EditText) contentView.findViewById(R.id.iv_wifi_password);
        iv_sta = contentView.findViewById(R.id.iv_connect_sta);
        iv_networking.setOnClickListener(onClickListener);
        mWifiName.setOnClickListener(onClickListener);
        mWifiPassWord.addTextChangedListener(textWatcher);
        iv_close.setOnClickListener(onClickListener);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        iv_networking.setOnClickListener(onClickListener);
        listview = (ListView) contentView.findViewById(R.id.listview);
        // Cleared before the worker thread starts, so names from an earlier popup are not shown
        // again.
        mResParams.clear();
        ImageView iv_constagif = contentView.findViewById(R.id.iv_constagif);
        // The SSID list is fetched on a worker thread so the native call does not block the UI
        // thread. Message 1007 is sent only when the call returns non-null; on null nothing is
        // sent and the list stays empty because it was cleared above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SSIDInfo[] ssidInfos = NativeLibs.nativeCmdSendGetSSIDList(Apps.gIpAddr);
                if (ssidInfos != null) {
                    for (int i = 0; i < ssidInfos.length; i++) {
                        mResParams.add(ssidInfos[i].essid);
                        Log.e("SelectActivity", "ssid" + ssidInfos[i].essid);
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = 1007;
                    handler.sendMessage(msg);
                }
            }
        }).start();
        // The adapter wraps mResParams itself, so the names the worker thread adds become visible
        // once the adapter is told the data changed.
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                mResParams);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes mResParams directly, because that is the same list the
                // adapter shows.
                mWifiName.setText(mResParams.get(position));
                listview.setVisibility(View.GONE);
            }
        });
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // These locals shadow the screenWidth and screenHeight fields. The PopupWindow above was
        // sized from the fields, not from these values.
        final int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;
        // The background image is (width - 30) wide and 1.4 times that tall. For example, a width
        // of 1080 gives 1050 x 1470 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth-30, (int) ((screenWidth -30)*1.4));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(layoutParams);
        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int)(screenWidth*0.1), (int) (screenWidth* 0.1));
                // This places the close button so it overlaps the top edge of the image. For
                // example, a width of 1080 makes it 108 px square, with its top 97 px above the
                // image.
                layoutParams1.topMargin = (int) (iv_networking.getTop() - (int) (screenWidth*0.1)*0.9);
                // For example, (1050 / 6) * 5.3 = 175 * 5.3 = 927 px from the left.
                layoutParams1.leftMargin = (int) (((screenWidth -30)/6)*5.3);
                iv_close.setLayoutParams(layoutParams1);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) ((screenWidth-30)*0.4), (int) ((screenWidth-30)*0.2));
                layoutParams2.topMargin = (int) (iv_networking.getTop() + (iv_networking.getHeight()/6*4.9));
                layoutParams2.leftMargin = (int) (screenWidth/10);
                iv_to_ap.setLayoutParams(layoutParams2);
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((int) ((screenWidth-30)*0.4), (int) ((screenWidth-30)*0.2));
                layoutParams3.topMargin = (int) (iv_networking.getTop() + (iv_networking.getHeight()/6*4.9));
                // This rule depends on iv_to_ap carrying the id iv_ap within the same parent.
                layoutParams3.addRule(RelativeLayout.RIGHT_OF,R.id.iv_ap);
                layoutParams3.leftMargin =(int) (screenWidth/10*0.3);
                iv_sta.setLayoutParams(layoutParams3);
                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams((int) ((screenWidth-30)*0.9), (int) ((screenWidth-30)*0.12));
                // The top is derived from the screen height, not from the image. For example, a
                // height of 1920 gives 1066 px.
                layoutParams4.topMargin = (int) (screenHeight/1.8);
                layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mWifiName.setLayoutParams(layoutParams4);
                RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams((int) ((screenWidth-30)*0.9), (int) ((screenWidth-30)*0.12));
                layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The password field is placed below the view with id iv_wifi_name, which is
                // mWifiName. The 50 px gap is fixed and does not scale with the screen.
                layoutParams5.addRule(RelativeLayout.BELOW,R.id.iv_wifi_name);
                layoutParams5.topMargin = 50;
                mWifiPassWord.setLayoutParams(layoutParams5);
                RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams((int) ((screenWidth-30)*0.9), (int) ((screenWidth-30)*0.5));
                layoutParams6.addRule(RelativeLayout.BELOW,R.id.iv_wifi_name);
                layoutParams6.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The animation is centered across the top edge of the background image. For
                // example, a width of 1080 gives 840 x 420 px.
                RelativeLayout.LayoutParams layoutParams7 =new RelativeLayout.LayoutParams((int) ((screenWidth-30)*0.8), (int) ((screenWidth-30)*0.4));
                layoutParams7.topMargin = iv_networking.getTop();
                layoutParams7.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_constagif.setLayoutParams(layoutParams7);
            }
        });

    }
    //智能弹窗口progress_1
    private ImageView imageview_progress_spinner1;//背景
    private void initPopupPhotoinfo1() {
        //弹框的控件在此view中
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_progress, null);
        pWindow = new PopupWindow(contentView, screenWidth, screenHeight);

        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);//创建主Activity布局
        // 這行代碼是把該彈窗口之外所有的區域設定為透明,免得還要設定背景透明
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        imageview_progress_spinner1 = (ImageView) contentView.findViewById(R.id.imageview_progress_spinner1);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_home_clos);
        imageview_progress_spinner1.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        pop_relativelayout = (RelativeLayout) contentView.findViewById(R.id.pop_relativelayout);
        pop_relativelayout.setOnClickListener(onClickListener);
        iv_to_bebird = (ImageView) contentView.findViewById(R.id.iv_to_bebird);
        iv_to_bebird.setOnClickListener(onClickListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;
        // For example, a width of 1080 gives a 1050 x 1470 px background.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth-30,(int) ((screenWidth-30)*1.4));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageview_progress_spinner1.setLayoutParams(layoutParams);
        imageview_progress_spinner1.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams((int)(screenWidth*0.1), (int) (screenWidth* 0.1));
                layoutParams5.topMargin = (int) (imageview_progress_spinner1.getTop() + imageview_progress_spinner1.getHeight() / 6.4);
                // The close button is offset from the image's own left edge. For example, a width
                // of 1050 gives (1050 / 7) * 6.15 = 922 px past getLeft().
                layoutParams5.leftMargin = (int) (imageview_progress_spinner1.getLeft() + (imageview_progress_spinner1.getWidth() / 7) * 6.15);
                iv_close.setLayoutParams(layoutParams5);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int)((screenWidth-30)*0.7), (int) ((screenWidth-30)*0.2));
                // For example, a height of 1470 gives 245 * 4.3 = 1053 px below the image top.
                layoutParams2.topMargin = (int) (imageview_progress_spinner1.getTop() + (imageview_progress_spinner1.getHeight()/6*4.3));
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_to_bebird.setLayoutParams(layoutParams2);
            }
        });
    }
    //保存checkbox状态
    private CheckBox iv_checkbox;
    //提醒弹框
    private ImageView iv_shutdown_tips;
    private ImageView iv_shutdow_clos;
    private RelativeLayout iv_shutdown_tips_Layout;
    private ImageView iv_cancel;
    private ImageView iv_determine;
    private void initshutdownPopup() {
        //弹框的控件在此view中
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.dialog_shutdown, null);
        pWindow = new PopupWindow(contentView, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);//创建主Activity布局
        // 這行代碼是把該彈窗口之外所有的區域設定為透明,免得還要設定背景透明
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_shutdown_tips = (ImageView) contentView.findViewById(R.id.iv_shutdown_tips);
        iv_shutdow_clos = (ImageView) contentView.findViewById(R.id.iv_shutdow_clos);
        iv_shutdow_clos.setOnClickListener(onClickListener);
        no_tipslayout = contentView.findViewById(R.id.no_tipslayout);
        iv_shutdown_tips_Layout = contentView.findViewById(R.id.iv_shutdown_tips_Layout);
        iv_cancel = contentView.findViewById(R.id.iv_cancel);
        iv_determine = contentView.findViewById(R.id.iv_determine);
        iv_cancel.setOnClickListener(onClickListener);
        iv_determine.setOnClickListener(onClickListener);
        iv_checkbox = contentView.findViewById(R.id.iv_checkbox);
        // The saved state is applied before the listener is attached, so this initial setChecked
        // does not call setCheckbox and write the same value back.
        iv_checkbox.setChecked(getCheckbox());
        iv_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setCheckbox(isChecked);
            }
        });
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;

        // The tips image is almost square. For example, a width of 1080 gives 1050 x 1071 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(screenWidth-30),(int) ((screenWidth-30)*1.02));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_shutdown_tips.setLayoutParams(layoutParams);
        iv_shutdown_tips.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The no-tips row starts 1/6.4 of the image width in from its left edge. For
                // example, 1050 / 6.4 = 164 px.
                layoutParams2.leftMargin = (int) (iv_shutdown_tips.getLeft() + (iv_shutdown_tips.getWidth()/6.4));
                layoutParams2.topMargin = (int) (iv_shutdown_tips.getTop() + (iv_shutdown_tips.getHeight()/2*1.2));
                no_tipslayout.setLayoutParams(layoutParams2);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams1.topMargin = iv_shutdown_tips.getTop();
                // Unlike the other offsets, this one is taken from the screen width and not the
                // image's getLeft(). For example, (1050 / 6) * 5.6 = 980 px.
                layoutParams1.leftMargin = (int) (((screenWidth - 30) / 6) * 5.6);
                iv_shutdow_clos.setLayoutParams(layoutParams1);
                RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams((int) (iv_shutdown_tips.getWidth()*0.9), (int) ((iv_shutdown_tips.getWidth()*0.2)));
                layoutParams6.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams6.topMargin = (int) (iv_shutdown_tips.getTop() + (iv_shutdown_tips.getHeight()/2*1.3));
                iv_shutdown_tips_Layout.setLayoutParams(layoutParams6);
                // Each button is 0.9 / 2.5 of the image width. For example, 1050 gives 378 x 210
                // px, and the two buttons side by side (756 px) fit inside the 945 px row.
                RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams((int) (iv_shutdown_tips.getWidth()*0.9/2.5), (int) ((iv_shutdown_tips.getWidth()*0.2)));
                iv_cancel.setLayoutParams(layoutParams7);
                RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams((int) (iv_shutdown_tips.getWidth()*0.9/2.5), (int) ((iv_shutdown_tips.getWidth()*0.2)));
                // The determine button follows cancel through the id iv_cancel, so both views must
                // share the row layout as their parent.
                layoutParams8.addRule(RelativeLayout.RIGHT_OF,R.id.iv_cancel);
                iv_determine.setLayoutParams(layoutParams8);

            }
        });
    }
}
