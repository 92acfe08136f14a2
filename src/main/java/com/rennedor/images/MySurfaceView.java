/*
 * Shows a bitmap on a SurfaceView and lets the user pan it with one finger and pinch-zoom it with
 * two. Two rectangles hold the view state: mRectSrc picks the part of the image around
 * mCenterX/mCenterY, and mRectDes is where that part lands on the surface. calcRect sizes both
 * from the current scale and the surface size, adjustCenter keeps the source inside the image, and
 * showBitmap locks the canvas, draws and posts. surfaceChanged records the surface size and resets
 * scale and center, and drawing happens only while mDrawFlag is set between surfaceCreated and
 * surfaceDestroyed. A confirmed single tap hides or shows the three overlay views passed to
 * setLayout.
 */
package com.rennedor.images;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;

import com.rennedor.activity.MainActivity;
import com.rennedor.config.Apps;
import com.rennedor.config.CommonUtils;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Touch modes stored in mStatus; a move runs dragAction under DRAG, zoomAction under ZOOM and
     * nothing under NONE.
     */
    private static final int DRAG = 1; // 拖动类型

    private static final int ZOOM = 2; // 缩放
    private static final int NONE = 0; // 无效模式
    private static final float FLOAT_TYPE = 1.0f; // 浮点类型
    /**
     * Bounds applied by zoomAction; the upper one is only the starting value of mCurrentMaxScale,
     * which setMaxZoom can replace.
     */
    private static final float MAX_ZOOM_SCALE = 4.0f; // 用户最大缩放比例
    private static final float MIN_ZOOM_SCALE = 1.0f; // 用户最小缩放比例
    /**
     * True while the overlay views are shown; a single tap flips it only when mRightLayout is set.
     */
    private boolean isDisplay = true;
    /**
     * Background fill painted before each frame and inside the circular clip.
     */
    int parsedColor = Color.parseColor("#000000");
    /**
     * Set from the bitmap in SetBitmap; a change in either value resets zoom and center through
     * init.
     */
    int mImageWidth, mImageHeight; // 图片宽和高

    /**
     * In portrait, surfaceChanged stores these swapped, so calcRect works with the surface's
     * height as its width.
     */
    int mSurfaceWidth, mSurfaceHeight; // surfaceView宽和高
    private int screenWidth,screenHeight;

    /**
     * Center of the source rectangle in image pixels; drags move it and adjustCenter pulls it back
     * inside the image.
     */
    private int mCenterX, mCenterY; // 中心点坐标

    private LinearLayout mRightLayout;
    private RelativeLayout relativeLayout;
    private ImageView imageView;


    private float mCurrentMaxScale = MAX_ZOOM_SCALE; // 最大缩放比例
    /**
     * Multiplier over the fitted size: 1 shows the whole fitted image, larger values show a
     * smaller source area.
     */
    private float mCurrentScale = MIN_ZOOM_SCALE; // 当前缩放比例,即使旋转，也是不变的

    /**
     * Both rectangles start empty because the view has no size yet in the constructor;
     * surfaceChanged and calcRect fill them in.
     */
    private Rect mRectSrc = null; // 图片剪切大小
    private Rect mRectDes = null; // 显示的目标视图大小

    private int mStatus = NONE; // 当前的操作状态
    /**
     * Set through setLockStatus; a single tap toggles the overlays only while this is NONE.
     */
    private int mLockStatus = NONE; // 当前的操作状态

    /**
     * Last touch position; dragAction replaces it on every move, so each move applies only the
     * step since the previous event.
     */
    private PointF mStartPoint = new PointF(); // 起始点坐标

    /**
     * Finger spacing at the previous zoom step; zoomAction divides the new spacing by it to get an
     * incremental factor.
     */
    private float mStartDistance = 0.0f; // 初始时两点间的距离

    private SurfaceHolder mSurHolder = null; // surFaceView绑定的holder容器
    /**
     * Canvas held between lockCanvas and unlockCanvasAndPost in showBitmap.
     */
    private Canvas m_canvas = null; // 画板

    private Bitmap mBitmap; // 要显示的图片

    /**
     * Angle used to rotate the canvas around the center of mRectDes; setRotate adds mDegree1 and
     * an orientation offset to the caller's value.
     */
    private float mDegree = 0.0f; // 当前的旋转角度
    private float mDegree1 = 180.0f; // 旋转角度的基础偏移

    private Paint m_paint = null; // 画笔
    /**
     * Cleared by surfaceDestroyed or by an IllegalStateException while drawing; showBitmap draws
     * nothing while it is false.
     */
    private boolean mDrawFlag = true;
    private Context mContext;
    private GestureDetectorCompat mGestureDetectorCompat;


    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurHolder = this.getHolder();
        mSurHolder.addCallback(this);
        // A transparent format lets the surface hold pixels with alpha.
        mSurHolder.setFormat(PixelFormat.TRANSPARENT);
        //初始化宽和高
        mRectSrc = new Rect(0, 0, getWidth(), getHeight());
        mRectDes = new Rect(0, 0, getWidth(), getHeight());
        mSurHolder.addCallback(this);
        m_paint = new Paint();
        m_paint.setColor(Color.BLUE);
        m_paint.setAntiAlias(true);
        setFocusable(true);
        //获取上下文
        mContext = context;
        /**
         * 设置手指点击事件
         */
        mGestureDetectorCompat =new GestureDetectorCompat(context,new GestureListener());
    }

    /**
     * 设置屏幕悬浮投屏button
     */
    public void setLayout(LinearLayout rightLayout, RelativeLayout relativeLayout,ImageView imageView) {
        // Only mRightLayout is null-checked before the three views are hidden or shown, so
        // relativeLayout and imageView must be set whenever it is.
        mRightLayout = rightLayout;
        this.relativeLayout = relativeLayout;
        this.imageView = imageView;


    }

    /**
     * 初始化surfaceView
     */
    private void init() {

        // Fixed starting zoom, the same value zoomAction uses as the portrait floor. It is above
        // 1, so calcRect takes its enlarging branch.
        mCurrentScale = 1.39784533f;

        // 初始化位移
        mCenterX = (int) (mImageWidth / 2.1);

        // X starts at width / 2.1, a little left of the middle (1080 gives 514 instead of 540),
        // and Y starts at the exact middle. calcRect centers the source here without clamping it.
        mCenterY = mImageHeight / 2;
        //计算截取框与显示框的位置
        calcRect();

    }

    /**
     * 调整中心点，使图片始终坐在屏幕中心,防止a 图片坐标有负数的问题，需要保证mRectSrc的坐标始终在图片范围内
     */
    private void adjustCenter() {

        // 调整结果是使图片显示框没有空白
        int srcWidth = mRectSrc.right - mRectSrc.left; // 固定值
        // Width and height come from the current rectangle, so clamping moves the rectangle but
        // never resizes it.
        int srcHeight = mRectSrc.bottom - mRectSrc.top; // 固定值

        // src相对于图片进行移动
        if (mCenterX - srcWidth / 2 < 0) { // 超出左边界
            // Left edge case, e.g. srcWidth 600 with center 200: the center becomes 300 and the
            // rectangle spans 0 to 600. If srcWidth is wider than the image, this branch wins and
            // the rectangle runs past the right edge.
            mCenterX = srcWidth / 2;
            mRectSrc.left = 0;
            mRectSrc.right = srcWidth;
        } else if (mCenterX + srcWidth / 2 >= mImageWidth) {
            // Right edge case, e.g. image 1000 wide, srcWidth 600, center 800: 800 + 300 >= 1000,
            // so the center becomes 700 and the rectangle spans 400 to 1000.
            mCenterX = mImageWidth - srcWidth / 2;
            mRectSrc.right = mImageWidth;
            mRectSrc.left = mRectSrc.right - srcWidth;
        } else {//图片在src范围之内
            mRectSrc.left = mCenterX - srcWidth / 2;
            mRectSrc.right = mRectSrc.left + srcWidth;
        }

        // Same clamping for the vertical axis, with the top edge checked first.
        if (mCenterY - srcHeight / 2 < 0) { // 超出上边界
            mCenterY = srcHeight / 2;
            mRectSrc.top = 0;
            mRectSrc.bottom = srcHeight;
        } else if (mCenterY + srcHeight / 2 >= mImageHeight) {
            mCenterY = mImageHeight - srcHeight / 2;
            mRectSrc.bottom = mImageHeight;
            mRectSrc.top = mRectSrc.bottom - srcHeight;
        } else {//图片在src范围之内
            mRectSrc.top = mCenterY - srcHeight / 2;
            mRectSrc.bottom = mRectSrc.top + srcHeight;
        }
    }

    /**
     * 根据图片的缩放倍数、surfaceView的宽和高 重新计算两个矩形
     */
    private void calcRect() {
        // Both ratios are width over height; before a bitmap is set the image sizes are 0 and this
        // ratio is NaN.
        float imageRotio = mImageWidth * 1.0f / mImageHeight;  //竖屏  9:16    平板：2:3  横屏   16:9 3:2
        float surfaceRotio = mSurfaceWidth * 1.0f / mSurfaceHeight;

        // 根据配置文件的特点,确定显示dst的大小
        int w = 0;
        int h = 0;
        // Fit inside the surface: a relatively narrower image fills the height. For example, image
        // 1000x2000 (ratio 0.5) on a 1920x1080 surface (ratio 1.78) gives h 1080 and w 540.
        if ((imageRotio < surfaceRotio)) {
            h = mSurfaceHeight;
            w = (int) (h * imageRotio);
        } else {
            // 全屏显示时的高度
            w = mSurfaceWidth;
            h = (int) (w / imageRotio);
        }

        // Enlarged sizes are capped at the surface. With scale 1.39784533, w goes from 540 to 754
        // and h from 1080 to 1509, capped to 1080. Any scale at or below 1 is reset to exactly 1.
        if (mCurrentScale > 1.0f) {
            w = (int) ((w) * mCurrentScale);
            w = Math.min(mSurfaceWidth, w);
            h = (int) ((h) * mCurrentScale);
            h = Math.min(mSurfaceHeight, h);
        } else {
            mCurrentScale = 1.0f;
        }
        //view范围
        if (Apps.mSwitch) {
            mRectDes.left = (int) (mSurfaceWidth * 0.06);
            mRectDes.top = (int) (mSurfaceHeight * 0.07);
            mRectDes.right = (int) (mSurfaceWidth * 0.93);
            mRectDes.bottom = (int) (mSurfaceHeight * 0.93);
        } else {
            // Otherwise a w by w square is centered. With the numbers above: left (1920 - 754) / 2
            // = 583, top (1080 - 754) / 2 = 163, right 1337, bottom 917.
            mRectDes.left = (mSurfaceWidth - w) / 2; // 在窗口中的相对位置
            mRectDes.top = (mSurfaceHeight - w) / 2; // 注意这个地方的高度也应该为宽度，确保从上到下刚好填充全屏

            mRectDes.right = mRectDes.left + w;
            mRectDes.bottom = mRectDes.top + w;
        }

        // 根据dst的大小判断,在保持dst的比例的情况下,如何获得最大的半径区域
        float dstRotio = w * 1.0f / h;
        int srcWidth, srcHeight;

        // The source takes dstRotio's shape at the largest size the scale allows. Example: 754 /
        // 1080 = 0.698 > 0.5, so srcHeight = 2000 / 1.3978 = 1430 and srcWidth = 1430 * 0.698 =
        // 998.
        if (dstRotio > imageRotio) { // 高度不够宽度来凑
            srcHeight = (int) (mImageHeight / mCurrentScale);
            srcWidth = (int) (srcHeight * dstRotio);
        } else {
            srcWidth = (int) (mImageWidth / mCurrentScale);
            srcHeight = (int) (srcWidth / dstRotio);
        }

        // 调整图片中心点
        mRectSrc.left = mCenterX - srcWidth / 2;
        mRectSrc.top = mCenterY - srcHeight / 2;

        mRectSrc.right = mRectSrc.left + srcWidth;
        mRectSrc.bottom = mRectSrc.top + srcHeight;
    }

    public void setMaxZoom(float maxZoom) {
        // Takes effect at the next pinch step; the current scale is not re-clamped here.
        mCurrentMaxScale = maxZoom;
    }

    /**
     * 设置要显示的位图
     */
    public void SetBitmap(Bitmap bm) {

        // A null bitmap is ignored and the previous one stays on screen.
        if (bm == null) {
            return;
        }
        mBitmap = bm;
        // Only a change in size resets zoom and center, so a new frame of the same size keeps the
        // user's pan and zoom.
        if (mImageHeight != mBitmap.getHeight() || mImageWidth != mBitmap.getWidth()) {
            mImageHeight = mBitmap.getHeight();
            mImageWidth = mBitmap.getWidth();
            // 重置参数
            init();
        }

        // 显示图片
        showBitmap();

    }
    public Bitmap getGrayBitmap(Bitmap srcBitmap) { // 参数是原彩色图
        // Draws the source through a saturation matrix of 0.56, where 0 is fully gray and 1 is
        // unchanged, into a new ARGB_4444 bitmap of the same size.
        Bitmap grayBitmap = Bitmap.createBitmap(
                srcBitmap.getWidth(),
                srcBitmap.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas mCanvas= new Canvas(grayBitmap);
        Paint mPaint=new Paint();
        ColorMatrix mColorMatrix=new ColorMatrix();
        mColorMatrix.setSaturation(0.56F);
        mPaint.setColorFilter(new ColorMatrixColorFilter(mColorMatrix));
        mCanvas.drawBitmap(srcBitmap, 0,0, mPaint);
        return grayBitmap;
    }
    /**
     * 给bitmap染色
     *
     * @param bm
     * @param color
     * @return
     */
    public static final Bitmap createRGBImage(Bitmap bm, int color) {
        // Every array element is set to color, so the result is a solid block of that color the
        // size of bm in ARGB_4444; the source pixels do not change it.
        int bgColor = color;
        int imgWidth = bm.getWidth();
        int imgHeight = bm.getHeight();
        int[] pixArray = new int[imgWidth * imgHeight];
        int pix = 0;
        int cnt = 0;
        for (int y = 0; y < imgHeight; y++) {
            for (int x = 0; x < imgWidth; x++) {
                pix = bm.getPixel(x, y);
                pixArray[cnt] = bgColor;
                cnt++;
            }
        }
        Bitmap newBitmap = Bitmap.createBitmap(pixArray, imgWidth, imgHeight, Bitmap.Config.ARGB_4444);
        return newBitmap;
    }

    /**
     * 显示位图,并且处理 位图的旋转问题
     */
    private void showBitmap() {

        // Holds the same monitor as surfaceDestroyed, so the draw flag cannot be cleared while a
        // frame is in progress.
        synchronized (this) {
            try {
                if ((null != mBitmap) && (mDrawFlag)) {
                    // 通过Surface Holder锁住画布
                    if (mSurHolder.getSurface().isValid() && ((m_canvas = mSurHolder.lockCanvas()) != null)) {
                        // Two paths: a plain rectangular draw when Apps.mIsNeedAccelerator is
                        // false, otherwise a draw clipped to a circle.
                        if (!Apps.mIsNeedAccelerator) {
                            if (MainActivity.mirrored) {
                                // A flipped copy is built on every frame. mRectSrc is applied to
                                // the flipped copy, so a source on the left of the original shows,
                                // mirrored, the matching area on its right.
                                int width = mBitmap.getWidth();
                                int height = mBitmap.getHeight();
                                Matrix matrix = new Matrix();
                                matrix.postScale(-1, 1);
                                //按x轴方向水平翻转
                                Bitmap mirrored = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, true);
                                m_canvas.drawColor(parsedColor);
                                m_canvas.rotate(mDegree, mRectDes.centerX(),
                                        mRectDes.centerY());
                                m_canvas.drawBitmap(mirrored, mRectSrc, mRectDes, null);
                            } else {
                                // The plain non-mirrored path applies no rotation.
                                m_canvas.drawColor(parsedColor);
                                m_canvas.drawBitmap(mBitmap, mRectSrc, mRectDes, null);
                            }
                        } else {
                            /*利用clipPath在Canvas上"挖窟窿"*/
                            Path path = new Path();
                            // The circle is centered on the view, with radius half the view
                            // height, or 85% of that with Apps.mSwitch; a 1080-pixel-tall view
                            // gives 540 or 459. In any other orientation the path stays empty.
                            Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
                            int ori = mConfiguration.orientation;
                            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                                int centerX = getWidth() / 2;
                                int centerY = getHeight() / 2;
                                if (Apps.mSwitch) {
                                    m_canvas.drawColor(parsedColor);
                                    path.addCircle(centerX, centerY, (float) (centerY * 0.85), Path.Direction.CCW);
                                } else {
                                    m_canvas.drawColor(parsedColor);
                                    path.addCircle(centerX, centerY, centerY, Path.Direction.CCW);
                                }
                            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                                int centerX = getWidth() / 2;
                                int centerY = getHeight() / 2;
                                if (Apps.mSwitch) {
                                    m_canvas.drawColor(parsedColor);
                                    path.addCircle(centerX, centerY, (float) (centerY * 0.85), Path.Direction.CCW);
                                } else {
                                    m_canvas.drawColor(parsedColor);
                                    path.addCircle(centerX, centerY, centerY, Path.Direction.CCW);
                                }
                            }

                            // Mirroring scales the canvas about its center; the stored preference
                            // chooses a vertical flip over a horizontal one.
                            if (MainActivity.mirrored) {
                                if (getDirection()) {
                                    m_canvas.scale(1, -1, getWidth() / 2, getHeight() / 2);
                                } else {
                                    m_canvas.scale(-1, 1, getWidth() / 2, getHeight() / 2);
                                }
                            }
                            // In this path the rectangles are rebuilt from the current scale and
                            // center before every frame.
                            calcRect();
                            //需要判断Sdk版本号高低
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                m_canvas.clipPath(path);
                            } else {
                                m_canvas.clipPath(path, Region.Op.REPLACE);
                            }
                            // Fills the circle so parts not covered by the image stay black; the
                            // area outside the circle was filled before the clip.
                            m_canvas.drawColor(parsedColor);
                            // Rotating after clipping turns the image about the destination center
                            // while the circular window stays in place.
                            m_canvas.rotate(mDegree, mRectDes.centerX(), mRectDes.centerY());
                            m_canvas.drawBitmap(mBitmap, mRectSrc, mRectDes, null);
                        }
                        if (mSurHolder != null && mSurHolder.getSurface().isValid()) {
                            mSurHolder.getSurface().isValid();
                        }
                    }
                    // 显示完成之后,必须要释放画布-这样才能在surface上看到响应的变化
                    if (null != m_canvas) {
                        // Posting shows the frame on the surface and releases the canvas lock.
                        mSurHolder.unlockCanvasAndPost(m_canvas);
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // Drawing stays off until surfaceCreated sets the flag again.
                mDrawFlag = false;
            }


        }
    }

    //图片拖动
    private void dragAction(MotionEvent evt) {
        synchronized (MySurfaceView.class) {
            PointF curPoint = new PointF(); // 当前点
            curPoint.set(evt.getX(), evt.getY());

            // 计算拖动的距离,注意这个地方应该是向着与当前点移动的反方向移动
            int distanceX = (int) curPoint.x - (int) mStartPoint.x;
            int distanceY = (int) curPoint.y - (int) mStartPoint.y;
            mStartPoint = curPoint;

            // 更新图片中心点的坐标
            mCenterX = mCenterX - distanceX;
            mCenterY = mCenterY - distanceY;

            // 判定图片中心点坐标是否合法，如果超出了范围，则用贴在边沿上的值来替代
            adjustCenter();
            // 因为不会改变 src和dst的显示范围 所以不需要重新计算比较矩形

            // 更新显示
            showBitmap();
        }
    }

    // 手指缩放图片
    private void zoomAction(MotionEvent evt) {
        synchronized (MySurfaceView.class) {
            float distance = spacing(evt); // 两点间的距离
            // Incremental factor: spacing from 200 to 220 gives 1.1, so a scale of 1.5 becomes
            // 1.65.
            float scale = distance / mStartDistance; // 缩放的比例
            mStartDistance = distance;
            //更新缩放比例
            mCurrentScale *= scale;
            mCurrentScale = Math.max(MIN_ZOOM_SCALE, Math.min(mCurrentScale, mCurrentMaxScale));
            Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
            int ori = mConfiguration.orientation; //获取屏幕方向
            // In portrait the scale never drops below the starting value used by init.
            if (ori == Configuration.ORIENTATION_PORTRAIT && mCurrentScale < 1.39784533f) {
                mCurrentScale = 1.39784533f;
            }
            // The size must be recomputed before clamping, because adjustCenter uses the new
            // source width and height.
            calcRect(); //根据当前的缩放比例重新计算srcRect和dstRect
            adjustCenter(); // 调整中心点
            showBitmap(); // 显示位图
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点下第一个点时候的事件类型
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // The detector sees every event before the switch, so a tap is detected alongside drag
        // handling.
        mGestureDetectorCompat.onTouchEvent(event);
        switch (action) {
            //第一个点被按下
            case MotionEvent.ACTION_DOWN:
                mStartPoint.set(event.getX(), event.getY());
                mStatus = DRAG;

                return true;
            // Lifting any finger ends the current mode; after a pinch, the finger left on screen
            // does not drag until a new first touch.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mStatus = NONE;
                return true;

            // 出现了第二个点
            case MotionEvent.ACTION_POINTER_DOWN:
                // 两个手指按下时，记录勾股定理得到的两指距离
                float distance = spacing(event);
                // 如果连续两点距离大于10,则判定为多点模式
                if (distance > 10f) {
                    mStatus = ZOOM;
                    mStartDistance = distance;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mStatus == DRAG) {
                    dragAction(event);
                } else if (mStatus == ZOOM) {
                    zoomAction(event);
                }
                return true;
            default:
                // All events are consumed, so the view keeps receiving the rest of each gesture.
                return true;

        }

    }


    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The tap only toggles the overlay controls while mLockStatus is NONE, as set by
            // setLockStatus.
            if (mLockStatus == NONE) {
                // Each confirmed tap flips between hiding and showing all three views.
                if (isDisplay) {
                    if (mRightLayout != null) {
                        mRightLayout.setVisibility(View.GONE);
                        relativeLayout.setVisibility(View.GONE);
                        imageView.setVisibility(View.GONE);
                        isDisplay = false;
                    }
                } else {
                    if (mRightLayout != null) {
                        mRightLayout.setVisibility(View.VISIBLE);
                        relativeLayout.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                        isDisplay = true;
                    }
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    }

    /**
     * 两个手指之间的距离
     *
     * @param event
     * @return
     */
    private float spacing(MotionEvent event) {
        // Uses pointers 0 and 1, so the event must hold at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 设置图片当前的缩放比例
    public void setMCurrentScale(float scale) {
        // No clamping and no redraw; the value is used at the next calcRect.
        mCurrentScale = scale;
    }

    // 位图旋转
    public void setRotate(float degree) {

        Log.e("setRotate", "" + degree);
        // The offsets add on top of mDegree1's 180: for "left" a degree of 0 gives 270, for
        // "right" it gives 450. Results are not wrapped to 0-360.
        if ("bottom".equals(MainActivity.showorient)) {
            mDegree = degree + mDegree1;
        } else if ("left".equals(MainActivity.showorient)) {
            mDegree = degree + mDegree1 + 90;
        } else if ("right".equals(MainActivity.showorient)) {
            mDegree = degree + mDegree1 + 270;
        } else {
            mDegree = degree + mDegree1;
        }
    }

    //获取当前图片旋转角度
    public int getRotate() {
        // The fractional part of the angle is dropped.
        return (int) mDegree;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Also turns drawing back on after an IllegalStateException cleared the flag.
        mDrawFlag = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //设置绘制区域
        mRectDes.set(0, 0, width, height);
        screenWidth = CommonUtils.getScreenWidth(this.getContext());
        screenHeight = CommonUtils.getScreenHeight(this.getContext());
        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // A 1080x2340 portrait surface is stored as mSurfaceWidth 2340 and mSurfaceHeight 1080.
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            mSurfaceHeight = width;
            mSurfaceWidth = height;
        } else {
            mSurfaceHeight = height;
            mSurfaceWidth = width;

        }
        // Every surface change resets the scale and the center.
        init();

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (this) {
            // Taken under the same monitor as showBitmap, so a frame in progress finishes first.
            mDrawFlag = false;
        }

    }


    /**
     * 判断当前手机方向
     */
    private boolean getDirection() {
        // Stored flag, false when absent; true chooses a vertical mirror in showBitmap.
        return mContext.getSharedPreferences("ORIENTATION2", Context.MODE_PRIVATE).getBoolean("ORIENTATION2", false);
    }

    public void setStatus(boolean b) {
        // Sets only the flag, without touching the views; the next tap acts on the new value.
        isDisplay = b;
    }

    public void setLockStatus(int i) {
        // Any value other than NONE stops single taps from toggling the overlays.
        mLockStatus = i;
    }
}
