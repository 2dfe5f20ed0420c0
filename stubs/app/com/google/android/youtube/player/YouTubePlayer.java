// Stand-in for the YouTube player (a video player is not rebuilt here): it shows the video id in a placeholder view.
package com.google.android.youtube.player;

import android.widget.TextView;

public class YouTubePlayer {
    private final TextView screen;

    public YouTubePlayer(TextView screen) {
        this.screen = screen;
    }

    public void cueVideo(String videoId) {
        screen.setText("Video " + videoId);
    }

    //the placeholder has no fullscreen mode: leaving it is all the app asks for
    public void setFullscreen(boolean fullscreen) {
    }
}
