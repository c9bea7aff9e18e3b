/*
 * Screen that inflates play_activity and resizes its top linear layout to the full screen width
 * and half the screen height. It reuses the static player held in MediaEnvironment.
 */
package com.zaldator;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldator.main.R;

@SuppressLint("NewApi")
public class PlayActivity extends AppCompatActivity {
	
	private Spinner spinner;
		
	private ArrayAdapter<String> adapter;
	
	/**
	 * Playback speed multipliers, from half speed to one and a half times.
	 */
	private static final Float[] speeds = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f};
	
	public static String mp3Path;
	
	/**
	 * Resolved once, when the class is loaded.
	 */
	public static final String exStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() ;
			
	public static final MediaPlayer mediaPlayer = MediaEnvironment.mediaPlayer;
	
	private TextView view;
	
	public final PlayActivity self = this;
	
	public void initLinearLayoutStyle(LinearLayout linearLayout){
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		// Integer halving, so a 1921-pixel screen gives a height of 960.
		int height = this.getWindowManager().getDefaultDisplay().getHeight() / 2;
		
		ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		linearLayout.setLayoutParams(layoutParams);		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView inflates the layout.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.play_activity);
		
		LinearLayout ll = this.findViewById(R.id.topLinearLayout);
		initLinearLayoutStyle(ll);
	}
}
