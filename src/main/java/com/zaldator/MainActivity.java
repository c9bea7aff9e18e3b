/*
 * Main screen of the player. On creation it opens the database and starts a background thread that
 * obtains a user id and logs in. It then updates the stored open count and balance, builds the
 * views from the stored User, and prepares the shared MediaPlayer at the saved file, position and
 * speed. One Timer then runs three periodic tasks: refresh the seek bar and time labels, exit the
 * process after the configured idle time, and save the playback position. Button taps and seek-bar
 * drags refresh MyEnvironment.lastOperationTime, which the idle task measures from, and onDestroy
 * cancels the timer.
 */
package com.zaldator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldator.dao.EyeSQLiteOpenHelper;
import com.zaldator.dao.UserDao;
import com.zaldator.entity.User;
import com.zaldator.main.R;
import com.zaldator.service.UserService;
import com.zaldator.util.DateUtil;
import com.zaldator.util.StringUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity{
	
	/**
	 * The same static instance that MyEnvironment.initPlayer resets and prepares, so seeking or
	 * reading it here acts on that shared player.
	 */
	public MediaPlayer mediaPlayer  = MyEnvironment.mediaPlayer;

	private IndicatorSeekBar seekBar;

	private TextView indicatorTextView;

	/**
	 * Display size in pixels, read in onCreate before initComponents uses screenHeight to size the
	 * top layout.
	 */
	int screenWidth;

	int screenHeight;

	static TextView noticeTextView;

	/**
	 * A single Timer thread runs all three tasks scheduled in startTimer.
	 */
	final Timer timer = new Timer();

	/**
	 * Lets anonymous listeners and tasks refer to the activity without writing MainActivity.this.
	 */
	public final MainActivity self = this;

	/**
	 * Overwrites all four margins of the button. The button must already carry MarginLayoutParams
	 * from its parent, otherwise the cast throws ClassCastException.
	 */
	public void initButtonStyle(Button button, int left, int top, int right, int bottom){	    
	    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)button.getLayoutParams();
		layoutParams.setMargins(left, top, right, bottom);
		button.setLayoutParams(layoutParams);		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_activity);	

		// The helper is set up and upgraded first because the thread below and every UserDao call
		// in onCreate go through EyeSQLiteOpenHelper.getDb().
		EyeSQLiteOpenHelper.newCommonInstance(self);
		EyeSQLiteOpenHelper.upgradeDb();

		// Server sync in the background: the install gets a user id once, then logs in.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs alongside the rest of onCreate, and any failure is only printed. The id
					// check repeats on every launch for as long as the stored id stays blank.
					if (StringUtil.isBlank(UserDao.getUser(EyeSQLiteOpenHelper.getDb()).getUserId())) {
						User user = new User();
						user.setUserId(UserService.getUserId(EyeSQLiteOpenHelper.getDb()));
						UserDao.update(EyeSQLiteOpenHelper.getDb(), user);
					}
					UserService.login(EyeSQLiteOpenHelper.getDb());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

		try {
			User user = UserDao.getUser(EyeSQLiteOpenHelper.getDb());
			MyEnvironment.initClickTimes(user.getClickTimes());	
			// The stored span is multiplied by 1000 before it is cached, so a stored 5 becomes
			// 5000.
			MyEnvironment.setBackwardSpan(user.getBackwardSpan() * 1000);
			
			// The raised count is saved before initComponents reads the User again, so the notice
			// check there counts this launch; a stored 4 becomes 5.
			Integer openTimes = user.getOpenTimes() + 1;
			User user2 = new User();
			user2.setOpenTimes(openTimes);
			UserDao.update(EyeSQLiteOpenHelper.getDb(), user2);
			
			String formatedDate1 = DateUtil.toDateStr(user.getLastDate(), DateUtil.PATTERN_TWO);
			Date date = new Date();
			String formatedDate2 = DateUtil.toDateStr(date, DateUtil.PATTERN_TWO);
			// When the stored last date and now differ once both are formatted with PATTERN_TWO,
			// balance drops by one and the last date moves to now. A balance of 7 becomes 6, and
			// there is no lower bound here, so 0 becomes -1.
			if(!formatedDate1.equals(formatedDate2)){
				int dayNumber = user.getBalance() - 1;
				User user3 = new User();
				user3.setLastDate(date);
				user3.setBalance(dayNumber);
				UserDao.update(EyeSQLiteOpenHelper.getDb(), user3);
			}
			// Both run only if every step above succeeded; an exception anywhere in this block
			// skips the remaining screen setup.
			this.initComponents();		
			this.bounceAgreePage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bounceAgreePage() throws Exception{		
		User user = UserDao.getUser(EyeSQLiteOpenHelper.getDb());
		// Only the exact string "false" opens the policy page; null or any other value leaves the
		// user on this screen.
		if("false".equals(user.getAgreed())){
			Intent intent = new Intent(this, PolicyActivity.class);
			self.startActivity(intent);
		}
	}

	public void initComponents() throws Exception{			
		
		noticeTextView = findViewById(R.id.noticeTextView);
		noticeTextView.requestFocus();
		User user = UserDao.getUser(EyeSQLiteOpenHelper.getDb());
		String notice = user.getNotice();
		if(StringUtil.isNotBlank(notice)){			 
			// With a frequency of 3, the notice shows on opens 3, 6 and 9 and stays hidden on
			// opens 4 and 5.
			int noticeFrequency = user.getNoticeFrequency();
			int openTimes = user.getOpenTimes();
			// The notice shows on every noticeFrequency-th open. A frequency of 0 throws here, and
			// onCreate's catch then skips the rest of setup.
			if(openTimes % noticeFrequency == 0){
				noticeTextView.setText(notice);	
				// Only the exact string "true" makes the notice tappable, and a tap opens
				// VersionUpdateActivity.
				if("true".equals(user.getNoticeIsClickEvent())){
					noticeTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							self.openIntent(self, VersionUpdateActivity.class);						
						}
					});
				}
			}
		}

		LinearLayout topLinearLayout = this.findViewById(R.id.topLinearLayout);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topLinearLayout.getLayoutParams();
		// Division happens before doubling, so a 1921-pixel screen gives 1921 / 5 = 384, times 2 =
		// 768.
		layoutParams.height = screenHeight / 5 * 2;

		topLinearLayout.setLayoutParams(layoutParams);

		// Each button tap first refreshes the idle clock, so the shutdown task in startTimer
		// measures from the latest interaction.
		final Button toBackwardPageButton = findViewById(R.id.toBackwardPageButton);			
		toBackwardPageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					MyEnvironment.updateLastOperationTime();
					openBackwardPage();
				} catch (Exception e) {
					e.printStackTrace();					
				}				
			}
		});	

		final Button playListButton = findViewById(R.id.playListButton);			
		playListButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyEnvironment.updateLastOperationTime();
				self.openIntent(self, AlbumListActivity.class);					
			}
		});

		final Button settingButton = findViewById(R.id.settingButton);

		settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyEnvironment.updateLastOperationTime();
				self.openIntent(self, SettingActivity.class);
			}
		});	
											
		indicatorTextView = findViewById(R.id.indicatorTextView);
		indicatorTextView.setTextColor(Color.parseColor(MY_GREEN));
		
		seekBar = findViewById(R.id.seekBar);

		// Layer 2 of the progress drawable is tinted with themeColor. The drawable must be a
		// LayerDrawable with at least three layers, otherwise the cast or getDrawable throws.
		LayerDrawable progressDrawable = (LayerDrawable) seekBar.getProgressDrawable();		
		Drawable progressLayer = progressDrawable.getDrawable(2);
		progressLayer.setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC);
		
		Drawable thumb = seekBar.getThumb();	
		thumb.setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_ATOP);		
		
		// Listeners are attached before the player is prepared below, so they are in place even if
		// preparing fails.
		this.addListenerForSeekBar();

		// A failure preparing the player or filling the labels is printed here and does not stop
		// startTimer from running.
		try {
			User user2 = UserDao.getUser(EyeSQLiteOpenHelper.getDb());
			Integer currentPosition = user2.getCurrentPosition();
			String mediaFile = user2.getMediaFile();
			// The saved position is the value timerTask3 writes every second, so playback resumes
			// roughly where the last session left off.
			MyEnvironment.initPlayer(mediaFile, currentPosition, user2.getSpeed());
							
			this.loadDataForTimeComponents(user2.getCurrentPosition());

			this.loadDataForSeekBar(user2.getCurrentPosition());

		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		this.startTimer();
	}
	
	@Override
	public void openIntent(Context context, Class<?> cls) {
		// Every screen opened from here is started by this activity.
		Intent intent = new Intent(context, cls);		
		self.startActivity(intent);		
	}
	
	/**
	 * While the click count is 29 or less, BackwardActivity always opens. From 30 on it needs a
	 * positive balance, otherwise ActivationCodeActivity opens, so 30 clicks with balance 0 lead
	 * to activation.
	 */
	public void openBackwardPage() throws Exception{			
		User user = UserDao.getUser(EyeSQLiteOpenHelper.getDb());	
		if(MyEnvironment.getClickTimes() <= 29){			
			this.openIntent(self, BackwardActivity.class);		 
		}
		else{
			if(user.getBalance() > 0)
				this.openIntent(self, BackwardActivity.class);
			else
				this.openIntent(self, ActivationCodeActivity.class);				
		}
	}
		

	public void startTimer() throws Exception{	
		
		TimerTask timerTask1 = new TimerTask() {
			@Override
			public void run() {
				try {
					// The position is read once per tick and used for both the bar and the labels.
					int currentPosition = mediaPlayer.getCurrentPosition();
					int duration = mediaPlayer.getDuration();		
										
					// Skipped while the user drags the thumb, so the timer does not pull it back
					// mid-drag.
					if(updateSeekBar){
						SeekBar seekBar = findViewById(R.id.seekBar);
						BigDecimal b1 = new BigDecimal(currentPosition + "");
						BigDecimal b2 = new BigDecimal(duration + "");
						// The ratio is rounded to two places and then scaled: 45000 of 180000
						// gives 0.25, progress 25. A zero duration makes divide throw
						// ArithmeticException, which the catch prints, and that tick then also
						// skips the label update.
						BigDecimal b3 = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP);
						int progress = b3.multiply(new BigDecimal("100")).intValue();
						seekBar.setProgress(progress);
					}					
					// Views may only be touched on the UI thread, so the labels are updated there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							MainActivity.this.updateDataForTimeComponents(currentPosition);
						}
					});
				} 
				catch (Exception e) {			
					e.printStackTrace();
				}
			}
		};	
		timer.schedule(timerTask1, 0, 1000);	
		
		// exits the app once the configured idle time has passed
		TimerTask timerTask2 = new TimerTask() {
			@Override
			public void run() {
				try {
					User user = UserDao.getUser(EyeSQLiteOpenHelper.getDb());
					int shutdownTime = user.getShutdownTime();
					// Minutes are converted to milliseconds, so 30 gives 1,800,000. The check runs
					// once a minute, so the exit can come up to a minute after the deadline.
					long millis  = shutdownTime * 60 * 1000;
					long deadline = MyEnvironment.lastOperationTime + millis;
					if(System.currentTimeMillis() > deadline){
						// Ends the whole process, not just this screen.
						System.exit(0);
					}					
				} 
				catch (Exception e) {			
					e.printStackTrace();
				}
			}
		};	
		timer.schedule(timerTask2, 0, 1000 * 60);
		
		TimerTask timerTask3 = new TimerTask() {			
			@Override
			public void run() {
				try {					
					// A fresh User carrying only the position is passed to UserDao.update once a
					// second.
					User user = new User();
					user.setCurrentPosition(mediaPlayer.getCurrentPosition());	
					UserDao.update(EyeSQLiteOpenHelper.getDb(), user);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		timer.schedule(timerTask3, 0, 1000 * 1);
	}

	@Override
	protected void onDestroy() {
		// The timer's tasks hold this screen, so they end with it.
		timer.cancel();
		super.onDestroy();
	}

	public void loadDataForTimeComponents(Integer currentPosition){
		updateDataForTimeComponents(currentPosition);			
	}

	public void updateDataForTimeComponents(Integer currentPosition){
		int duration = mediaPlayer.getDuration();		
		TextView time1 = this.findViewById(R.id.timeTextView1);		
		TextView time2 = this.findViewById(R.id.timeTextView2);
		time1.setText(DateUtil.formatToMinuteSecond(currentPosition));  					
		
		// Totals from 0 to 72,000,000 ms (20 hours) are shown; anything else, such as a negative
		// duration, shows as 0.
		if(duration >= 0 && duration <= 72000000){
			time2.setText(DateUtil.formatToMinuteSecond(duration));
		}		
		else{
			time2.setText(DateUtil.formatToMinuteSecond(0));
		}
		
		time1.setTextColor(Color.parseColor(themeColor));
	}


	/**
	 * Cleared when a drag starts and set again when it ends; the one-second timer task moves the
	 * bar only while this is true.
	 */
	boolean updateSeekBar = true;

	private void addListenerForSeekBar(){	
		// The indicator's layout params are fetched once and reused, so each progress change only
		// rewrites leftMargin.
		final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)indicatorTextView.getLayoutParams();		
		seekBar.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				indicatorTextView.setVisibility(View.INVISIBLE);
			}		
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				indicatorTextView.setVisibility(View.VISIBLE);
			}			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, float thumbPos) {
				// Uses the same integer step as seeking: a duration of 180050 gives a step of
				// 1800, so progress 25 shows 45000 ms. thumbPos becomes the label's left margin so
				// the label follows the thumb.
				String dateStr = DateUtil.formatToMinuteSecond((mediaPlayer.getDuration() / 100) * progress);	
				indicatorTextView.setText(dateStr);
				layoutParams.leftMargin = (int)thumbPos;
				indicatorTextView.setLayoutParams(layoutParams);
			}
		});
				
		// This SeekBar listener does the seeking and toggles updateSeekBar. It passes start and
		// stop touches on to mIndicatorSeekBarChangeListener when that field is set.
		seekBar .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				IndicatorSeekBar indicatorSeekBar = MainActivity.this.seekBar;
				if(indicatorSeekBar.mIndicatorSeekBarChangeListener != null)
					indicatorSeekBar.mIndicatorSeekBarChangeListener.onStopTrackingTouch(seekBar);
				int progress = seekBar.getProgress();
				int step = mediaPlayer.getDuration() / 100;				
				// With a duration of 180050 the step is 1800, so progress 100 seeks to 180000,
				// slightly before the real end.
				int position = progress * step;
				
				mediaPlayer.seekTo(position);
				TextView time1 = MainActivity.this.findViewById(R.id.timeTextView1);		
				time1.setText(DateUtil.formatToMinuteSecond(position));
				// Timer updates resume only after the seek has been issued, so the next tick reads
				// the new position.
				updateSeekBar = true;
				MyEnvironment.updateLastOperationTime();
			}			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				MyEnvironment.updateLastOperationTime();
				updateSeekBar = false;
				IndicatorSeekBar indicatorSeekBar = MainActivity.this.seekBar;
				if(indicatorSeekBar.mIndicatorSeekBarChangeListener != null)
					indicatorSeekBar.mIndicatorSeekBarChangeListener.onStartTrackingTouch(seekBar);
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean flag) {
				System.out.println();					
			}
		});
	}	

	private void loadDataForSeekBar(Integer currentPosition){
		updateDataForSeekBar(currentPosition);
	}

	/**
	 * Uses the same two-place rounding as the timer task. A zero duration throws
	 * ArithmeticException, which the catch in initComponents prints.
	 */
	private void updateDataForSeekBar(Integer currentPosition){
		SeekBar seekBar = this.findViewById(R.id.seekBar);
		int duration = mediaPlayer.getDuration();
		BigDecimal b1 = new BigDecimal(currentPosition + "");
		BigDecimal b2 = new BigDecimal(duration + "");
		BigDecimal b3 = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP);
		BigDecimal b4 = b3.multiply(new BigDecimal("100"));
		int progress = b4.intValue();   
		seekBar.setProgress(progress);  
	}

}
