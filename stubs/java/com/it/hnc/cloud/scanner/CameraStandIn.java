// Stand-in for the device camera: its one frame is the picture file named by the system property stub.camera.image.
package com.it.hnc.cloud.scanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CameraStandIn {

    /**
     * The current camera frame, or null when no picture is set or it cannot be read.
     */
    public static Bitmap takeFrame() {
        String path = System.getProperty("stub.camera.image");
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
