// Stand-in for ImageManager of the SenseTime motion liveness SDK (com.sensetime.liveness.motion),
// a vendor library not served here. Written from FaceRecognitionActivity, its one caller.
package com.sensetime.liveness.motion;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pictures the last liveness check captured. MotionLivenessActivity fills it when the
 * check passes.
 */
public class ImageManager {

    private static final ImageManager INSTANCE = new ImageManager();

    private List<byte[]> imageResult = new ArrayList<>();

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    public List<byte[]> getImageResult() {
        return imageResult;
    }

    void setImageResult(List<byte[]> imageResult) {
        this.imageResult = imageResult;
    }
}
