/*
 * Settings screen with three spinners for playback speed, rewind span and auto-shutdown time, each
 * backed by parallel arrays of values and display labels. onCreate attaches adapters and
 * listeners, then initData selects the stored values. Each selection saves one field through
 * UserDao.update with a fresh User and, for speed and rewind span, applies it to the shared player
 * or MyEnvironment. Four text links open the policy, version and contact screens through
 * openIntent, which also records the last operation time.
 */
package com.zaldator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldator.dao.EyeSQLiteOpenHelper;
import com.zaldator.dao.UserDao;
import com.zaldator.entity.User;
import com.zaldator.main.R;

@SuppressLint("NewApi")
public class SettingActivity extends BaseActivity
{
    /**
     * Shared with PlayListActivity, so a speed change here affects the song already playing.
     */
    public static final MediaPlayer mediaPlayer = MyEnvironment.mediaPlayer;
    public final SettingActivity self = this;

    /**
     * Index i of each display array labels index i of its value array, e.g. speeds[3] = 1.25f
     * shows as "1.25  倍".
     */
    private static final Float[] speeds = {0.5f, 0.75f, 1f, 1.25f, 1.5f};
    private static final String[] speedsDisplay = {"0.5  倍", "0.75  倍", "1  倍", "1.25  倍", "1.5  倍"};

    /**
     * Rewind spans in seconds; the listener converts them to milliseconds.
     */
    private static final Integer[] backwardSpans = {3, 4, 5, 6, 7};
    private static final String[] backwardSpansDisplay = {"3  秒", "4  秒", "5  秒", "6  秒", "7  秒"};

    /**
     * Shutdown times in minutes.
     */
    private static final Integer[] shutdownTimes = {5, 10, 20, 30};
    private static final String[] shutdownTimesDisplay = {"5  分钟", "10  分钟", "20  分钟", "30  分钟"};

    public Spinner speedSpinner;
    public Spinner backwardSpanSpinner;
    public Spinner shutdownTimeSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.setting_activity);
	speedSpinner = findViewById(R.id.playSpeedSpinner);
	// The adapters hold the numeric arrays, so dropdown rows show each value's toString, e.g.
	// "1.25"; the listeners replace the closed spinner's text with the matching label.
	ArrayAdapter adapter1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, speeds);
	adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	speedSpinner.setAdapter(adapter1);
	speedSpinner.setOnItemSelectedListener(new SpeedSpinnerSelectedListener());
	speedSpinner.setVisibility(View.VISIBLE);

	backwardSpanSpinner = findViewById(R.id.backwardSpanSpinner);
	ArrayAdapter adapter2 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, backwardSpans);
	adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	backwardSpanSpinner.setAdapter(adapter2);
	backwardSpanSpinner.setOnItemSelectedListener(new BackwardSpansSpinnerSelectedListener());
	backwardSpanSpinner.setVisibility(View.VISIBLE);

	shutdownTimeSpinner = findViewById(R.id.shutdownTimeSpinner);
	ArrayAdapter adapter3 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, shutdownTimes);
	adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	shutdownTimeSpinner.setAdapter(adapter3);
	shutdownTimeSpinner.setOnItemSelectedListener(new ShutdownTimeSpinnerSelectedListener());
	shutdownTimeSpinner.setVisibility(View.VISIBLE);

	TextView userPolicyButton = findViewById(R.id.userPolicyButton);
	userPolicyButton.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		openIntent(self, UserPolicyActivity.class);
	    }
	});
	TextView privacyPolicyButton = findViewById(R.id.privacyPolicyButton);
	privacyPolicyButton.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		openIntent(self, PrivacyPolicyActivity.class);
	    }
	});
	TextView versionUpdateButton = findViewById(R.id.versionUpdateButton);
	versionUpdateButton.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		openIntent(self, VersionUpdateActivity.class);
	    }
	});
	TextView contactUsButton = findViewById(R.id.contactUsButton);
	contactUsButton.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		openIntent(self, ContactUsActivity.class);
	    }
	});

	// setSelection in initData leads the spinners to report these positions to the listeners, so
	// the stored values are written back and the speed is applied to the player again.
	try
	{
	    initData();
	}
	catch (Exception x)
	{
	    x.printStackTrace();
	}
    }

    /**
     * A stored value missing from its array selects index 0; a speed of 2.0f, for instance, shows
     * as 0.5.
     */
    public void initData() throws Exception
    {
	User user = UserDao.getUser(EyeSQLiteOpenHelper.getDb());
	Float speed = user.getSpeed();
	Integer backwardSpan = user.getBackwardSpan();
	Integer shutdownTime = user.getShutdownTime();

	speedSpinner.setSelection(getIndex(speed, speeds));
	backwardSpanSpinner.setSelection(getIndex(backwardSpan, backwardSpans));
	shutdownTimeSpinner.setSelection(getIndex(shutdownTime, shutdownTimes));
    }

    /**
     * Linear search using equals, so obj must be non-null and of the array's element type: a Float
     * never equals an Integer. No match returns 0.
     */
    public int getIndex(Object obj, Object[] list)
    {
	for (int i = 0; i < list.length; i++)
	{
	    if (obj.equals(list[i]))
	    {
		return i;
	    }
	}
	return 0;
    }

    class SpeedSpinnerSelectedListener implements OnItemSelectedListener
    {
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
	    try
	    {
		((TextView) view).setText(speedsDisplay[position]);
		((TextView) view).setTextColor(getResources().getColor(R.color.colorMyBlue));

		User obj = new User();
		// Only the speed is set on this User before the update. It is stored first, so a player
		// with no song loaded, which refuses the new speed, still gets it with the next song.
		obj.setSpeed(speeds[position]);
		UserDao.update(EyeSQLiteOpenHelper.getDb(), obj);

		// The state is read before the speed change so the player ends up playing or paused as it
		// was, because setting a nonzero speed can start playback.
		boolean isPlaying = mediaPlayer.isPlaying();
		PlaybackParams params = mediaPlayer.getPlaybackParams();
		params.setSpeed(speeds[position]);
		mediaPlayer.setPlaybackParams(params);
		if (isPlaying)
		    mediaPlayer.start();
		else
		    mediaPlayer.pause();
	    }
	    catch (Exception x)
	    {
		x.printStackTrace();
	    }
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
    }

    class BackwardSpansSpinnerSelectedListener implements OnItemSelectedListener
    {
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
	    try
	    {
		((TextView) view).setText(backwardSpansDisplay[position]);

		User obj = new User();
		obj.setBackwardSpan(backwardSpans[position]);
		UserDao.update(EyeSQLiteOpenHelper.getDb(), obj);

		// Seconds become milliseconds, e.g. position 2 gives 5 s, or 5000.
		MyEnvironment.setBackwardSpan(1000 * backwardSpans[position]);
	    }
	    catch (Exception x)
	    {
		x.printStackTrace();
	    }
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
    }

    class ShutdownTimeSpinnerSelectedListener implements OnItemSelectedListener
    {
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
	    try
	    {
		((TextView) view).setText(shutdownTimesDisplay[position]);

		// The shutdown time is saved to the database here and not pushed to MyEnvironment.
		User obj = new User();
		obj.setShutdownTime(shutdownTimes[position]);
		UserDao.update(EyeSQLiteOpenHelper.getDb(), obj);
	    }
	    catch (Exception x)
	    {
		x.printStackTrace();
	    }
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
    }

    /**
     * Unlike PlayListActivity's version, this one records the last operation time before opening
     * the screen.
     */
    @Override
    public void openIntent(Context context, Class<?> clazz)
    {
	MyEnvironment.updateLastOperationTime();
	Intent intent = new Intent(context, clazz);
	self.startActivity(intent);
    }
}
