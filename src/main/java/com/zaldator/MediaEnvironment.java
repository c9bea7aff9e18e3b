/*
 * Holds a static MediaPlayer and reloads it from the string values mediaFile, currentPosition and
 * speed kept in ContextOne.properties.
 */
package com.zaldator;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

@SuppressLint("NewApi")
public class MediaEnvironment {
	
	public static MediaPlayer mediaPlayer = new MediaPlayer();

	public static void initPlayer()  throws Exception{
		String mediaFile = (String)ContextOne.properties.get("mediaFile");
		String currentPosition = (String)ContextOne.properties.get("currentPosition");
		
		mediaPlayer.reset();
		mediaPlayer.setLooping(false);
		mediaPlayer.setDataSource(mediaFile);
		String speed = (String)ContextOne.properties.get("speed");
		PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
		// The speed must parse as a float, such as "1.25"; a missing value makes parseFloat throw.
		playbackParams.setSpeed(Float.parseFloat(speed));
		mediaPlayer.setPlaybackParams(playbackParams);
		mediaPlayer.prepare();
		mediaPlayer.seekTo(Integer.parseInt(currentPosition));
	}
}
