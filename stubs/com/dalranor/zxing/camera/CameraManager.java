// Stand-in for the device camera (a device this machine lacks): it hands the scanner the frames
// that were given to it, one at a time, instead of pictures taken through a lens.
package com.dalranor.zxing.camera;

import android.graphics.Bitmap;

import java.util.ArrayDeque;
import java.util.Deque;

public class CameraManager {
    private static final Deque<Bitmap> frames = new ArrayDeque<>();

    /** Puts a frame in front of the camera. */
    public static synchronized void addFrame(Bitmap frame) {
        frames.add(frame);
    }

    /** The next frame the camera sees, or null when there is none yet. */
    public static synchronized Bitmap takeFrame() {
        return frames.poll();
    }
}
