// Stand-in for the UVC camera library's USBMonitor: watches USB attach/detach and device
// permission through Android's own UsbManager; no native code. Every listener call runs on the
// main thread (broadcasts arrive there; the rest is posted to the main Looper).
package com.serenegiant.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports USB devices attached, detached, granted (connected) and refused to its listener.
 */
public final class USBMonitor {
    /**
     * Permission result broadcast (extras UsbManager.EXTRA_DEVICE, EXTRA_PERMISSION_GRANTED).
     */
    public static final String ACTION_USB_PERMISSION = "com.serenegiant.usb.USB_PERMISSION";

    private final Context mContext;
    private final UsbManager mUsbManager;
    private final OnDeviceConnectListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // 已连接的设备, key = device name
    private final Map<String, UsbControlBlock> mCtrlBlocks = new HashMap<>();
    private boolean mRegistered = false;

    public USBMonitor(final Context context, final OnDeviceConnectListener listener) {
        mContext = context.getApplicationContext();
        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        mListener = listener;
    }

    /**
     * Starts listening; every device already attached is reported through onAttach.
     */
    public synchronized void register() {
        if (mRegistered) {
            return;
        }
        final IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mUsbReceiver, filter);
        }
        mRegistered = true;
        for (final UsbDevice device : mUsbManager.getDeviceList().values()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onAttach(device);
                }
            });
        }
    }

    public synchronized void unregister() {
        if (mRegistered) {
            mRegistered = false;
            mContext.unregisterReceiver(mUsbReceiver);
        }
    }

    public void destroy() {
        unregister();
        mHandler.removeCallbacksAndMessages(null);
        mCtrlBlocks.clear();
    }

    /**
     * Attached devices that fit the filter (all of them for a null filter).
     */
    public List<UsbDevice> getDeviceList(final DeviceFilter filter) {
        final List<UsbDevice> result = new ArrayList<>();
        for (UsbDevice device : mUsbManager.getDeviceList().values()) {
            if (filter == null || filter.matches(device)) {
                result.add(device);
            }
        }
        return result;
    }

    /**
     * Connects at once (posted) when permission is already held, else asks the system, whose
     * answer comes back as ACTION_USB_PERMISSION. Returns true: the request was made.
     */
    public boolean requestPermission(final UsbDevice device) {
        if (mUsbManager.hasPermission(device)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    processConnect(device);
                }
            });
        } else {
            final Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName());
            final PendingIntent permissionIntent = PendingIntent.getBroadcast(mContext, 0, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            mUsbManager.requestPermission(device, permissionIntent);
        }
        // Always true here, even when the monitor is not registered; the library's
        // requestPermission returns false when the request was made and true when it failed.
        return true;
    }

    private void processConnect(final UsbDevice device) {
        UsbControlBlock ctrlBlock = mCtrlBlocks.get(device.getDeviceName());
        final boolean createNew = ctrlBlock == null;
        if (createNew) {
            ctrlBlock = new UsbControlBlock(device);
            mCtrlBlocks.put(device.getDeviceName(), ctrlBlock);
        }
        mListener.onConnect(device, ctrlBlock, createNew);
    }

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            final String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    processConnect(device);
                } else {
                    mListener.onCancel(device);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                mListener.onAttach(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                final UsbControlBlock ctrlBlock = mCtrlBlocks.remove(device.getDeviceName());
                if (ctrlBlock != null) {
                    mListener.onDisconnect(device, ctrlBlock);
                }
                mListener.onDettach(device);
            }
        }
    };

    /**
     * Callbacks of the monitor, all on the main thread.
     */
    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    /**
     * A device the app holds permission for; handed to the camera handler's open.
     */
    public static final class UsbControlBlock {
        private final UsbDevice mDevice;

        /**
         * Holds the device only, unlike the library's UsbControlBlock, which opens a
         * UsbDeviceConnection for it; this one never opens the device.
         */
        public UsbControlBlock(final UsbDevice device) {
            mDevice = device;
        }

        public UsbDevice getDevice() {
            return mDevice;
        }
    }
}
