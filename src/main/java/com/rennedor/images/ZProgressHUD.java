package com.rennedor.images;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog type that the screens declare a field of but never show.
 */
public class ZProgressHUD extends Dialog {

    /**
     * A plain Dialog subclass with no content or behaviour beyond its own type.
     */
    public ZProgressHUD(Context context) {
        super(context);
    }
}
