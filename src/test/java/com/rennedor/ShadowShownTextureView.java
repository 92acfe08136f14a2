/*
 * Connects three shadows so TextureView content can be checked. Texture records the buffer size
 * the view sets on its SurfaceTexture and holds the last posted bitmap. Producer shadows every
 * Surface but redirects only those built from a SurfaceTexture: it draws into a bitmap of the
 * texture's size and swaps it into the texture on post. The view shadow scales that bitmap over
 * its own bounds when drawn. All three must be active together, because the view reaches the
 * picture by casting its texture's shadow to Texture.
 */
package com.rennedor;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNativeSurface;
import org.robolectric.shadows.ShadowSurfaceTexture;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's TextureView draws nothing (its canvas is a software one) and a Surface made from
 * its SurfaceTexture has no buffer: here that Surface (Producer) draws into a bitmap of the
 * texture's buffer size, posting hands it to the texture (Texture), and the view shows the picture
 * last posted, so the USB preview shows (all three named by the USB view's tests).
 */
@Implements(TextureView.class)
public class ShadowShownTextureView extends ShadowTextureView {
    @RealObject
    private TextureView mView;

    /** The picture last posted to the view's texture. */
    public Bitmap shown() {
        SurfaceTexture texture = mView.getSurfaceTexture();
        // Null until the view has a texture; the cast holds only while Texture is the registered
        // shadow for SurfaceTexture.
        return texture == null ? null : ((Texture) Shadow.extract(texture)).mShown;
    }

    @Implementation
    protected void draw(Canvas canvas) {
        Bitmap shown = shown();
        if (shown != null) {
            // A null source rectangle stretches the whole buffer to the view's size, ignoring
            // aspect ratio. For example, a 640 x 480 buffer in a 1080 x 810 view fills it exactly.
            canvas.drawBitmap(shown, null, new Rect(0, 0, mView.getWidth(), mView.getHeight()), null);
        }
    }

    /** The texture: the buffer size its view sets (1 x 1 before that, as on a device) and the picture last posted. */
    @Implements(SurfaceTexture.class)
    public static class Texture extends ShadowSurfaceTexture {
        /**
         * Starts at 1 x 1 so a lock before any setDefaultBufferSize still makes a one-pixel
         * bitmap; Bitmap.createBitmap rejects a zero size.
         */
        private volatile int mWidth = 1;
        private volatile int mHeight = 1;
        /**
         * Volatile because the producer swapping it and the view reading it may run on different
         * threads.
         */
        private volatile Bitmap mShown;

        @Implementation
        protected void setDefaultBufferSize(int width, int height) {
            mWidth = width;
            mHeight = height;
        }
    }

    /**
     * A Surface made from a SurfaceTexture draws into a buffer that posting swaps with the
     * texture's picture; other surfaces (the window's) stay Robolectric's.
     */
    @Implements(Surface.class)
    public static class Producer extends ShadowNativeSurface {
        @RealObject
        private Surface mSurface;
        /**
         * Null for surfaces not made from a SurfaceTexture; both overridden methods test it to
         * fall back to Robolectric's behaviour.
         */
        private Texture mTexture;
        private Bitmap mBack;

        @Implementation
        protected void __constructor__(SurfaceTexture texture) {
            mTexture = Shadow.extract(texture);
            // The real constructor still runs after the texture is recorded, so the Surface is
            // initialised as it would be without this shadow.
            Shadow.invokeConstructor(Surface.class, mSurface, ClassParameter.from(SurfaceTexture.class, texture));
        }

        @Implementation
        protected Canvas lockCanvas(Rect dirty) {
            if (mTexture == null) {
                return reflector(SurfaceReflector.class, mSurface).lockCanvas(dirty);
            }
            // The bitmap is recreated only when the texture's size differs from the last lock.
            // After setDefaultBufferSize(640, 480), the first lock makes a 640 x 480 bitmap and
            // later locks reuse it. The dirty rectangle is ignored, and the canvas always covers
            // the whole buffer.
            if (mBack == null || mBack.getWidth() != mTexture.mWidth || mBack.getHeight() != mTexture.mHeight) {
                mBack = Bitmap.createBitmap(mTexture.mWidth, mTexture.mHeight, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(mBack);
        }

        @Implementation
        protected void unlockCanvasAndPost(Canvas canvas) {
            if (mTexture == null) {
                reflector(SurfaceReflector.class, mSurface).unlockCanvasAndPost(canvas);
                return;
            }
            // The posted bitmap becomes the texture's picture and the previously shown one returns
            // as the next buffer. On the first post that is null, so the next lock makes a fresh
            // bitmap.
            Bitmap shown = mTexture.mShown;
            mTexture.mShown = mBack;
            mBack = shown;
        }

        /**
         * Direct calls reach Surface's own methods past this shadow, so the fallback for window
         * surfaces does not recurse back into Producer.
         */
        @ForType(Surface.class)
        interface SurfaceReflector {
            @Direct
            Canvas lockCanvas(Rect dirty);

            @Direct
            void unlockCanvasAndPost(Canvas canvas);
        }
    }
}
