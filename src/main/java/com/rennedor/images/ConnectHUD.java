/*
 * Shows a dialog without a title and with one message line taken from a string resource. The
 * public constructor picks the default message, and subclasses pass their own id.
 */
package com.rennedor.images;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.john.enjoy.R;

/**
 * Small message dialog; by default the camera's low-battery warning.
 */
public class ConnectHUD extends Dialog {

    public ConnectHUD(Context context) {
        this(context, R.string.dialog_low_battery);
    }

    /**
     * The same dialog with another message (string resource).
     */
    protected ConnectHUD(Context context, int messageId) {
        super(context);
        // Has to come before setContentView; the window features are fixed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hud);
        ((TextView) findViewById(R.id.tv_hud_message)).setText(messageId);
    }
}
