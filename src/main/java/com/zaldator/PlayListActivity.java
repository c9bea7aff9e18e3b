/*
 * Lists the songs of one album as table rows, each holding a song button and a "+" button. Tapping
 * a song saves it in the user row as the current song at position 0, highlights it and plays it on
 * the shared player at the stored speed if read-storage permission is granted; otherwise it calls
 * checkPermission. "+" opens a system file picker with request code 1001, and the picked file
 * replaces the path and name of the song in the row whose "+" was tapped last, tracked in
 * addButtonCurr. A permission grant for request code 2001 plays the media file stored in the user
 * row.
 */
package com.zaldator;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.zaldator.component.ButtonM;
import com.zaldator.dao.EyeSQLiteOpenHelper;
import com.zaldator.dao.SongDao;
import com.zaldator.dao.UserDao;
import com.zaldator.entity.Song;
import com.zaldator.entity.User;
import com.zaldator.main.R;
import com.zaldator.util.FileUtil;
import com.zaldator.util.PathUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PlayListActivity extends BaseActivity{
	/**
	 * The same player object that SettingActivity changes speed on, so playback started here keeps
	 * going across screens.
	 */
	public MediaPlayer mediaPlayer = MyEnvironment.mediaPlayer;
	public final PlayListActivity self = this;
	/**
	 * Every song button, kept so resetButtons can clear the highlight from all rows.
	 */
	List<ButtonM> songButtonList = new ArrayList<ButtonM> ();
	List<ButtonM> addButtonList = new ArrayList<ButtonM> ();
	/**
	 * Rows kept until onAttachedToWindow, when their layout params exist and their margins can be
	 * set.
	 */
	List<TableRow> rowList = new ArrayList<TableRow> ();
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.playlist_activity);
		// Failures are printed and not rethrown, so the screen still opens, holding any rows built
		// before the error.
		try {
			addComponents ();
		} catch (Exception x) {
			x.printStackTrace ();
		}
	}
	
	public void addComponents () throws Exception {
		// Id of the song last chosen, used to highlight its row when the list opens.
		Integer currSongId = UserDao.getUser (EyeSQLiteOpenHelper.getDb ()).getSongId ();
		Intent intent = getIntent ();
		// -1 is passed to SongDao when the intent carries no album_id extra.
		int album_id = intent.getIntExtra ("album_id", -1);
		TableLayout firstTable = findViewById (R.id.firstTable);

		List<Song> list = SongDao.getList (EyeSQLiteOpenHelper.getDb (), album_id);
		for (int i = 0; i < list.size (); i++) {
			final Song song = list.get (i);
			TableRow firstSubTableRow = new TableRow (this);
			rowList.add (firstSubTableRow);
			
			final ButtonM songButton = new ButtonM (this);
			songButton.setBackgroundResource (R.drawable.playlist_btn);
			songButtonList.add (songButton);
			
			songButton.setSong (song);
			songButton.setGravity (Gravity.CENTER);
			songButton.setHeight (200);
			songButton.setText (song.getName ());
			songButton.setTextSize (TypedValue.COMPLEX_UNIT_PX, 60);
			songButton.setOnClickListener (new OnClickListener () {
				public void onClick (View v) {
					Song curr = songButton.getSong ();
					try {
						User obj = new User ();
						obj.setAlbumId (curr.getAlbumId ());
						obj.setSongId (curr.getSongId ());
						obj.setMediaFile (curr.getPath ());
						// A newly picked song is saved to start from the beginning.
						obj.setCurrentPosition (0);
						UserDao.update (EyeSQLiteOpenHelper.getDb (), obj);
						
						// Clearing all rows before colouring this one keeps a single song
						// highlighted.
						resetButtons ();
						songButton.setTextColor (Color.parseColor (themeColor));
						if (ActivityCompat.checkSelfPermission (PlayListActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
							// MediaPlayer accepts setDataSource only in its idle state, so reset
							// must come first when a song is already loaded or playing.
							mediaPlayer.reset ();
							mediaPlayer.setLooping (false);
							mediaPlayer.setDataSource (curr.getPath ());
							// Read back from the database because obj above carries no speed; this
							// gives the speed chosen in settings.
							User user = UserDao.getUser (EyeSQLiteOpenHelper.getDb ());
							PlaybackParams params = mediaPlayer.getPlaybackParams ();
							params.setSpeed (user.getSpeed ());
							mediaPlayer.setPlaybackParams (params);
							
							// prepare is synchronous and blocks the UI thread until the file is
							// ready.
							mediaPlayer.prepare ();
							mediaPlayer.start ();
						} else {
							checkPermission ();
						}
					} catch (Exception e) {
						e.printStackTrace ();
					}
					// Runs after the try block, so a tap counts as activity even when playback
					// failed.
					MyEnvironment.updateLastOperationTime ();
				}
			});
			// equals compares values, so ids that are equal but held in different Integer objects
			// still match; getSongId must not return null here.
			if (song.getSongId ().equals (currSongId)) {
				songButton.setTextColor (Color.parseColor (themeColor));
			}

			final ButtonM addButton = new ButtonM (this);
			addButton.setBackgroundResource (R.drawable.playlist_btn);
			addButtonList.add (addButton);
			
			// Links the "+" button to its song button so the picker result can rename that row.
			addButton.setSongButton (songButton);
			addButton.setSong (song);
			addButton.setGravity (Gravity.CENTER);
			addButton.setWidth (150);
			addButton.setHeight (200);
			addButton.setMinimumWidth (150);
			addButton.setText ("+");
			addButton.setTextSize (TypedValue.COMPLEX_UNIT_PX, 60);
			addButton.setOnClickListener (new OnClickListener () {

				@Override
				public void onClick (View arg0) {
					// The picker result carries no row, so the tapped "+" button is remembered
					// here for doResult1001.
					addButtonCurr = addButton;
					Intent intent = new Intent (Intent.ACTION_GET_CONTENT);
					intent.setType ("*/*");
					intent.addCategory (Intent.CATEGORY_OPENABLE);
					startActivityForResult (intent, 1001);
					MyEnvironment.updateLastOperationTime ();
				}
			});
			
			firstSubTableRow.addView (songButton);
			firstSubTableRow.addView (addButton);
			firstTable.addView (firstSubTableRow);
		}
	}

	/**
	 * Set by the last "+" tap and read when the picker returns.
	 */
	private ButtonM addButtonCurr;

	@Override
	protected void onActivityResult (int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult (requestCode, resultCode, data);
		// Results for other request codes are ignored.
		if (requestCode == 1001) {
			try {
				doResult1001 (data);
			} catch (Exception x) {
				x.printStackTrace ();
			}
		}
	}

	/**
	 * A null intent, as when the picker is closed with nothing chosen, returns early. Otherwise
	 * the picked path and a name derived from it update the song object, the button text and the
	 * song row in the database.
	 */
	public void doResult1001 (Intent intent) throws Exception {
		MyEnvironment.updateLastOperationTime ();
		if (intent == null) {
			return;
		}
		Uri musicFileUri = intent.getData ();
		String filePath = PathUtil.getRealPath (this, musicFileUri);
		String name = FileUtil.getFileName (filePath, 10);
		ButtonM songButton = addButtonCurr.getSongButton ();
		Song song = songButton.getSong ();
		song.setPath (filePath);
		song.setName (name);
		songButton.setText (name);
		SongDao.update (EyeSQLiteOpenHelper.getDb (), song);
	}
	
	@Override
	public void openIntent (Context context, Class<?> clas) {
		Intent intent = new Intent (context, clas);
		self.startActivity (intent);
	}
	
	/**
	 * TableLayout gives each added row TableLayout.LayoutParams, a subclass of MarginLayoutParams,
	 * so the cast holds; a 1 px bottom margin leaves a line between rows.
	 */
	@Override
	public void onAttachedToWindow () {
		super.onAttachedToWindow ();
		for (int i = 0; i < rowList.size (); i++) {
			TableRow rowObj = rowList.get (i);
			MarginLayoutParams params = (MarginLayoutParams) rowObj.getLayoutParams ();
			params.setMargins (0, 0, 0, 1);
			rowObj.setLayoutParams (params);
		}
	}
	
	public void resetButtons () {
		for (int i = 0; i<songButtonList.size (); i++) {
			ButtonM button = songButtonList.get (i);
			button.setTextColor (Color.BLACK);
		}
	}
	
	@Override
	public void onRequestPermissionsResult (int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// an interrupted request delivers no results
		int res = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
		// The tapped song was saved to the user row before permission was asked for, so
		// getMediaFile returns that song and it starts once access is granted.
		if (requestCode == 2001 && res == PackageManager.PERMISSION_GRANTED) {
			try {
				User user = UserDao.getUser (EyeSQLiteOpenHelper.getDb ());
				mediaPlayer.reset ();
				mediaPlayer.setLooping (false);
				mediaPlayer.setDataSource (user.getMediaFile ());
				PlaybackParams params = mediaPlayer.getPlaybackParams ();
				params.setSpeed (user.getSpeed ());
				mediaPlayer.setPlaybackParams (params);
				
				mediaPlayer.prepare ();
				mediaPlayer.start ();
			} catch (Exception x) {
				x.printStackTrace ();
			}
		}
	}
}
