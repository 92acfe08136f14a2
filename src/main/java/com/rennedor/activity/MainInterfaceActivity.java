/*
 * The activity runs full-screen, wires the bottom buttons and on creation shows the home fragment
 * in main_framelayout. All buttons share one click listener: three of them start other activities,
 * the personal button goes through showFragment, and a close image dismisses the version popup.
 * showFragment hides every known fragment and then adds or shows the requested one in a single
 * transaction, so at most one of them stays visible. Back presses go to BackHandlerHelper first,
 * and only the first window focus change is passed to the home fragment. A background thread can
 * send a UDP request and store two reply bytes in power.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.john.enjoy.R;
import com.rennedor.config.BackHandlerHelper;
import com.rennedor.config.SwitchConfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Hosts the home fragment in main_framelayout; the tab buttons open other activities, and the
 * personal button shows the personal fragment in its place.
 */
public class MainInterfaceActivity extends AppCompatActivity {

	public static final int FRAGMENT_ONE = 0X00;

	public static final int FRAGMENT_TWO = 0X01;

	public static final int FRAGMENT_Three = 0X02;

	public static final int FRAGMENT_Four = 0X03;

	/**
	 * Created on the first showFragment(FRAGMENT_ONE) and then only shown or hidden.
	 */
	private Fragment home_fragment;

	/**
	 * Replaced by a new instance whenever the previous one is no longer added.
	 */
	private Fragment personal_fragment;

	private Fragment help_fragment;

	private Fragment gallery_fragment;

	private RadioGroup radioGroup;

	private RadioButton btn_home;

	private RadioButton btn_personal;

	private RadioButton btn_gallery;

	private RadioButton btn_help;

	/**
	 * Set in onCreate; showFragment and hideFragment need it, so neither may run before onCreate.
	 */
	public FragmentManager fragmentManager;

	/**
	 * Stays null until initVsPopup runs; pWindowGone checks for that.
	 */
	private PopupWindow pWindow;

	/**
	 * A separately inflated copy of the main layout, used only as the anchor for showAtLocation.
	 */
	private View rootview;

	/**
	 * True until the first onWindowFocusChanged call.
	 */
	private boolean flag = true;

	private int screenWidth;

	private int screenHeight;

	/**
	 * Both written by the background thread in receiveMessage.
	 */
	DatagramSocket ds;

	DatagramPacket dp;

	/**
	 * Holds two unsigned reply bytes joined by a dash, such as "30-200".
	 */
	private String power;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main_interface);
		radioGroup = findViewById(R.id.radiogroup);
		btn_home = findViewById(R.id.btn_home);
		btn_gallery = findViewById(R.id.btn_gallery);
		btn_help = findViewById(R.id.btn_help);

		btn_personal = findViewById(R.id.btn_personal);
		// The listener tells these buttons apart by view id.
		btn_personal.setOnClickListener(clickListener);
		btn_gallery.setOnClickListener(clickListener);
		btn_home.setOnClickListener(clickListener);
		btn_help.setOnClickListener(clickListener);

		fragmentManager = getSupportFragmentManager();
		initListener();
		// The popup later uses this size, so it covers the whole display.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		getIntent().getIntExtra("toplay", 0);
		showFragment(FRAGMENT_ONE);
	}

	/**
	 * iv_home_clos lives in the popup layout and is wired in initVsPopup.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_home_clos:
				pWindowGone();
				break;
			case R.id.btn_home:
				startIntent(MainInterfaceActivity.this, ShoppingAvtivity.class);
				break;
			case R.id.btn_gallery:
				startIntent(MainInterfaceActivity.this, PlaybackActivity.class);
				break;
			case R.id.btn_help:
				startIntent(MainInterfaceActivity.this, HelpActivity.class);
				break;
			case R.id.btn_personal:
				// The personal fragment opens the version popup itself when created
				showFragment(FRAGMENT_TWO);
				break;
			}
		}
	};

	private Handler handler = new Handler();

	private void initListener() {
		// Selection changes do nothing here; button clicks are handled by clickListener.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			}
		});
	}

	/**
	 * @param mActivity
	 *            当前Activity
	 * @param mClass
	 *            目的Activity
	 */
	private void startIntent(Activity mActivity, Class<?> mClass) {
		// Only this activity starts the intent; mActivity serves just as its Context.
		startActivity(new Intent(mActivity, mClass));

	}

	private void initVsPopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.activity_vs, null);
		// Sized to the full screen, so the popup overlays everything.
		pWindow = new PopupWindow(contentView, screenWidth, screenHeight);
		rootview = LayoutInflater.from(this).inflate(R.layout.activity_main_interface, null);
		pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
		ImageView iv_home_clos = contentView.findViewById(R.id.iv_home_clos);
		iv_home_clos.setOnClickListener(clickListener);
		TextView tv_vs = contentView.findViewById(R.id.tv_vs);
		tv_vs.setText("Version:" + SwitchConfig.getVersionName(this));
	}

	/**
	 * initVsPopup must run first, because pWindow and rootview are null until then.
	 */
	private void showPopupWindow() {
		pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
		pWindow.setFocusable(false);
		// With a background drawable set, touches outside the popup dismiss it.
		pWindow.setOutsideTouchable(true);
		pWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
		pWindow.update();
		pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Does nothing when the popup was never built or is already hidden.
	 */
	private void pWindowGone() {
		if (pWindow != null) {
			if (pWindow.isShowing())
				pWindow.dismiss();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		// Forward only the first focus change to the home fragment
		if (flag) {
			flag = false;

			// instanceof is false for null, so a missing home fragment is skipped.
			if (home_fragment instanceof FragmentBackHandler) {
				((FragmentBackHandler) home_fragment).onWindowFocusChanged(hasFocus);
			}
		}
	}

	@Override
	public void onBackPressed() {

		// The helper returns true when a fragment consumed the press; otherwise the default pops
		// the personal fragment's back stack entry or finishes the activity.
		if (!BackHandlerHelper.handleBackPress(this)) {
			super.onBackPressed();
			Log.e("handleBackPress", "handleBackPress");
		}
	}

	/**
	 * 显示碎片
	 * 
	 * @param position
	 *            碎片的序号
	 */
	public void showFragment(int position) {
		// Hiding and then adding or showing in one transaction keeps fragments from overlapping.
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		hideFragment(fragmentTransaction);
		// Positions other than FRAGMENT_ONE and FRAGMENT_TWO only hide the existing fragments.
		switch (position) {
		case FRAGMENT_ONE:
			// First call adds the fragment; every later call only shows the kept instance.
			if (home_fragment == null) {
				home_fragment = HomepageActivity.newInstance();
				fragmentTransaction.add(R.id.main_framelayout, home_fragment);
			} else {
				fragmentTransaction.show(home_fragment);
			}
			break;
		case FRAGMENT_TWO:
			// Added on the back stack: Back pops it (removing it) and shows the home fragment
			// again, so a later tap adds a new one.
			if (personal_fragment == null || !personal_fragment.isAdded()) {
				personal_fragment = PersonalActivity.newInstance();
				fragmentTransaction.add(R.id.main_framelayout, personal_fragment);
				fragmentTransaction.addToBackStack(null);
			} else {
				fragmentTransaction.show(personal_fragment);
			}
			break;
		}
		// commit schedules the transaction to run on the main thread.
		fragmentTransaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void receiveMessage() {
		// Network calls on the main thread raise NetworkOnMainThreadException, so the exchange
		// runs on its own thread.
		new Thread() {
			public void run() {
				byte[] msg = new byte[12];
				msg[0] = (byte) 0x88;
				msg[1] = 0x08;
				try {
					InetAddress address = InetAddress.getByName("192.168.10.123");

					// The same packet is used to send and receive, so the reply overwrites msg and
					// sets the length, at most 12 bytes.
					dp = new DatagramPacket(msg, 12, address, 50000);
					ds = new DatagramSocket();

					/* 发送数据包 */
					ds.send(dp);
					// Blocks until a datagram arrives, because no timeout is set.
					ds.receive(dp);
					new String(dp.getData(), 0, dp.getLength());
					if (dp.getData().length > 11) {
						// Bytes 8 and 10 are read unsigned, e.g. 0x1E and (byte) 0xC8 give
						// "30-200".
						power = byteToInt(dp.getData()[8]) + "-" + byteToInt(dp.getData()[10]);
					}
				} catch (SocketException e) {
					// On failure the stack trace is printed and power keeps its earlier value.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * Converts a signed byte to its unsigned value, 0 to 255: (byte) 0xC8 is -56 and becomes 256 -
	 * 56 = 200, while 0x7F stays 127.
	 */
	public static int byteToInt(byte b) {
		int value = 0;
		value = b;
		if (value < 0) {
			value = 256 + value;
		}
		return value;
	}

	/**
	 * 隐藏所有的Fragment，避免Fragment的重叠
	 * 
	 */
	public void hideFragment(FragmentTransaction fragmentTransaction) {
		// Null fragments are skipped; hidden ones stay added and keep their state.
		if (home_fragment != null) {
			fragmentTransaction.hide(home_fragment);
		}
		if (gallery_fragment != null) {
			fragmentTransaction.hide(gallery_fragment);
		}
		if (help_fragment != null) {
			fragmentTransaction.hide(help_fragment);
		}
		if (personal_fragment != null) {
			fragmentTransaction.hide(personal_fragment);
		}
	}
}
