// Stand-in for the UVC camera library's DeviceFilter: reads the <usb-device> entries of an xml
// resource (vendor-id, product-id, class; decimal or 0x hex) and matches UsbDevices against them.
package com.serenegiant.usb;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * One USB device filter; -1 in a field matches any value.
 */
public final class DeviceFilter {
    private static final String TAG = "DeviceFilter";

    private final int mVendorId;
    private final int mProductId;
    private final int mClass;

    private DeviceFilter(int vendorId, int productId, int clasz) {
        mVendorId = vendorId;
        mProductId = productId;
        mClass = clasz;
    }

    /**
     * All &lt;usb-device&gt; entries of the xml resource, in file order.
     */
    public static List<DeviceFilter> getDeviceFilters(final Context context, final int xmlRes) {
        final List<DeviceFilter> filters = new ArrayList<>();
        final XmlResourceParser parser = context.getResources().getXml(xmlRes);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "usb-device".equals(parser.getName())) {
                    // Only vendor-id, product-id and class are read here; the library also reads
                    // subclass, protocol and the name attributes and matches on them.
                    filters.add(new DeviceFilter(readInt(parser, "vendor-id"),
                            readInt(parser, "product-id"), readInt(parser, "class")));
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "device filter xml", e);
        } finally {
            parser.close();
        }
        return filters;
    }

    private static int readInt(final XmlResourceParser parser, final String name) {
        final String value = parser.getAttributeValue(null, name);
        // Integer.decode takes "1234" as well as "0x1e4e"
        return value == null ? -1 : Integer.decode(value.trim());
    }

    /**
     * true when vendor, product and class (of the device or one of its interfaces) fit.
     */
    public boolean matches(final UsbDevice device) {
        if (mVendorId != -1 && device.getVendorId() != mVendorId) {
            return false;
        }
        if (mProductId != -1 && device.getProductId() != mProductId) {
            return false;
        }
        if (mClass == -1 || device.getDeviceClass() == mClass) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == mClass) {
                return true;
            }
        }
        return false;
    }
}
