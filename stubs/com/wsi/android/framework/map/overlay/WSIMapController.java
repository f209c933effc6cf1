// Stand-in for the WSI map SDK's controller: how many frames loop and how fast.
package com.wsi.android.framework.map.overlay;

public class WSIMapController {

    private int loopingFrames = 12;
    private long frameMillis = 250;
    private long lastFrameMillis = 500;

    /**
     * Loops over at most the first number of frames (the latest ones).
     */
    public void setRasterLayerFrameLoopingLimit(int frames, int minimumFrames) {
        loopingFrames = frames;
    }

    public void setRasterLayerFrameLoopingSpeed(long frameMillis, long lastFrameMillis) {
        this.frameMillis = frameMillis;
        this.lastFrameMillis = lastFrameMillis;
    }

    public int getLoopingFrames() {
        return loopingFrames;
    }

    /**
     * How long the frame shows while looping; the last frame stays longer.
     */
    public long frameDuration(boolean last) {
        return last ? lastFrameMillis : frameMillis;
    }
}
