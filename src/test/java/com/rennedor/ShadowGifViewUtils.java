/*
 * Both replaced static setters only return false, and returning false sends the library to its
 * non-GIF branch. The resource id, the src flag and the URI are therefore never read here, and no
 * GIF decoding ever starts.
 */
package com.rennedor;

import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The GIF library's native decoder has no build for the JVM: under Robolectric a GifImageView
 * falls back to a plain image (the library's own path when a resource is no GIF).
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }

    @Implementation
    protected static boolean setGifImageUri(ImageView imageView, Uri uri) {
        return false;
    }
}
