/*
 * Fullscreen screen that shows the stored user id; the Back key opens the contact screen instead
 * of closing this one.
 */
package com.zaldator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldator.dao.EyeSQLiteOpenHelper;
import com.zaldator.dao.UserDao;
import com.zaldator.main.R;

public class UserIdActivity extends AppCompatActivity{
	public final UserIdActivity self = this;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		// The fullscreen flags are set before setContentView inflates the layout.
		getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView (R.layout.userid_activity);
		TextView userIdTextView = findViewById (R.id.userIdTextView);
		// The id the server gave this install, stored in the user table; none yet shows nothing.
		try {
			userIdTextView.setText (UserDao.getUser (EyeSQLiteOpenHelper.getDb ()).getUserId ());
		} catch (Exception x) {
			x.printStackTrace ();
		}
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Returning true consumes Back, so this activity does not finish and stays in the stack
		// beneath the contact screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openIntent (self, ContactUsActivity.class);
			return true;
		}
		// Other keys skip super.onKeyDown, so their default handling does not run.
		return false;
	}
	
	public void openIntent (Context context, Class<?> clas) {
		Intent intent = new Intent (context, clas);
		self.startActivity (intent);
	}
	
}
