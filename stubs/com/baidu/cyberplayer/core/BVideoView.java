package com.baidu.cyberplayer.core;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the video view of Baidu's cyberplayer SDK (a video player and its device, not
 * served by any registry): a plain View that reports the size of the video it was given.
 */
public class BVideoView extends View {

    private int videoWidth;
    private int videoHeight;

    public BVideoView(Context context) {
        super(context);
    }

    /**
     * Gives the view a video of this size, as the SDK learns it once a video is opened.
     */
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
