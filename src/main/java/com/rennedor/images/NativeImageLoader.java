/*
 * One shared loader returns a cached thumbnail at once when it has one. Otherwise it decodes the
 * file on a two-thread pool, stores the result in an LruCache keyed by path, and hands it to a
 * callback on the main thread. Images are sampled down toward the requested size; videos use the
 * framework's mini video thumbnail. A null return therefore means the caller should wait for the
 * callback.
 */
package com.rennedor.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local pictures as thumbnails on a small thread pool and keeps them in a memory cache.
 */
public class NativeImageLoader {
    private static final int DEFAULT_SIZE = 256;// 尺寸未知时(Point(0,0))的缩略图边长
    /**
     * Created when the class loads, so every adapter shares one cache and one pool.
     */
    private static NativeImageLoader mInstance = new NativeImageLoader();
    private LruCache<String, Bitmap> mMemoryCache;
    /**
     * Two workers limit how many decodes run at once; further requests wait in the queue.
     */
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(2);
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public enum LOAD_TYPE {
        IMAGE, VIDEO
    }

    private NativeImageLoader() {
        // 最多用八分之一的内存，单位KB
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counts in KB to match the cache limit; a 256x256 ARGB_8888 bitmap counts as 256.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static NativeImageLoader getInstance() {
        return mInstance;
    }

    /**
     * Returns the cached bitmap of path, or null; in that case the picture is decoded in the
     * background, cached, and handed to mCallBack on the main thread (null when it cannot be read).
     */
    public Bitmap loadNativeImage(final LOAD_TYPE type, final String path, final Point mPoint,
                                  final NativeImageCallBack mCallBack) {
        Bitmap bitmap = mMemoryCache.get(path);
        if (bitmap == null) {
            // The size is read once, here; 0 (a cell not yet measured) falls back to DEFAULT_SIZE.
            final int width = mPoint.x > 0 ? mPoint.x : DEFAULT_SIZE;
            final int height = mPoint.y > 0 ? mPoint.y : DEFAULT_SIZE;
            // Only the cache is checked, so a path asked for again before its first decode
            // finishes is decoded again.
            mImageThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap mBitmap;
                    if (type == LOAD_TYPE.VIDEO) {
                        // Video thumbnails ignore the requested width and height.
                        mBitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                    } else {
                        mBitmap = decodeThumbBitmapForFile(path, width, height);
                    }
                    // A failed decode is not cached, so a later request tries again; the callback
                    // still runs, with null.
                    if (mBitmap != null) {
                        mMemoryCache.put(path, mBitmap);
                    }
                    // Posting to the main looper lets the callback touch views.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onImageLoader(mBitmap, path);
                        }
                    });
                }
            });
        }
        return bitmap;
    }

    /**
     * Decodes the file with the largest power-of-two sample size that keeps it at least
     * viewWidth x viewHeight.
     */
    private Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decodes bounds only, filling outWidth and outHeight without allocating pixels; an
        // unreadable file leaves sizes too small for the loop, and the full decode then returns
        // null.
        BitmapFactory.decodeFile(path, options);
        // Example: a 4000x3000 file for a 256x256 cell doubles through 2 and 4 to 8, since 500x375
        // still fits; at 16 the width is 250, so 8 is kept and the result is 500x375.
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= viewWidth
                && options.outHeight / (inSampleSize * 2) >= viewHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public interface NativeImageCallBack {
        void onImageLoader(Bitmap bitmap, String path);
    }
}
