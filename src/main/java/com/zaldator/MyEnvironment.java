/*
 * Process-wide static state shared by the screens. It holds one MediaPlayer, the time of the last
 * user operation that MainActivity's idle task checks, a click counter written to the database
 * every fifth increment, and a cached backward span.
 */
package com.zaldator;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

import com.zaldator.dao.UserDao;
import com.zaldator.entity.User;

@SuppressLint("NewApi")
public class MyEnvironment {

	public static MediaPlayer mediaPlayer = new MediaPlayer();
	
	/**
	 * Set at class load, so the idle countdown runs from that moment until the first
	 * updateLastOperationTime call.
	 */
	public static long lastOperationTime = System.currentTimeMillis();
	
	public static int clickTimes;
	
	private static int backwardSpan;
	
	public static void initClickTimes(int clickTimes){
		MyEnvironment.clickTimes = clickTimes;
	}
	
	/**
	 * Starting from 10, clicks 11 to 14 stay only in memory and 15 is written, so if the process
	 * ends at 14 the stored value is still 10.
	 */
	public static void clickTimesPlusOne(SQLiteDatabase db){
		try {			
			clickTimes++;
			// persist the counter only on every fifth click
			if(clickTimes % 5 == 0){
				User user = new User();
				user.setClickTimes(clickTimes);
				UserDao.update(db, user);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static int getClickTimes(){
		return clickTimes;
	}
		
	public static void updateLastOperationTime(){
		lastOperationTime = System.currentTimeMillis();
	}
	
	/**
	 * reset returns the player to its idle state so a new data source is accepted, and seekTo runs
	 * only after prepare. A null speed or currentPosition throws NullPointerException when
	 * unboxed.
	 */
	public static void initPlayer(String mediaFile, Integer currentPosition, Float speed) throws Exception{
		
		mediaPlayer.reset();	
		mediaPlayer.setLooping(false);
		mediaPlayer.setDataSource(mediaFile);
		PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();	
		 
		playbackParams.setSpeed(speed.floatValue());
		mediaPlayer.setPlaybackParams(playbackParams);		
		mediaPlayer.prepare();		
		mediaPlayer.seekTo(currentPosition);
	}

	public static void setBackwardSpan(int backwardSpan) {
		MyEnvironment.backwardSpan = backwardSpan;
	}

	public static int getBackwardSpan() {
		return backwardSpan;
	}
}
