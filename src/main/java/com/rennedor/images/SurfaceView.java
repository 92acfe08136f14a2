/*
 * Paints a bitmap onto its own surface: SetBitmap locks a canvas over rect, clears it to black,
 * then either stretches the bitmap over rect or rotates by mDegree1 and clips to a circle before
 * drawing, and finally posts the frame. rect is reset to the surface size by surfaceChanged, which
 * the holder callback registered in the constructor delivers. Rotation steps, scale and zoom are
 * held as state for callers. Touch moves in the drag state shift a center point that adjustCenter
 * clamps to the image bounds while rewriting rect.
 */
package com.rennedor.images;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.rennedor.config.Apps;
import com.rennedor.config.CommonUtils;

/**
 * 用于显示图片的类(请新建一个surfaceview 控件用该类来实例化)
 */
public class SurfaceView extends android.view.SurfaceView implements
		SurfaceHolder.Callback {
	private SurfaceHolder m_holder = null;
	private Canvas m_canvas = null;
	/** 画笔 */
	private Paint m_paint = null;
	/** 显示图片的矩形区域 */
	private Rect rect = null;
	/** 角度 */
	private int mDegree = 0;
	/**
	 * Angle actually applied when drawing, set by setRotate(int); mDegree, which the 90-degree
	 * step methods change, is what getRotate returns.
	 */
	private int mDegree1 = 0;
	/** 缩放比例 */
	private float mScale = 1.0f;
	/** Bitmap */
	private Bitmap mBitmap = null;
	private int screenWidth, screenHeight; // 屏幕宽度和高度

	
	private float zoom;

	/**
	 *
	 * @param context 打开本类的Activity
	 * @param attrs  本类的属性
	 */
	public SurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_holder = this.getHolder();
		m_holder.addCallback(this);
		m_paint = new Paint();
		m_paint.setColor(Color.BLUE);
		m_paint.setAntiAlias(true);// 设置画笔的锯齿效果
		setFocusable(true);               //当前控件可获取焦点
		m_holder.setFormat(PixelFormat.TRANSPARENT);// 设置背景透明
		  //设置范围
		rect = new Rect(0, 0, this.getWidth(), this.getHeight());
	}

	/**
	 * 获取图片
	 */
	public Bitmap getmBitmap() {
		return mBitmap;
	}

	/**
	 * 获取画布
	 */
	public Canvas getCanvas() {
		return m_canvas;
	}

	/**
	 * 获取SurfaceHolder
	 */
	public SurfaceHolder getSurfaceHolder() {
		return m_holder;
	}

	/**
	 * 画
	 * @param m_Bitmap            //传入bitmap实例
	 */
	public void SetBitmap(Bitmap m_Bitmap) {
		// A null bitmap is ignored; a valid one is stored before locking, so getmBitmap returns it
		// even if the lock fails.
		if (m_Bitmap != null) {

			mBitmap = m_Bitmap;
			m_canvas = m_holder.lockCanvas(rect);// 获取画布
			// lockCanvas gives null when the surface is not ready; returning here also skips the
			// unlock.
			if (m_canvas == null) {
				return;
			}
			m_canvas.drawColor(Color.BLACK);
			// Replaces the blue anti-aliased paint set in the constructor with a default one on
			// every draw.
			m_paint = new Paint();
			// 加速截屏显示画面
			if (Apps.mIsNeedAccelerator) { 
				m_canvas.drawBitmap(m_Bitmap, null, rect, m_paint);
			} else {
				Path localPath = new Path();
				int w_screen = CommonUtils.getScreenWidth(this.getContext());
				int h_screen = CommonUtils.getScreenHeight(this.getContext());
				int ori = this.getResources().getConfiguration().orientation;
				// Landscape centers on the screen with radius half the screen height; portrait
				// uses the view, e.g. 1080 by 1920 gives center (540, 960) and radius 960,
				// trimming only the corners. Any other orientation leaves the path empty, so the
				// clip hides the bitmap and only black remains.
				if (ori == Configuration.ORIENTATION_LANDSCAPE){
					localPath.addCircle(w_screen / 2, h_screen / 2, h_screen / 2,Path.Direction.CCW);

				}else if(ori == Configuration.ORIENTATION_PORTRAIT){
					localPath.addCircle(this.getWidth() / 2, this.getHeight() / 2,this.getHeight() / 2, Path.Direction.CCW);

				}
				// Rotating before clipping turns both the circle and the bitmap about rect's
				// center.
				m_canvas.rotate(mDegree1, rect.centerX(), rect.centerY());
				m_canvas.clipPath(localPath);
				m_canvas.drawBitmap(m_Bitmap, null, rect, m_paint);

			}

			if (m_holder != null) {
				m_holder.unlockCanvasAndPost(m_canvas);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.e("onDraw", "onDraw");
		super.onDraw(canvas);
	}

	/**
	 * 右转
	 */
	public void setRotate() {
		// Cycles 0, 90, 180, 270, then back to 0.
		if (mDegree < 90 * 3) {
			mDegree += 90;
		} else {
			mDegree = 0;
		}
	}

	/**
	 * 设置旋转角度
	 * 
	 * @param degree
	 */
	public void setRotate(int degree) {
		mDegree1 = degree;
	}

	/**
	 * 左转
	 */
	public void setLeftRotate() {
		// Cycles the other way: 0, 270, 180, 90, 0.
		if (mDegree >= 90) {
			mDegree -= 90;
		} else {
			mDegree = 90 * 3;
		}
	}


	public void setSplitScreen() {
		mDegree = 0;
	}
	/**
	 * 设置缩放比例
	 */
	public void setScale(float dScale) {
		this.mScale = dScale;
	}

	/**
	 * 获得转动角度
	 * @return 转动角度
	 */
	public int getRotate() {
		return mDegree;
	}

	/**
	 * These two steps by 0.6 are unbounded, unlike the 0.2 steps below.
	 */
	public void setZoomIn() {
		mScale -= 0.6f;
	}

	public void setZoomOut() {
		mScale += 0.6f;
	}

	/**
	 * Checks before adding, so the result can pass the maximum by up to 0.2, e.g. 2.7 becomes 2.9;
	 * zoom-in checks the result instead, so from 1.0 it stops at 0.8.
	 */
	public void setis3zoomout() {
		if(mScale<SCALE_LEVEL_MAX){
		mScale+=0.2f;}
	}

	public void setis3zoomin() {
		if(mScale-0.2f>=SCALE_LEVEL_MIN){
			mScale-=0.2f;}
	}
	public void setZoom(float scale){
		this.zoom=scale;
	}

	public void Stop() {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// rect starts from the size seen in the constructor; this makes later draws cover the
		// whole surface.
		rect.set(0, 0, width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	// 初始化缩放级别
	private static final float SCALE_LEVEL_MID = 1;
	private static final float SCALE_LEVEL_MIN = 0.7f;
	private static final float SCALE_LEVEL_MAX = 2.8f;
	// 不同状态表示
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	// 当前状态
	private int mStatus = NONE;
	private int widthSize;
	private int height;
	int mImageWidth;
	int mImageHeight;
	int mSurfaceWidth;
	int mSurfaceHeight;
	private int mCenterX;
	private int mCenterY;
	private PointF mStartPoint = new PointF();


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer index so multi-touch actions match the plain constants.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			Log.i("aaa","ACTION_DOWN");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Log.i("aaa","ACTION_UP");
			break;
		case MotionEvent.ACTION_MOVE:
			Log.i("aaa","ACTION_MOVE");
			// Dragging runs only in the DRAG state; otherwise a one-finger move returns early and
			// a multi-finger move just logs. Every path returns true, consuming the gesture.
			if (mStatus == DRAG) {
				dragAction(event);
				Log.e("缩小","缩小");

			} else{
                 if(event.getPointerCount()==1){
                     return true;
                 }
				Log.e("放大","放大");
			}
			break;


		default:
			break;
		}
		return true;
	}


	private void dragAction(MotionEvent event) {
		PointF pointF = new PointF();
		pointF.set(event.getX(), event.getY());		// 获得当前触摸中心点


		// 计算下一帧中心点移动的坐标
		int dx = (int) pointF.x - (int) mStartPoint.x;
		int dy = (int) pointF.y - (int) mStartPoint.y;
		mStartPoint = pointF;

		// 计算新坐标
		mCenterX -= dx;
		mCenterY -= dy;
		// 根据边界值，调整坐标点
		adjustCenter();
	}

	/**
	 * Keeps rect's size while sliding it inside 0 to mImageWidth and 0 to mImageHeight, e.g. width
	 * 400 and image 1000: center 100 becomes 200 with rect 0 to 400, center 900 becomes 800 with
	 * rect 600 to 1000.
	 */
	private void adjustCenter() {
		// 调整中心点坐标
		int rectWidth = rect.right - rect.left;
		int rectHeight = rect.bottom - rect.top;

		// 调整图片中心点位置，水平位置
		if (mCenterX - rectWidth / 2 < 0) {
			mCenterX = rectWidth / 2;
			rect.left = 0;
			rect.right = rectWidth;
		} else if (mCenterX + rectWidth / 2 >= mImageWidth) {
			mCenterX = mImageWidth - rectWidth / 2;
			rect.right = mImageWidth;
			rect.left = rect.right - rectWidth;
		} else {
			rect.left = mCenterX - rectWidth / 2;
			rect.right = rect.left + rectWidth;
		}

		// 调整图片中心点位置，垂直位置
		if (mCenterY - rectHeight / 2 < 0) {
			mCenterY = rectHeight / 2;
			rect.top = 0;
			rect.bottom = rectHeight;
		} else if (mCenterY + rectHeight / 2 >= mImageHeight) {
			mCenterY = mImageHeight - rectHeight / 2;
			rect.bottom = mImageHeight;
			rect.top = rect.bottom - rectHeight;
		} else {
			rect.top = mCenterY - rectHeight / 2;
			rect.bottom = rect.top + rectHeight;
		}
	}
	private Handler handler=new Handler();
	/**
	 * Reschedules itself every 50 ms once posted, scaling by zoom between save and restore.
	 */
	private Runnable runnable=new Runnable() {
		@Override
		public void run() {
			Canvas canvas=m_holder.lockCanvas();
			canvas.save();
			canvas.scale(zoom,zoom);
			canvas.restore();
			m_holder.unlockCanvasAndPost(m_canvas);
			handler.postDelayed(runnable,50);
		}
	};

}
