package com.zaldator;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stands in for the device's native playback parameters, which the host returns as null. As on a device,
 * an idle player (no data source) refuses new ones.
 */
@Implements(MediaPlayer.class)
public class ShadowPlaybackMediaPlayer extends ShadowMediaPlayer {

    private PlaybackParams playbackParams = new PlaybackParams().setSpeed(1f);

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return playbackParams;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        if (getState() == State.IDLE) {
            throw new IllegalStateException("no data source");
        }
        playbackParams = params;
    }
}
