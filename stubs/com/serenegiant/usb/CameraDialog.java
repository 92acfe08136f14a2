// Stand-in for the UVC camera library's CameraDialog: a plain AlertDialog listing the attached
// USB devices of the parent's USBMonitor.
package com.serenegiant.usb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.usb.UsbDevice;

import java.util.List;
import java.util.Locale;

/**
 * Device choice dialog: a pick asks for permission, cancel reports onDialogResult(true).
 */
public class CameraDialog {

    /**
     * Implemented by the activity that shows the dialog.
     */
    public interface CameraDialogParent {
        USBMonitor getUSBMonitor();

        void onDialogResult(boolean canceled);
    }

    /**
     * Returns nothing and shows a plain AlertDialog here, unlike the library, whose showDialog
     * returns the CameraDialog fragment it shows.
     */
    public static void showDialog(final Activity parent) {
        final CameraDialogParent dialogParent = (CameraDialogParent) parent;
        // A null filter lists every attached device; the library filters the list by its
        // device_filter resource.
        final List<UsbDevice> devices = dialogParent.getUSBMonitor().getDeviceList(null);
        final String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            UsbDevice device = devices.get(i);
            String name = device.getProductName() != null ? device.getProductName() : device.getDeviceName();
            names[i] = String.format(Locale.US, "%s (%04x:%04x)", name, device.getVendorId(), device.getProductId());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(parent)
                .setTitle("USB camera")
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogParent.onDialogResult(true);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialogParent.onDialogResult(true);
                    }
                });
        if (names.length == 0) {
            builder.setMessage("No USB camera found");
        } else {
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogParent.getUSBMonitor().requestPermission(devices.get(which));
                    dialogParent.onDialogResult(false);
                }
            });
        }
        builder.show();
    }
}
