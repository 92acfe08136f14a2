/*
 * Shows the photos and videos found under the chosen storage root on a two-page ViewPager, with
 * one grid per page, and lets the user open, select, delete and share them. loadImage picks
 * built-in or external storage, and a worker thread rescans DCIM/Photos and DCIM/Videos into the
 * shared lists. It then sends SCAN_OK to the main-thread handler, which builds fresh checkbox
 * adapters over those lists. Selection lives in each item's checkbox flag, so select-all, batch
 * delete and share walk photosLists or videoLists, and isVideoPage decides which one. The same
 * handler is installed on Apps.cmdSocket, where it turns status reports into battery and low-power
 * values held in Apps and HomepageActivity.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.john.enjoy.R;
import com.rennedor.config.Apps;
import com.rennedor.config.PathConfig;
import com.rennedor.config.PhotosList;
import com.rennedor.config.SwitchConfig;
import com.rennedor.config.VideoList;
import com.rennedor.images.ConnectHUD;
import com.rennedor.images.ConnectHUD1;
import com.rennedor.images.ConnectHUD2;
import com.rennedor.images.MyImageTextView;
import com.rennedor.images.PhotosAdapter;
import com.rennedor.images.PhotosCheBoxAdapter;
import com.rennedor.images.VideosAdapter;
import com.rennedor.images.VideosCheBoxAdapter;
import com.rennedor.images.ZProgressHUD;
import com.rennedor.nativelibs.CmdSocket;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 相册显示主界面
 * 
 */
public class PlaybackActivity extends Activity {

	/**
	 * Tab indicator under the two page titles; it is scaled to one tab's width and slides between
	 * them when the page changes.
	 */
	private ImageView cursor;
	private TextView t1, t2;
	private ViewPager mPager;// 页卡内容
	private List<View> listViews;

	private static final String TAG = "PlaybackActivity";
	private ImageView left, right;
	private GridView gd_Photos, gd_Videos;
	private TextView iv_playback_deleteall;
	private List<String> mSelectedphotosList = new ArrayList<String>();
	private List<String> mSelectedvideosList = new ArrayList<String>();
	private PhotosCheBoxAdapter mPhptoCheBoxAdapter;
	private VideosCheBoxAdapter mVideosCheBoxAdapter;
	/**
	 * Action the broadcast receiver below listens for; sending it makes this screen redraw its
	 * photo grid.
	 */
	public final static String ACTION_DELETE_PHOTO = "com.action.send.ACTION_DELETE_PHOTO";
	private ProgressDialog mProgressDialog;
	/**
	 * Sent by the scan thread once the lists are replaced; handled on the main thread, where the
	 * grids get new adapters.
	 */
	private static final int SCAN_OK = 0;
	private TextView txt_Playback_Actionbar, no_poots, no_vodeo;
	private RelativeLayout layout_Actionbar;
	private ImageView iv_Actionbar_Back, iv_Actionbar_More, imageview_progress_spinner1;

	private PopupWindow pWindowMenu;

	private TextView iv_playback_Batchdelete;

	private MyImageTextView mShare;

	private PhotosAdapter mPhotosAdapter;

	/**
	 * Filled only after layout by a post in initImageView and used as the vertical offset of the
	 * storage menu, so the menu opens just below the action bar; it is zero until that post runs.
	 */
	private int layout_Actionbar_Height;

	private SwitchConfig mSwitchConfig;

	private ImageView iv_close, iv_to_bebird;
	private LinearLayout linearLayout;

	private int screenWidth;
	private int screenHeight;
	private ArrayList<HashMap<String, String>> list1 = new ArrayList<HashMap<String, String>>();
	private boolean hasGerResolution = false;

	private SimpleAdapter mAdapter;
	private CmdSocket.CmdParams mCmdParams;
	/**
	 * Static, so these lists outlive this screen. The scan thread replaces both references, grid
	 * clicks and deletions index them by position, and each photo deletion removes the same index
	 * from photoList as from photosLists.
	 */
	public static List<PhotosList> photosLists = new ArrayList<PhotosList>();
	public static List<String> photoList = new ArrayList<String>();
	private VideosAdapter mVideosAdapter;
	private List<Integer> batVals = new ArrayList<Integer>();
	Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	List<Integer> list2 = new ArrayList<Integer>();
	private boolean isEditStatus;
	private int count = 0;
	private ZProgressHUD progressHUD = null;
	private ConnectHUD connectHUD = null;
	private ConnectHUD1 connectHUD1 = null;
	private ConnectHUD2 connectHUD2 = null;

	/**
	 * Starts false; while it is false, shutdown() builds a new CmdParams for its second send.
	 */
	private boolean shutdown = false;

	private int flag;
	int index;
	private List<VideoList> videoLists = new ArrayList<VideoList>();

	private int offset = 0; // 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	/**
	 * 0 for built-in and 1 for external storage, matching the menu row positions. loadImage sets
	 * it, and the menu compares against it to skip reloading the storage already shown.
	 */
	private int currSdcardItem = 0;
	private List<String> videoList = new ArrayList<String>();
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * Counters for the status-bit debounce in the handler; being static they carry over between
	 * instances of this screen for as long as the process lives.
	 */
	private static int tenPercentCount = 0;
	private static int fivePercentCount = 0;
	private static int tenPercentClearCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playback);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		register();
		mSwitchConfig = new SwitchConfig(PlaybackActivity.this);
		// This value of flag is overwritten in onBackPressed by the toplay extra before anything
		// reads it.
		flag = getIntent().getIntExtra("home", 0);
		// initImageView posts loadImage, so the first scan starts only after onCreate returns; by
		// then InitViewPager has created the grids that SCAN_OK fills.
		initImageView();
		initTextView();
		InitViewPager();// 页卡的多页

		// Routes messages from the shared command socket to this screen's handler, so messages 39
		// and 48 arrive here while it is active.
		Apps.cmdSocket.setHandler(handler);
	}

	/**
	 * Built without an explicit looper while the activity is constructed, so it runs on the main
	 * thread; it serves both the scan thread and the command socket.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 39:// 充电状态
				count = 0;
				// msg.obj must hold an Integer level because it is unboxed here; msg.arg1 carries
				// the status bits used below.
				int battery = (Integer) msg.obj;
				count = 0;
				// With CmdSocket.newEquipment set, the status bits in arg1 drive the flags;
				// otherwise the else branch works from the level alone.
				if (CmdSocket.newEquipment) {
					String padding = "";
					int status = msg.arg1;
					String bits = HomepageActivity.toBinaryString(status);
					// Left-padding to eight characters keeps every fixed offset from the end in
					// range; a three-character result such as "101" becomes "00000101".
					if (bits.length() < 8) {
						for (int i = 0; i < 8 - bits.length(); i++) {
							padding += "0";
						}
						bits = padding + bits;
					}
					Log.e(TAG, "strState" + bits + "**" + bits.substring(bits.length()-3));
					Log.e(TAG, "strState---" + status);
					// Bit 7 of the padded string is only logged.
					if ("1".equals(bits.substring(bits.length()-8,bits.length()-7))) {
						Log.e(TAG, "无电即将关机 ");
					}
					// Bit 4 must be seen in three reports in a row before mFivePercent is set. Any
					// report without it resets fivePercentCount and clears mFivePercent at once.
					if ("1".equals(bits.substring(bits.length()-5,bits.length()-4))) {
						Log.e(TAG, "ret==== < 5 ");
						fivePercentCount++;
						if (fivePercentCount == 3) {
							Apps.mFivePercent = true;
							Apps.mTenPercent = false;
							fivePercentCount = 0;
							if (Apps.mLowPower2 && Apps.mCharging) {
								Apps.mLowPower2 = false;
								Apps.mLowPower10 = false;
								Apps.mLowPower = false;
							}
						}
					} else {
						Log.e(TAG, "ret====///");
						fivePercentCount = 0;
						Apps.mFivePercent = false;
					}
					// Bit 3 likewise needs three reports in a row for mTenPercent. tenPercentClearCount is
					// not reset when the bit is present, so mTenPercent is cleared on every third
					// report without it, whether or not those reports are consecutive.
					if ("1".equals(bits.substring(bits.length()-4,bits.length()-3))) {
						Log.e(TAG, "ret==== < 10 ");
						tenPercentCount++;
						if (tenPercentCount == 3) {
							Apps.mTenPercent = true;
							Apps.mFivePercent = false;
							tenPercentCount = 0;
							if (Apps.mLowPower10 && Apps.mCharging) {
								Apps.mLowPower10 = false;
								Apps.mLowPower = false;
							}
						}
					} else {
						Log.e(TAG, "ret====///");
						tenPercentCount = 0;
						tenPercentClearCount++;
						if (tenPercentClearCount == 3) {
							Apps.mTenPercent = false;
							tenPercentClearCount = 0;
						}
					}
					// Bits 2 and 1 are only logged and change no state.
					if ("1".equals(bits.substring(bits.length()-3,bits.length()-2))) {
						Log.e(TAG, "镜头LED亮");
					}
					if ("1".equals(bits.substring(bits.length()-2,bits.length()-1))) {
						Log.e(TAG, "充满电");
					}
					// Bit 0 set clears Apps.mCharging and resets tenPercentCount. Bit 0 clear sets
					// Apps.mCharging and recomputes the displayed values from the level.
					if ("1".equals(bits.substring(bits.length()-1))) {
						Log.e(TAG, "USB充电");
						Apps.mCharging = false;
						tenPercentCount = 0;
					} else {
						Apps.mCharging = true;
						// At 100 or more, tvMin is fixed (90 for logo 1 or 2, otherwise 68) and
						// tvBattery keeps its previous value.
						if (battery >= 100) {
							if (HomepageActivity.logo == 1 || HomepageActivity.logo == 2) {
								HomepageActivity.tvMin = 90;
							} else {
								HomepageActivity.tvMin = 68;
							}
						} else {
							// Example, logo 1 and level 50: (50 - 20) * 0.665 + 37 = 56.95, cast
							// to 56. Logo 0 and level 10: 15 * 10 / 20 = 7 by integer division. At
							// level 20 both branches give the same value (37 or 15), so the scale
							// has no jump there.
							int tvMin = 0;
							if (HomepageActivity.logo == 1 || HomepageActivity.logo == 2) {
								if (battery >= 20) {
									tvMin = (int) ((battery - 20) * 0.665 + 37);
								} else {
									tvMin = 37 * battery / 20;
								}
							} else {
								if (battery >= 20) {
									tvMin = (int) ((battery - 20) * 0.665 + 15);
								} else {
									tvMin = 15 * battery / 20;
								}
							}
							HomepageActivity.tvBattery = battery;
							HomepageActivity.tvMin = tvMin;
							// In this branch a level above 30 only re-arms the three low-power
							// flags; nothing here clears them.
							if (battery > 30) {
								Apps.mLowPower = true;
								Apps.mLowPower2 = true;
								Apps.mLowPower10 = true;
							}
						}
					}
				} else {
					// Same tvMin scale as the branch above, applied on every report.
					if (battery >= 100) {
						if (HomepageActivity.logo == 1 || HomepageActivity.logo == 2) {
							HomepageActivity.tvMin = 90;
						} else {
							HomepageActivity.tvMin = 68;
						}
					} else {
						int tvMin = 0;
						if (HomepageActivity.logo == 1 || HomepageActivity.logo == 2) {
							if (battery >= 20) {
								tvMin = (int) ((battery - 20) * 0.665 + 37);
							} else {
								tvMin = 37 * battery / 20;
							}
						} else {
							if (battery >= 20) {
								tvMin = (int) ((battery - 20) * 0.665 + 15);
							} else {
								tvMin = 15 * battery / 20;
							}
						}
						HomepageActivity.tvBattery = battery;
						HomepageActivity.tvMin = tvMin;
						// Level 2 with mLowPower2 set clears all three flags. Level 8 with
						// mLowPower10 set clears mLowPower and mLowPower10 but leaves mLowPower2.
						// Levels 21 to 30 change nothing, so a flag cleared at a low level is set
						// again only once the level passes 30.
						if (battery <= 20) {
							if (battery <= 2 && Apps.mLowPower2) {
								Apps.mLowPower = false;
								Apps.mLowPower2 = false;
								Apps.mLowPower10 = false;
							} else if (battery <= 10 && Apps.mLowPower10) {
								Apps.mLowPower = false;
								Apps.mLowPower10 = false;
							}
						} else if (battery > 30) {
							Apps.mLowPower2 = true;
							Apps.mLowPower10 = true;
							Apps.mLowPower = true;
						}
					}
				}
				break;

			// Runs after getPhotoVideoList has replaced the list references. The new adapters are
			// built over the current list objects rather than the ones the previous adapters were
			// given.
			case SCAN_OK:
				// 关闭进度条
				if (mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				mPhptoCheBoxAdapter = new PhotosCheBoxAdapter(PlaybackActivity.this, photosLists, gd_Photos);
				gd_Photos.setAdapter(mPhptoCheBoxAdapter);
				// Each page's empty label is shown only when its list has no items.
				if (photosLists.size() == 0 || photosLists == null) {
					no_poots.setVisibility(View.VISIBLE);
				} else {
					no_poots.setVisibility(View.GONE);
				}
				mVideosCheBoxAdapter = new VideosCheBoxAdapter(PlaybackActivity.this, videoLists, gd_Videos);
				gd_Videos.setAdapter(mVideosCheBoxAdapter);
				if (videoLists.size() == 0 || videoLists == null) {
					no_vodeo.setVisibility(View.VISIBLE);
				} else {
					no_vodeo.setVisibility(View.GONE);
				}
				break;

			// On the video page (isVideoPage) one video goes out as ACTION_SEND with a
			// single stream, several as ACTION_SEND_MULTIPLE; photos always use
			// ACTION_SEND_MULTIPLE. Every branch reads imageUris.get(0), so the list must hold at
			// least one URI when message 48 arrives.
			case 48:
				if (isVideoPage) {
					if (imageUris.size() != 1) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_SEND_MULTIPLE);
						Log.e(TAG, "file uri" + imageUris.get(0));
						intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.setType("video/*");
						intent.putExtra(Intent.EXTRA_STREAM, imageUris);
						startActivity(Intent.createChooser(intent, ""));

					} else {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_SEND);
						Log.e(TAG, "file uri" + imageUris.get(0));
						intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.setType("video/*");
						intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
						startActivity(Intent.createChooser(intent, ""));
					}
				}
				if (!isVideoPage) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND_MULTIPLE);
					intent.setType("image/*");
					Log.e(TAG, "file uri" + imageUris.get(0));
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
					startActivity(Intent.createChooser(intent, ""));
				}
				break;

			default:
				break;
			}
			return true;
		}
	});

	/** 初始化点击事件数据 */
	private void initDate() {
		// Fills list with one map per path in photoList, each with flag "false"; earlier entries
		// are dropped first.
		list.clear();
		for (int i = 0; i < photoList.size(); i++) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("content", photoList.get(i));
			hashMap.put("flag", "false");
			list.add(hashMap);
		}

	}

	/** 初始化头标 */
	private void initTextView() {
		t1 = findViewById(R.id.text1);
		t2 = findViewById(R.id.text2);

		left = findViewById(R.id.left);
		right = findViewById(R.id.right);

		// The titles and the arrows both switch pages: text1 and left go to page 0 (photos), text2
		// and right go to page 1 (videos).
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));

		left.setOnClickListener(new MyOnClickListener(0));
		right.setOnClickListener(new MyOnClickListener(1));

	}

	private void InitViewPager() {
		mPager = findViewById(R.id.vPager);

		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// Page order matters: index 0 is the photo layout and index 1 the video layout. The page
		// listener, isVideoPage and the tab handlers all rely on this order.
		listViews.add(mInflater.inflate(R.layout.layout_photos, null));
		listViews.add(mInflater.inflate(R.layout.layout_videos, null));

		no_poots = listViews.get(0).findViewById(R.id.no_poots);
		no_vodeo = listViews.get(1).findViewById(R.id.no_video);
		no_poots.setTypeface(Apps.typeFaceHold);
		no_vodeo.setTypeface(Apps.typeFaceHold);

		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Every toolbar button shares clickListener, which switches on the view id.
		iv_playback_Batchdelete = findViewById(R.id.iv_playback_Batchdelete);
		iv_playback_Batchdelete.setOnClickListener(clickListener);
		linearLayout = findViewById(R.id.delete);
		iv_playback_deleteall = findViewById(R.id.iv_playback_deleteall);
		iv_playback_deleteall.setOnClickListener(clickListener);
		mShare = findViewById(R.id.iv_playback_share);
		mShare.setOnClickListener(clickListener);
		iv_playback_confirmdelete = findViewById(R.id.iv_playback_confirmdelete);
		iv_playback_confirmdelete.setOnClickListener(clickListener);

		gd_Photos = listViews.get(0).findViewById(R.id.gd_Photos);
		gd_Photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In selection mode a tap flips the item's checkbox; otherwise it opens the
				// full-screen viewer at that position.
				if (mPhptoCheBoxAdapter.getEditStatus()) {// 当选择框状态为true时
					if (photosLists.get(position).isChecbox()) {
						photosLists.get(position).setChecbox(false);
					} else {
						photosLists.get(position).setChecbox(true);
					}
					mPhptoCheBoxAdapter.notifyDataSetChanged();
					// The loop leaves the delete bar visible if any photo is checked and hidden if
					// none is; the log line below runs only in the second case.
					for (int i = 0; i < photosLists.size(); i++) {
						if (photosLists.get(i).isChecbox()) {
							linearLayout.setVisibility(View.VISIBLE);
							return;
						} else {
							linearLayout.setVisibility(View.GONE);
						}
					}
					Log.e(TAG,
							"add position:" + position + "mSelectedphotosList" + mSelectedphotosList.size());
				} else {
					// Only the position is passed, so it must index the same photosLists that the
					// grid shows.
					Intent intentPhotos = new Intent(PlaybackActivity.this, ImagePagerActivity.class);
					intentPhotos.putExtra("position", position);
					startActivity(intentPhotos);
				}
			}
		});
		gd_Photos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press asks to delete that one item, whether or not selection mode is on.
				dialogDelete(TYPE.PHOTO, position);
				return true;
			}

		});
		gd_Videos = listViews.get(1).findViewById(R.id.gd_Videos);
		gd_Videos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mVideosCheBoxAdapter.getEditStatus()) {// 当选择框状态为true时
					if (videoLists.get(position).isChecbox()) {
						videoLists.get(position).setChecbox(false);
					} else {
						videoLists.get(position).setChecbox(true);
					}
					mVideosCheBoxAdapter.notifyDataSetChanged();
					for (int i = 0; i < videoLists.size(); i++) {
						if (videoLists.get(i).isChecbox()) {
							linearLayout.setVisibility(View.VISIBLE);
							return;
						} else {
							linearLayout.setVisibility(View.GONE);
						}
					}
				} else {
					// Grid paths ending in .jpg are thumbnails; the player gets the path with .jpg
					// replaced by .avi, so /v/a.jpg becomes /v/a.avi. replace swaps every .jpg in
					// the path, not only the suffix.
					String filePath = videoLists.get(position).getPhotoPath();
					Intent intentVideos = new Intent(PlaybackActivity.this, VideoActivity.class);
					if (filePath.endsWith(".jpg"))
						filePath = filePath.replace(".jpg", ".avi");
					intentVideos.putExtra("videoPath", filePath);
					Log.e(TAG, "videoPath" + filePath);
					startActivity(intentVideos);
				}
			}
		});

		gd_Videos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dialogDelete(TYPE.VIDEO, position);
				return true;
			}

		});

	}

	/** 初始化头标 */
	private void initImageView() {
		cursor = findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		offset = 0;
		// The indicator is scaled to half the screen width and half its own height; on a
		// 1080-pixel screen it is 540 wide.
		Bitmap bmpA = BitmapFactory.decodeResource(getResources(), R.drawable.aaa1);
		bmpA = zoomImg(bmpA, widthPixels / 2, bmpA.getHeight() / 2);
		cursor.setImageBitmap(bmpA);
		Matrix matrix = new Matrix();
		// offset is 0, so the indicator starts at the left edge over the photo tab.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置

		txt_Playback_Actionbar = findViewById(R.id.txt_Playback_Actionbar);
		// Posted so the first scan and its progress dialog start once the view is attached, not
		// inside onCreate.
		txt_Playback_Actionbar.post(new Runnable() {
			@Override
			public void run() {
				loadImage();
			}
		});
		layout_Actionbar = findViewById(R.id.layout_actionbar);
		iv_Actionbar_Back = findViewById(R.id.iv_playback_actionbar_back);
		iv_Actionbar_Back.setOnClickListener(clickListener);
		iv_Actionbar_More = findViewById(R.id.iv_playback_actionbar_more);
		iv_Actionbar_More.setOnClickListener(clickListener);

		// The height is known only after layout, hence the post; showPopupWndMenu uses it as the
		// menu's y offset.
		layout_Actionbar.post(new Runnable() {
			@Override
			public void run() {
				layout_Actionbar_Height = layout_Actionbar.getHeight();
			}
		});
	}

	/** 1.4最多按钮 PopupWindow菜单 */
	private void initPopupWndMenu() {
		// A new popup is built each time More is tapped, one third of the screen wide. Its rows
		// come from getData: position 0 is built-in storage and position 1 is external.
		View view_Popup_Actionbar_more = LayoutInflater.from(this.getApplicationContext())
				.inflate(R.layout.popup_playback_actionbar_more, null);
		pWindowMenu = new PopupWindow(view_Popup_Actionbar_more, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
		ListView listView_Popup_Actionbar_more = view_Popup_Actionbar_more
				.findViewById(R.id.listview_Popup_actionbar_more);
		mAdapter = new SimpleAdapter(PlaybackActivity.this, getData(), R.layout.list_item_playback_menu,
				new String[] { "icon", "info" }, new int[] { R.id.icon, R.id.info });

		listView_Popup_Actionbar_more.setAdapter(mAdapter);
		listView_Popup_Actionbar_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				switch (position) {
				case 0:
					// Reloads only when the choice differs from the storage loadImage last showed.
					// loadImage may still fall back to built-in storage if no external root is
					// found.
					if (currSdcardItem != 0) {
						PathConfig.sdcardItem = PathConfig.SdcardSelector.BUILT_IN;
						loadImage();
					}
					pWindowMenu.dismiss();
					break;

				case 1:
					if (currSdcardItem != 1) {
						PathConfig.sdcardItem = PathConfig.SdcardSelector.EXTERNAL;
						loadImage();
					}
					pWindowMenu.dismiss();
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * 显示PopupWindow菜单
	 */
	private void showPopupWndMenu() {
		// A background drawable together with outside-touchable lets a touch outside close the
		// menu. The menu is anchored top right, layout_Actionbar_Height pixels down.
		pWindowMenu.setFocusable(true);
		pWindowMenu.setBackgroundDrawable(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(), R.color.transparent)));
		pWindowMenu.setOutsideTouchable(true);
		pWindowMenu.showAtLocation(layout_Actionbar, Gravity.RIGHT | Gravity.TOP, 0, layout_Actionbar_Height);
	}

	/**
	 * One listener for the toolbar and the share popup; for select-all, delete and share,
	 * isVideoPage picks the list to use.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_playback_actionbar_back:
				onBackPressed();
				break;
			case R.id.iv_playback_actionbar_more:
				initPopupWndMenu();
				showPopupWndMenu();
				break;
			case R.id.iv_playback_Batchdelete:
				// Leaving selection mode unchecks every item on both pages and hides the delete
				// bar and the Select All button.
				if (isEditStatus) {// 关闭当前状态
					isEditStatus = false;
					mPhptoCheBoxAdapter.setEditStatus(isEditStatus);
					mVideosCheBoxAdapter.setEditStatus(isEditStatus);
					mPhptoCheBoxAdapter.setFlag(isEditStatus);
					iv_playback_Batchdelete.setText(R.string.str_playback_select);
					iv_playback_Batchdelete.setTextColor(getResources().getColor(R.color.white));
					iv_playback_deleteall.setVisibility(View.GONE);
					cancelVideo();
					cancel();
					linearLayout.setVisibility(View.GONE);
				} else {// 进入选择状态
					// Entering selection mode starts with nothing checked on either page.
					isEditStatus = true;
					cancelVideo();
					cancel();
					iv_playback_deleteall.setVisibility(View.VISIBLE);
					mPhptoCheBoxAdapter.setEditStatus(isEditStatus);
					mVideosCheBoxAdapter.setEditStatus(isEditStatus);
					iv_playback_Batchdelete.setTextColor(getResources().getColor(R.color.white));
					iv_playback_Batchdelete.setText(R.string.str_playback_cancel);
					iv_playback_deleteall.setText(R.string.str_playback_all);
					mPhptoCheBoxAdapter.notifyDataSetChanged();
					mVideosCheBoxAdapter.notifyDataSetChanged();

				}

				break;
			case R.id.iv_playback_deleteall:

				// Select All toggles on the current page only; each adapter's select-all flag
				// records which state that page is in.
				mPhptoCheBoxAdapter.setFlag(true);
				if (isVideoPage) {// 在视频界面时
					if (mVideosCheBoxAdapter.getEditStatusdeleteall()) {
						mVideosCheBoxAdapter.setEditStatusdeleteall(false);
						cancelVideo();
						linearLayout.setVisibility(View.GONE);
					} else {
						linearLayout.setVisibility(View.VISIBLE);
						allVideoElection();
						mVideosCheBoxAdapter.setEditStatusdeleteall(true);
					}
				} else {// 在图片界面
					if (mPhptoCheBoxAdapter.getEditStatusdeleteall()) {
						mPhptoCheBoxAdapter.setEditStatusdeleteall(false);
						cancel();
						mPhptoCheBoxAdapter.notifyDataSetChanged();
						linearLayout.setVisibility(View.GONE);
					} else {
						mPhptoCheBoxAdapter.setEditStatusdeleteall(true);
						allElection();
						linearLayout.setVisibility(View.VISIBLE);
						photosdeleteshow();
						mPhptoCheBoxAdapter.notifyDataSetChanged();
						linearLayout.setVisibility(View.VISIBLE);
					}
				}
				break;
			case R.id.iv_playback_confirmdelete:
				mPhptoCheBoxAdapter.setFlag(false);
				// The dialog does the deleting. Selection mode is marked off and Select All hidden
				// here, before the user answers.
				if (isVideoPage) {

					dialog(TYPE.VIDEO, true);
				}
				if (!isVideoPage) {

					dialog(TYPE.PHOTO, true);
				}
				isEditStatus = false;
				iv_playback_deleteall.setVisibility(View.GONE);
				break;
			case R.id.iv_playback_share:
				// Checked videos are shared by their .avi path beside the thumbnail, and only when
				// the thumbnail file exists.
				if (isVideoPage) {// 点击视频分享
					Toast.makeText(PlaybackActivity.this, R.string.share, Toast.LENGTH_LONG).show();
					if (isVideoPage) {
						Iterator<String> iterator = videoList.iterator();

						imageUris.clear();
						for (int i = 0; i < videoLists.size(); i++) {
							if (videoLists.get(i).isChecbox()) {
								File file = new File(videoLists.get(i).getPhotoPath());
								if (file.exists()) {
									String videoPath = file.getPath();
									if (videoPath.endsWith(".jpg"))
										videoPath = videoPath.replace(".jpg", ".avi");
									Log.e(TAG, "file path:" + videoPath);

									Uri uri;
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
										uri = FileProvider.getUriForFile(getApplicationContext(),
												getApplication().getPackageName() + ".FileProvider", new File(videoPath));
									else
										uri = Uri.fromFile(new File(videoPath));
									imageUris.add(uri);
								}
							}
						}
						// When HomepageActivity.cameraConnected is set, the share popup is shown instead of
						// the system chooser; the collected URIs stay in imageUris. No URI (nothing
						// checked, or its files gone): nothing to share.
						if (imageUris.isEmpty())
							break;
						if (HomepageActivity.cameraConnected) {
							initSharePopup();
							showPopupWindow();

						} else {
							// One video goes as ACTION_SEND with one stream, several go as
							// ACTION_SEND_MULTIPLE. The grant flags let the receiving app open the
							// content URIs.
							if (imageUris.size() == 1) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_SEND);
								Log.e(TAG, "file uri" + imageUris.get(0));
								intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
										| Intent.FLAG_GRANT_READ_URI_PERMISSION);
								intent.setType("video/*");
								intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
								startActivity(Intent.createChooser(intent, ""));
							} else {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_SEND_MULTIPLE);
								Log.e(TAG, "file uri" + imageUris.get(0));
								intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
										| Intent.FLAG_GRANT_READ_URI_PERMISSION);
								intent.setType("video/*");
								intent.putExtra(Intent.EXTRA_STREAM, imageUris);
								startActivity(Intent.createChooser(intent, ""));
							}
						}

					}

				}
				// Photos always go as ACTION_SEND_MULTIPLE, even for one file. As with videos, an
				// empty list breaks out of the switch, which also skips the shutdown() call at the
				// end of this case.
				if (!isVideoPage) {// 点击相片分享
					Iterator<String> iterator = photoList.iterator();
					imageUris.clear();
					for (int i = 0; i < photosLists.size(); i++) {
						if (photosLists.get(i).isChecbox()) {
							File file = new File(photosLists.get(i).getPhotoPath());
							if (file.exists()) {

								Uri uri;
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
									uri = FileProvider.getUriForFile(getApplicationContext(),
											getApplication().getPackageName() + ".FileProvider", file);
								else
									uri = Uri.fromFile(file);
								imageUris.add(uri);
							}
						}
					}

					if (imageUris.isEmpty())
						break;
					if (HomepageActivity.cameraConnected) {
						initSharePopup();
						showPopupWindow();
					} else {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_SEND_MULTIPLE);
						intent.setType("image/*");
						Log.e(TAG, "file uri" + imageUris.get(0));
						intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
								| Intent.FLAG_GRANT_READ_URI_PERMISSION);

						intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

						startActivity(Intent.createChooser(intent, ""));
					}
				}

				// Reached after either share path; shutdown() sends its command pair from a worker
				// thread.
				shutdown();
				break;

			// Share popup button: sends the command pair, then closes the popup.
			case R.id.iv_to_bebird:
				shutdown();
				pWindowGone();
				break;

			case R.id.iv_home_clos:// 关闭分享
				pWindowGone();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sends a CmdParams with cmdType 4099 twice, 300 ms apart, on a new thread so the sleep does
	 * not block the UI. An interrupt during the sleep ends the thread before the second send.
	 */
	private void shutdown() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mCmdParams = Apps.cmdSocket.new CmdParams();
					mCmdParams.cmdType = 4099;
					Apps.cmdSocket.sendCommand(mCmdParams);
					Thread.sleep(300);
					// While shutdown is false the second send uses a new CmdParams; otherwise the
					// first object is sent again.
					if (!shutdown) {
						mCmdParams = Apps.cmdSocket.new CmdParams();
					}
					mCmdParams.cmdType = 4099;
					Apps.cmdSocket.sendCommand(mCmdParams);

				} catch (InterruptedException e) {
				}
			}
		}).start();
	}

	/**
	 * 获得视频uri
	 */
	public Uri getMediaUriFromPath(Context context, String path) {
		// Walks every row of the external video table and compares its DATA column to path by
		// exact string equality. The first match gives the table URI with that _ID appended, and
		// no match gives null. Rows without a DATA column are skipped, and the cursor is closed on
		// both exits.
		Uri mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(mediaUri, null, null, null, null);
		if (cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
				if (index != -1) {
					String strpath = cursor.getString(index);
					Log.e(TAG, strpath + "");
					if (strpath.equals(path)) {
						index = cursor.getColumnIndex(MediaStore.Video.Media._ID);
						long _id = cursor.getLong(index);
						Uri uri = ContentUris.withAppendedId(mediaUri, _id);
						cursor.close();
						return uri;
					}
				}
			}
		}
		cursor.close();
		return null;
	}

	/**
	 * 获得图片uri的一种方法
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			Uri baseUri = Uri.parse("content://media/external/images/media");
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (cursor != null)
				cursor.close();
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	/**
	 * API 24 and up resolve through the MediaStore scan above, which gives null for an unindexed
	 * path; older releases get a plain file URI.
	 */
	private Uri getVideoUri(String path) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return getMediaUriFromPath(PlaybackActivity.this, path);
		} else {
			return Uri.fromFile(new File(path));
		}
	}

	/**
	 * Same split for images; on API 24 and up the lookup may add a MediaStore row for an existing
	 * file.
	 */
	private Uri getImageUri(String path) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return getImageContentUri(PlaybackActivity.this, new File(path));
		} else {
			return Uri.fromFile(new File(path));
		}
	}

	/**
	 * Drops the photo selection list and clears the photo adapter's select-all flag, then redraws.
	 */
	private void photoslistdelete() {
		mSelectedphotosList.clear();
		mPhotosAdapter.setEditStatusdeleteall(false);
		mPhotosAdapter.notifyDataSetChanged();
	}

	/**
	 * Video counterpart: drops the video selection list, clears select-all and redraws.
	 */
	private void videosslistdelete() {
		mSelectedvideosList.clear();
		mVideosCheBoxAdapter.setEditStatusdeleteall(false);
		mVideosCheBoxAdapter.notifyDataSetChanged();

	}

	/**
	 * Sets each empty label from the sizes of photoList and videoList. It then ends video
	 * selection mode and hides the delete bar and the Select All button.
	 */
	private void intdelete() {
		if (photoList.size() == 0 || photoList == null) {
			no_poots.setVisibility(View.VISIBLE);
		} else {
			no_poots.setVisibility(View.GONE);
		}
		if (videoList.size() == 0 || videoList == null) {
			no_vodeo.setVisibility(View.VISIBLE);
		} else {
			no_vodeo.setVisibility(View.GONE);
		}
		mVideosAdapter.setEditStatusdeleteall(false);
		mVideosAdapter.setEditStatus(false);
		mVideosAdapter.notifyDataSetChanged();
		mSelectedphotosList.clear();
		mSelectedvideosList.clear();
		linearLayout.setVisibility(View.GONE);
		iv_playback_deleteall.setVisibility(View.GONE);
	}

	/**
	 * Delete bar visibility here follows mSelectedphotosList, not the checkbox flags on the items.
	 */
	private void photosdeleteshow() {
		if (mSelectedphotosList.size() <= 0) {
			linearLayout.setVisibility(View.GONE);
		} else {
			linearLayout.setVisibility(View.VISIBLE);
		}
	}

	private void videosdeleteshow() {
		if (mSelectedvideosList.size() <= 0) {
			linearLayout.setVisibility(View.GONE);
		} else {
			linearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Checks every photo. The null guard covers calls made before the first SCAN_OK has built the
	 * adapter.
	 */
	private void allElection() {
		for (int i = 0; i < photosLists.size(); i++) {
			photosLists.get(i).setChecbox(true);
		}
		if (mPhptoCheBoxAdapter != null) {
			mPhptoCheBoxAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Unchecks every photo; used when selection mode ends, when a dialog is cancelled and when the
	 * photo page is shown.
	 */
	private void cancel() {
		for (int i = 0; i < photosLists.size(); i++) {
			photosLists.get(i).setChecbox(false);
		}
		if (mPhptoCheBoxAdapter != null) {
			mPhptoCheBoxAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Checks every video, with the same guard for an adapter not yet built.
	 */
	private void allVideoElection() {
		for (int i = 0; i < videoLists.size(); i++) {
			videoLists.get(i).setChecbox(true);
		}
		if (mVideosCheBoxAdapter != null) {
			mVideosCheBoxAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Unchecks every video, with the same null guard.
	 */
	private void cancelVideo() {
		for (int i = 0; i < videoLists.size(); i++) {
			videoLists.get(i).setChecbox(false);
		}
		if (mVideosCheBoxAdapter != null) {
			mVideosCheBoxAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Tells both delete dialogs which message to show and which list to delete from.
	 */
	public enum TYPE {
		PHOTO, VIDEO
	};

	/**
	 * Confirm deletes every checked item on one page. Cancel ends selection mode and unchecks
	 * everything on both pages.
	 */
	private void dialog(TYPE type, boolean isMulti) {
		String message;
		String title = getString(R.string.str_playback_warning);
		if (type == TYPE.PHOTO) {
			message = getString(R.string.str_playback_deletephoto);
		} else if (type == TYPE.VIDEO) {
			message = getString(R.string.str_playback_deletevideo);
		} else {
			message = "";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(R.string.str_playback_confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				iv_playback_Batchdelete.setText(R.string.str_playback_select);
				iv_playback_Batchdelete.setTextColor(getResources().getColor(R.color.white));
				if (type == TYPE.PHOTO) {
					mPhptoCheBoxAdapter.setEditStatus(false);
					mVideosCheBoxAdapter.setEditStatus(false);
					// Walks backwards so remove(i) never shifts an index still to be visited: with
					// items 1 and 3 of 5 checked, 3 goes first and 1 stays at index 1. A checked
					// photo whose file is already gone stays in the list.
					for (int i = photosLists.size() - 1; i >= 0; i--) {
						if (photosLists.get(i).isChecbox()) {
							File file = new File(photosLists.get(i).getPhotoPath());
							if (file.exists()) {
								file.delete();
								photosLists.remove(i);
								photoList.remove(i);
							}
						}
					}
					mPhptoCheBoxAdapter.notifyDataSetChanged();
					linearLayout.setVisibility(View.GONE);
				} else if (type == TYPE.VIDEO) {
					mVideosCheBoxAdapter.setEditStatus(false);
					mPhptoCheBoxAdapter.setEditStatus(false);
					for (int i = videoLists.size() - 1; i >= 0; i--) {
						if (videoLists.get(i).isChecbox()) {
							Log.e(TAG, "video" + i + " " + videoLists.get(i).isChecbox() + " "
									+ videoLists.get(i).getPhotoPath());
							File file = new File(videoLists.get(i).getPhotoPath());
							if (file.exists()) {
								// A .mp4 file is deleted on its own; for any other name the whole
								// parent folder is passed to PathConfig.deleteFiles.
								if (file.getName().endsWith(".mp4"))
									file.delete();
								else
									PathConfig.deleteFiles(file.getParentFile());
								videoLists.remove(i);

								Log.e(TAG, "video" + videoLists.size());
							}
						}
					}
					mVideosCheBoxAdapter.notifyDataSetChanged();
					linearLayout.setVisibility(View.GONE);
				}
				// Both empty labels are re-evaluated, whichever page was deleted from.
				if (photosLists.size() == 0 || photosLists == null) {
					no_poots.setVisibility(View.VISIBLE);
				} else {
					no_poots.setVisibility(View.GONE);
				}
				if (videoLists.size() == 0 || videoLists == null) {
					no_vodeo.setVisibility(View.VISIBLE);
				} else {
					no_vodeo.setVisibility(View.GONE);
				}

			}
		});
		builder.setNegativeButton(R.string.str_playback_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				iv_playback_Batchdelete.setText(R.string.str_playback_select);
				iv_playback_Batchdelete.setTextColor(getResources().getColor(R.color.white));
				// Cancel leaves selection mode on both adapters and unchecks every item.
				mPhptoCheBoxAdapter.setEditStatus(false);
				mVideosCheBoxAdapter.setEditStatus(false);
				cancelVideo();
				cancel();
				linearLayout.setVisibility(View.GONE);

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();

		Window window = dialog.getWindow();
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = window.getAttributes();

		// Applied after show(): 95% of the display width, so 1080 gives 1026, centred.
		lp.width = (int) (d.getWidth() * 0.95); // 宽度为屏幕的95%
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);

	}

	private MyImageTextView iv_playback_confirmdelete;

	/**
	 * 加载图片
	 */
	private void loadImage() {
		// The progress dialog stays up until the SCAN_OK handler dismisses it.
		mProgressDialog = ProgressDialog.show(PlaybackActivity.this, null, "Loading...");

		if (PathConfig.sdcardItem == PathConfig.SdcardSelector.EXTERNAL) {
			// With no external root found, the choice falls back to built-in storage, and the
			// fallback is also written through mSwitchConfig.
			if (PathConfig.getRootPath() == null) {
				Toast.makeText(PlaybackActivity.this, R.string.str_playback_notfindexcard, Toast.LENGTH_LONG).show();
				mSwitchConfig.writeSdcardChoose(false);
				PathConfig.sdcardItem = PathConfig.SdcardSelector.BUILT_IN;
				currSdcardItem = 0;
				txt_Playback_Actionbar.setText(R.string.tv_Playback_BuiltinSdcard);
			} else {
				PathConfig.sdcardItem = PathConfig.SdcardSelector.EXTERNAL;
				currSdcardItem = 1;
				txt_Playback_Actionbar.setText(R.string.tv_Playback_ExternalSdcard);
			}
		} else {
			currSdcardItem = 0;
			txt_Playback_Actionbar.setText(R.string.tv_Playback_BuiltinSdcard);
		}

		// The paths are built after the selection fix-up above, from whatever getRootPath returns
		// at that point; the scan itself runs off the main thread.
		getPhotoVideoList(new File(PathConfig.getRootPath() + "/DCIM/Photos"),
				new File(PathConfig.getRootPath() + "/DCIM/Videos"));
	}

	/**
	 * Row order must match the positions handled in initPopupWndMenu (0 built-in, 1 external), and
	 * the keys icon and info must match the SimpleAdapter's from array.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("icon", R.drawable.play_lock);
		map.put("info", getString(R.string.tv_Playback_BuiltinSdcard));
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.play_lock);
		map.put("info", getString(R.string.tv_Playback_ExternalSdcard));
		list.add(map);
		return list;

	}

	/**
	 * Replaces photoList, photosLists and videoLists with fresh results rather than filling them,
	 * then sends SCAN_OK so the main thread rebinds the grids.
	 */
	private void getPhotoVideoList(final File photoPath, final File videoPath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				photoList.clear();
				photoList = PathConfig.getImagesList(photoPath);
				photosLists = PathConfig.getImagesList1(photoPath);
				videoLists.clear();
				videoLists = PathConfig.getVideosList(videoPath);
				Log.e(TAG, "images size:" + photoList.size() + " videos size:" + videoLists.size());
				handler.sendEmptyMessage(SCAN_OK);
			}
		}).start();

	}

	/**
	 * 用MediaStore条件扫描本地多媒体文件
	 */
	private void queryImages() {
		// Appends an unchecked PhotosList to photosLists for each image row matching the
		// DISPLAY_NAME selection, without clearing the list first; the cursor is closed after the
		// loop.
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		String columns[] = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE };

		String selectionPhoto = MediaStore.Images.Media.DISPLAY_NAME + "= ?";

		String[] selectionArgs = { "/XiaoEPhoto" + "%" };

		Cursor cursor = getContentResolver().query(mImageUri, columns, selectionPhoto, selectionArgs, null);

		Log.e("PlaybackActivity", "path" + (cursor != null));

		if (cursor != null) {
			int _id;
			int _data;

			String path;

			Uri uri;

			_id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

			while (cursor.moveToNext()) {
				long id = cursor.getLong(_id);

				uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

				path = cursor.getString(_data);

				Log.e("PlaybackActivity", "path" + path);

				photosLists.add(new PhotosList(path, false));
			}
			cursor.close();
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed once when the listener is built; with offset 0 and a 1080-pixel screen, one is
		 * 540, the x of the second tab.
		 */
		int one = offset * 2 + screenWidth / 2;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				// The animation is built only on a real page change, from the current tab to the
				// new one.
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
					Log.e(TAG, "Photos move:" + animation);
					// isVideoPage tracks the visible page and changes only when the page actually
					// switches.
					isVideoPage = false;
				}
				// Showing either page unchecks that page's items and hides the delete bar.
				cancel();
				linearLayout.setVisibility(View.GONE);
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
					Log.e(TAG, "Videos move:" + animation);
					isVideoPage = true;
				}
				cancelVideo();
				linearLayout.setVisibility(View.GONE);
				break;
			}
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			// The slide takes 300 ms.
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	}

	/**
	 * Moves the pager to the page index fixed at construction; the page listener then moves the
	 * indicator and sets isVideoPage.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * Serves a fixed list of views inflated in advance. instantiateItem adds the view and returns
	 * it as the key, destroyItem removes it, and isViewFromObject compares by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Scales the Bitmap to the given width and height.
	 */
	private Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		// Scale factors are target size over source size per axis; 200x100 to 540x50 gives 2.7 and
		// 0.5, and a new filtered bitmap is returned.
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}

	/**
	 * 收到用户点击删除后 通知对应广播使刷新数据
	 */
	private BroadcastReceiver broadcastReceivers = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the delete action is handled; it redraws the photo grid through the adapter
			// built by the first SCAN_OK.
			if (intent.getAction().equals(ACTION_DELETE_PHOTO)) {
				Log.e(TAG, "get receiver");
				mPhptoCheBoxAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private void register() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_DELETE_PHOTO);
		// On API 26 and up the receiver is registered with the RECEIVER_NOT_EXPORTED flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			registerReceiver(broadcastReceivers, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(broadcastReceivers, intentFilter);
	}

	private void unregister() {
		unregisterReceiver(broadcastReceivers);
	}

	/**
	 * Single-item delete after a long press. Confirm removes the file at position and its list
	 * entry with no existence check, and Cancel only closes. position must still be valid when
	 * Confirm is tapped.
	 */
	private void dialogDelete(TYPE type, int position) {
		String message;
		String title = getString(R.string.str_playback_warning);
		if (type == TYPE.PHOTO) {
			message = getString(R.string.str_playback_deletephoto);
		} else if (type == TYPE.VIDEO) {
			message = getString(R.string.str_playback_deletevideo);
		} else {
			message = "";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(R.string.str_playback_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (type == TYPE.PHOTO) {
					File file = new File(photosLists.get(position).getPhotoPath());
					file.delete();
					// The same index is removed from photoList, as in the batch delete.
					photosLists.remove(position);
					photoList.remove(position);

					mPhptoCheBoxAdapter.notifyDataSetChanged();
				} else if (type == TYPE.VIDEO) {// 删除时一并删除缩略图
					File file = new File(videoLists.get(position).getPhotoPath());
					String name = file.getName();
					// Same rule as the batch delete: a .mp4 file alone, otherwise its whole parent
					// folder through PathConfig.deleteFiles.
					if (name.endsWith(".mp4"))
						file.delete();
					else
						PathConfig.deleteFiles(file.getParentFile());
					videoLists.remove(position);
					mVideosCheBoxAdapter.notifyDataSetChanged();
				}
				if (photosLists.size() == 0 || photosLists == null) {
					no_poots.setVisibility(View.VISIBLE);
				} else {
					no_poots.setVisibility(View.GONE);
				}
				if (videoLists.size() == 0 || videoLists == null) {
					no_vodeo.setVisibility(View.VISIBLE);
				} else {
					no_vodeo.setVisibility(View.GONE);
				}

			}
		});
		builder.setNegativeButton(R.string.str_playback_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();

		Window window = dialog.getWindow();
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = window.getAttributes();

		lp.width = (int) (d.getWidth() * 0.95); // 宽度为屏幕的95%
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
	}

	/**
	 * Filled by the share button and read by the message 48 handler and the share intents; cleared
	 * in onStop.
	 */
	private ArrayList<Uri> imageUris = new ArrayList<Uri>();
	/**
	 * True while the video page is shown; only the page listener changes it, on a real page
	 * switch.
	 */
	private boolean isVideoPage = false;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The id is read and dropped; all handling is left to the framework.
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	private PopupWindow pWindow;
	private View rootview;

	/**
	 * Builds a new full-screen share popup on each share. rootview, inflated from the home layout,
	 * serves only as the anchor passed to showAtLocation.
	 */
	private void initSharePopup() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View shareView = mLayoutInflater.inflate(R.layout.dialog_share, null);
		pWindow = new PopupWindow(shareView, screenWidth, screenHeight);

		rootview = LayoutInflater.from(PlaybackActivity.this).inflate(R.layout.activity_homepage, null);

		pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));

		imageview_progress_spinner1 = shareView
				.findViewById(R.id.imageview_progress_spinner1);
		iv_close = shareView.findViewById(R.id.iv_home_clos);
		imageview_progress_spinner1.setOnClickListener(clickListener);
		iv_close.setOnClickListener(clickListener);

		iv_to_bebird = shareView.findViewById(R.id.iv_to_bebird);
		iv_to_bebird.setOnClickListener(clickListener);
		DisplayMetrics dm = PlaybackActivity.this.getResources().getDisplayMetrics();

		int screenWidth_1 = dm.widthPixels;

		int screenHeight_1 = dm.heightPixels;

		// The image is 90% of the screen wide and 1.4 times that tall; 1080 gives 972 by 1360.
		double imageWidth = screenWidth_1 * 0.9;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) imageWidth,
				(int) (imageWidth * 1.4));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageview_progress_spinner1.setLayoutParams(layoutParams);
		// Runs after layout so getTop and getHeight hold measured values. The close button is a
		// square 10% of screen width, placed height/13 below the image top at left + (width/7) *
		// 6.15, so 972/7 = 138 and 138 * 6.15 gives 848. The other button is 63% by 18% of screen
		// width, centred, height/6*4 below the top, so 1360/6 = 226 and 226 * 4 = 904.
		imageview_progress_spinner1.post(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (screenWidth_1 * 0.1),
						(int) (screenWidth_1 * 0.1));
				layoutParams.topMargin = imageview_progress_spinner1.getTop() + imageview_progress_spinner1.getHeight() / 13;
				layoutParams.leftMargin = (int) ((imageview_progress_spinner1.getLeft())
						+ imageview_progress_spinner1.getWidth() / 7 * 6.15);
				iv_close.setLayoutParams(layoutParams);
				RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) (screenWidth_1 * 0.9 * 0.7),
						(int) (screenWidth_1 * 0.9 * 0.2));
				layoutParams1.topMargin = imageview_progress_spinner1.getTop() + imageview_progress_spinner1.getHeight() / 6 * 4;
				layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
				iv_to_bebird.setLayoutParams(layoutParams1);
			}
		});
	}

	/**
	 * initSharePopup must run first, since it sets pWindow and rootview. Focusable and
	 * outside-touchable, so Back or a touch outside closes the popup.
	 */
	private void showPopupWindow() {

		pWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent1));
		pWindow.setFocusable(true);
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
	 * Does nothing when the popup was never built or is already closed.
	 */
	private void pWindowGone() {
		if (pWindow != null) {
			if (pWindow.isShowing()) {
				pWindow.dismiss();
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration made in onCreate.
		unregister();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Also reapplied in onWindowFocusChanged on every focus gain.
		ScreenUtils.hideNavigationBar(PlaybackActivity.this);
	}

	/*
	 * 当点击导航栏的时候 会调用该方法
	 * 
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			ScreenUtils.hideNavigationBar(PlaybackActivity.this);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen clears select-all on both adapters, the selection lists and the
		// collected share URIs; the checkbox flags on the items are left as they are.
		if (mVideosCheBoxAdapter != null && mPhptoCheBoxAdapter != null) {
			mVideosCheBoxAdapter.setEditStatusdeleteall(false);
			mVideosCheBoxAdapter.notifyDataSetChanged();
			mPhptoCheBoxAdapter.setEditStatusdeleteall(false);
			mPhptoCheBoxAdapter.notifyDataSetChanged();
		}
		mSelectedvideosList.clear();
		mSelectedphotosList.clear();
		mSelectedvideosList.clear();
		imageUris.clear();
		mSelectedvideosList.clear();
		imageUris.clear();
		Log.d("PlaybackActivity", "on stop.. unregister");

	}

	@Override
	public void onBackPressed() {
		// super finishes this activity first. The toplay extra then picks the next screen: 1 opens
		// MainActivity, and any other value, including a missing extra, opens
		// MainInterfaceActivity.
		super.onBackPressed();

		flag = getIntent().getIntExtra("toplay", 0);

		if (flag == 1) {
			startIntent(PlaybackActivity.this, MainActivity.class);

		} else {
			startIntent(PlaybackActivity.this, MainInterfaceActivity.class);

		}
	}

	private void startIntent(Activity activity, Class<?> clazz) {
		Intent intent = new Intent(activity, clazz);
		startActivity(intent);
	}

	/** 将Checkbox的值 存到 SharedPreferences 中去 */
	private void setCheckbox(boolean Checkbox) {
		// Stored in a private preferences file whose name and key are both Checkbox1; commit
		// writes synchronously.
		SharedPreferences sp = getSharedPreferences("Checkbox1", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("Checkbox1", Checkbox);
		editor.commit();
	}

	/** 将CheckBox的值从 SharedPreferences 中取出来 */
	private boolean getCheckbox() {
		SharedPreferences sp = getSharedPreferences("Checkbox1", Context.MODE_PRIVATE);
		// Returns true when nothing has been stored yet.
		return sp.getBoolean("Checkbox1", true);
	}

}
