/*
 * A bare Dialog with no layout or content of its own; it adds only its type.
 */
package com.rennedor.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog type that the home screen declares a field of but never shows.
 */
public class UsbUnconnectedHUD extends Dialog {

    public UsbUnconnectedHUD(Context context) {
        super(context);
    }
}
