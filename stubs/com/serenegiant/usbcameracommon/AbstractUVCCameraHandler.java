// Stand-in for the UVC camera library's AbstractUVCCameraHandler: only its callback interface.
package com.serenegiant.usbcameracommon;

/**
 * Base of the camera handler; holds the callback interface.
 */
public abstract class AbstractUVCCameraHandler {

    /**
     * Camera events; called on the handler's camera thread.
     */
    public interface CameraCallback {
        void onOpen();

        void onClose();

        void onStartPreview();

        void onStopPreview();

        void onStartRecording();

        void onStopRecording();

        void onError(Exception e);
    }
}
