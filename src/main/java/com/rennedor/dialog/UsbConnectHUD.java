/*
 * Reuses ConnectHUD's layout through its protected constructor and only swaps in the USB
 * connection message.
 */
package com.rennedor.dialog;

import android.content.Context;

import com.john.enjoy.R;
import com.rennedor.images.ConnectHUD;

/**
 * Small dialog telling the user how to connect the USB camera.
 */
public class UsbConnectHUD extends ConnectHUD {

    public UsbConnectHUD(Context context) {
        super(context, R.string.dialog_usb_connect);
    }
}
