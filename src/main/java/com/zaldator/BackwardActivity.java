/*
 * Full-screen control screen for the shared media player. One button rewinds by a configured span,
 * or starts playback when stopped, and another toggles pause. Each rewind press is counted through
 * MyEnvironment; once the count passes 29 and the balance read at creation is zero or less, the
 * screen closes and opens ActivationCodeActivity.
 */
package com.zaldator;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zaldator.dao.EyeSQLiteOpenHelper;
import com.zaldator.dao.UserDao;
import com.zaldator.entity.User;
import com.zaldator.main.R;

public class BackwardActivity extends BaseActivity {

    public final BackwardActivity self = this;

    /**
     * Captured once when the class is initialized, so a later reassignment of
     * MyEnvironment.mediaPlayer is not seen here.
     */
    public static MediaPlayer mediaPlayer = MyEnvironment.mediaPlayer;

    /**
     * Read once in onCreate; a failed read sets it to 0, which triggers the activation prompt as
     * soon as the click limit is passed.
     */
    private int balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.backward_activity);

        try {
            User user = UserDao.getUser(EyeSQLiteOpenHelper.getDb());
            balance = user.getBalance();
        } catch (Exception e) {
            e.printStackTrace();
            balance = 0;
        }

        Button backwardButton = findViewById(R.id.backwardButton);
        backwardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        mediaPlayer.seekTo(currentPosition - MyEnvironment.getBackwardSpan());
                    } else {
                        mediaPlayer.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs whether the seek succeeded or threw, so every press counts toward the
                // limit.
                MyEnvironment.updateLastOperationTime();
                MyEnvironment.clickTimesPlusOne(EyeSQLiteOpenHelper.getDb());
                // For example, with a count of 30 the check passes and a balance of 0 sends the
                // user to activation; with a positive balance clicks keep counting but nothing
                // happens.
                if (MyEnvironment.getClickTimes() > 29) {

                    if (balance <= 0) {
                        self.finish();
                        openIntent(self, ActivationCodeActivity.class);
                    }
                }
            }
        });

        final Button pauseButton = findViewById(R.id.pauseButton);
        pauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    pauseButton.setText("播放");
                } else {
                    mediaPlayer.start();
                    pauseButton.setText("暂停");
                }
            }
        });
    }
}
