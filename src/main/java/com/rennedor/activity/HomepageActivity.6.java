package com.rennedor.activity;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.john.enjoy.R;

/**
 * Despite its name this is a Fragment. Each init method builds one full-screen popup from its own
 * layout and reassigns the shared view fields (iv_networking, iv_to_ap, iv_sta, iv_close), so
 * these fields always point at the views of the popup built most recently. The reset popup is kept
 * in pWindow1; the others all share pWindow, and building one replaces the previous one.
 */
public class HomepageActivity extends Fragment implements FragmentBackHandler {
    private View rootview;
    private ImageView iv_networking;
    private ImageView iv_to_ap;
    private ImageView iv_sta;
    private ImageView iv_close;     //关闭按钮
    private ImageView iv_home_clos;
    private PopupWindow pWindow;
    private PopupWindow pWindow1;
    private Runnable runnable;
    private int screenWidth;
    private int screenHeight;
    private boolean mLookupFail=false;

    private void initFormat() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_format, null);
        // The popup size comes from the screenWidth and screenHeight fields, not from the display
        // metrics read further down.
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
            iv_networking = (ImageView) view.findViewById(R.id.iv_networking);

            iv_to_ap = (ImageView) view.findViewById(R.id.iv_giveup);
            iv_sta = (ImageView) view.findViewById(R.id.iv_handover);
            iv_networking.setOnClickListener(onClickListener);
            iv_to_ap.setOnClickListener(onClickListener);
            iv_sta.setOnClickListener(onClickListener);
        ImageView gif_format = (ImageView) view.findViewById(R.id.gif_format);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // These locals hide the fields of the same name, and they are the values the posted
            // runnable captures.
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // The dialog image is the screen width less 30 px, and 1.4 times that tall; for a 1080
            // px screen that is 1050 by 1470.
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (screenWidth - 30), (int) ((screenWidth - 30) * 1.4));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv_networking.setLayoutParams(params);
            // The positions below use iv_networking's top and height, which read zero until it has
            // been laid out, so they are worked out in a posted runnable.
            iv_networking.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.4), (int) ((screenWidth - 30) * 0.2));
                    // getHeight() / 6 is integer division before the 4.4 factor: a height of 1470
                    // gives 245 * 4.4 = 1078, so the buttons sit about 73% of the way down the
                    // dialog image.
                    ps.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.4);
                    ps.leftMargin = screenWidth / 10;
                    iv_to_ap.setLayoutParams(ps);
                    RelativeLayout.LayoutParams ps2 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.4), (int) ((screenWidth - 30) * 0.2));
                    ps2.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.4);
                    // The id must be the one iv_to_ap was looked up by, so iv_sta sits just right
                    // of it.
                    ps2.addRule(RelativeLayout.RIGHT_OF, R.id.iv_giveup);
                    // screenWidth / 10 is integer division first: 1080 gives 108 * 0.3 = 32 px.
                    ps2.leftMargin = (int) (screenWidth / 10 * 0.3);
                    iv_sta.setLayoutParams(ps2);
                    RelativeLayout.LayoutParams ps3 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.7), (int) ((screenWidth - 30) * 0.5));
                    // A height of 1470 gives 1470 / 4 = 367, then * 0.5 = 183 px below the image
                    // top.
                    ps3.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 4 * 0.5);
                    ps3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    gif_format.setLayoutParams(ps3);
                }
            });
    }
    /**
     * Builds the reset popup in pWindow1, with a square image at 0.7 of the screen width (756 px
     * on a 1080 px screen).
     */
    private void initReset() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_reset, null);
        pWindow1 = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow1.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = (ImageView) view.findViewById(R.id.iv_networking);
        iv_networking.setOnClickListener(onClickListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (screenWidth * 0.7), (int) (screenWidth * 0.7));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(params);
        // Hide the reset popup again after three seconds
        runnable = new Runnable() {
            @Override
            public void run() {
                pWindowGone1();
            }
        };
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 3000);
    }
    /**
     * Builds the "lookup failed" popup, with a close icon, a continue-searching button and an
     * underlined text link.
     */
    private void initLookupFailed() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_lookup_stafai, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = (ImageView) view.findViewById(R.id.iv_networking);
        iv_close =(ImageView) view.findViewById(R.id.iv_home_clos);
        iv_close.setOnClickListener(onClickListener);

        iv_sta = (ImageView) view.findViewById(R.id.continue_searching);
        final TextView tv_fai = (TextView) view.findViewById(R.id.tv_fai);
        // setFlags replaces every paint flag, so anti-aliasing has to be switched back on after
        // the underline is set.
        tv_fai.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_fai.getPaint().setAntiAlias(true);
        iv_networking.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        tv_fai.setOnClickListener(onClickListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // For a 1080 px screen this is 1155 by 1312 px.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( (int)((screenWidth -30) * 1.1), (int) ((screenWidth - 30) * 1.25));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(params);
        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                // The close icon is a square a tenth of the screen width on each side.
                RelativeLayout.LayoutParams ps1 = new RelativeLayout.LayoutParams((int)(screenWidth*0.1),(int) (screenWidth*0.1));
                // This places the icon 0.22 screen widths above the point 10% down the image; with
                // width 1080 and height 1312 it is top + 131 - 237.
                ps1.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight()*0.1 - (int)(screenWidth*0.22));
                ps1.leftMargin = (int) (iv_networking.getWidth()*0.86);
                iv_close.setLayoutParams(ps1);
                RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.6), (int) ((screenWidth - 30) * 0.2));
                ps.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.8);
                ps.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_sta.setLayoutParams(ps);
                RelativeLayout.LayoutParams ps2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ps2.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.5);
                ps2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_fai.setLayoutParams(ps2);
            }
        });


    }
    /**
     * Builds the "connection failed" popup. Its underlined link is shown only after a lookup
     * failure.
     */
    private void initConnectionFailed() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_to_stafai, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = (ImageView) view.findViewById(R.id.iv_networking);

        iv_to_ap = (ImageView) view.findViewById(R.id.retutn_ap);
        iv_sta = (ImageView) view.findViewById(R.id.continue_searching);
        final TextView tv_fai = (TextView) view.findViewById(R.id.tv_fai);
        tv_fai.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_fai.getPaint().setAntiAlias(true);
        iv_networking.setOnClickListener(onClickListener);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        tv_fai.setOnClickListener(onClickListener);
        // This only ever makes the link visible. Otherwise it keeps whatever visibility
        // dialog_to_stafai declares.
        if (mLookupFail){
            tv_fai.setVisibility(View.VISIBLE);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (screenWidth - 30), (int) ((screenWidth - 30) * 1.4));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(params);
        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.4), (int) ((screenWidth - 30) * 0.2));
                // The buttons sit a little lower than in the format dialog (4.6 sixths against
                // 4.4) and just under the link at 4.3 sixths.
                ps.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.6);
                ps.leftMargin = screenWidth / 10;
                iv_to_ap.setLayoutParams(ps);
                RelativeLayout.LayoutParams ps2 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.4), (int) ((screenWidth - 30) * 0.2));
                ps2.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.6);

                ps2.addRule(RelativeLayout.RIGHT_OF, R.id.retutn_ap);
                ps2.leftMargin = (int) (screenWidth / 10 * 0.3);
                iv_sta.setLayoutParams(ps2);
                RelativeLayout.LayoutParams ps3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ps3.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.3);
                ps3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_fai.setLayoutParams(ps3);

            }
        });
    }
    /**
     * Builds the access-point popup. Its background image iv_ap_black is stored in iv_networking
     * and its "no" button in iv_to_ap, so the shared click listener sees them under those fields.
     */
    private void initApPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_to_ap, null);
        pWindow = new PopupWindow(view, screenWidth, screenHeight);
        rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_homepage, null);
        pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
        iv_networking = (ImageView) view.findViewById(R.id.iv_ap_black);
        iv_close =(ImageView) view.findViewById(R.id.iv_home_clos);
        iv_to_ap = (ImageView) view.findViewById(R.id.iv_no);
        iv_sta = (ImageView) view.findViewById(R.id.iv_return_ap);
        ImageView iv_constagif=(ImageView)view.findViewById(R.id.iv_constagif);
        iv_networking.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
        iv_to_ap.setOnClickListener(onClickListener);
        iv_sta.setOnClickListener(onClickListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (screenWidth - 30), (int) ((screenWidth - 30) * 1.4));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_networking.setLayoutParams(params);
        iv_networking.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams ps1 = new RelativeLayout.LayoutParams((int)(screenWidth*0.1),(int) (screenWidth*0.1));
                // The close icon rises 0.8 of its own size above the image top: 108 px * 0.8 = 86
                // px on a 1080 px screen.
                ps1.topMargin = (int) (iv_networking.getTop() - (int) (screenWidth*0.1)*0.8);
                ps1.leftMargin = (int) (iv_networking.getWidth()*0.9);
                iv_close.setLayoutParams(ps1);
                RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.4), (int) ((screenWidth - 30) * 0.2));
                ps.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.4);
                ps.leftMargin = screenWidth / 10;
                iv_to_ap.setLayoutParams(ps);
                RelativeLayout.LayoutParams ps2 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.4), (int) ((screenWidth - 30) * 0.2));
                ps2.topMargin = (int) (iv_networking.getTop() + iv_networking.getHeight() / 6 * 4.4);

                ps2.addRule(RelativeLayout.RIGHT_OF, R.id.iv_no);
                ps2.leftMargin = (int) (screenWidth / 10 * 0.3);
                iv_sta.setLayoutParams(ps2);
                RelativeLayout.LayoutParams ps3 = new RelativeLayout.LayoutParams((int) ((screenWidth - 30) * 0.8), (int) ((screenWidth - 30) * 0.4));
                // This is pure integer division: a height of 1470 gives 163 px below the top.
                ps3.topMargin = (int) (iv_networking.getTop()+iv_networking.getHeight()/9);
                ps3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_constagif.setLayoutParams(ps3);
            }
        });
    }
}
