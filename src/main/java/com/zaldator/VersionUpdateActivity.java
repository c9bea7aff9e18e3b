/*
 * Shows the stored version in a label. When the button is tapped, it opens AppConfig.download_url
 * in whatever app handles ACTION_VIEW for that address.
 */
package com.zaldator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldator.dao.EyeSQLiteOpenHelper;
import com.zaldator.dao.UserDao;
import com.zaldator.main.R;

/**
 * Shows the installed version and opens the app's download address.
 */
public class VersionUpdateActivity extends AppCompatActivity {

	public final VersionUpdateActivity self = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_update_activity);

		TextView versionTextView = findViewById(R.id.versionTextView);
		// A failed user read is only logged, and the label keeps its layout text.
		try {
			versionTextView.setText("当前版本：" + UserDao.getUser(EyeSQLiteOpenHelper.getDb()).getVersion());
		} catch (Exception e) {
			e.printStackTrace();
		}

		Button downloadButton = findViewById(R.id.downloadButton);
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_VIEW with the parsed address lets the system choose the app that opens
				// it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.download_url));
				self.startActivity(intent);
			}
		});
	}
}
