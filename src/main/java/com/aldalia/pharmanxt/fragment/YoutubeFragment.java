/*
 * Inflates fragment_youtube, wraps its player view in a YouTubePlayer and cues the video named by
 * the videoId argument. This happens each time the fragment's view is created.
 */
package com.aldalia.pharmanxt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.aldalia.pharmanxt.R;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Plays the YouTube video given by the argument "videoId".
 */
public class YoutubeFragment extends Fragment {
    /**
     * Static and reassigned on every onCreateView, so it always refers to the player of the most
     * recently created view.
     */
    public static YouTubePlayer mPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube, container, false);
        mPlayer = new YouTubePlayer(view.findViewById(R.id.tv_youtube_player));
        // Requires arguments to be set, as YoutubeActivity does; with no arguments, getArguments
        // returns null and this line throws.
        mPlayer.cueVideo(getArguments().getString("videoId"));
        return view;
    }
}
