package com.rennedor.images;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog type that the screens declare a field of but never show.
 */
public class ConnectHUD2 extends Dialog {

    /**
     * A plain Dialog subclass that adds nothing but a type of its own.
     */
    public ConnectHUD2(Context context) {
        super(context);
    }
}
