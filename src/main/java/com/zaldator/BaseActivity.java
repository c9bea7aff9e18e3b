package com.zaldator;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class BaseActivity extends AppCompatActivity {

    /**
     * Marks the current album and song and the played time.
     */
    public String themeColor = "#E65100";

    /**
     * Colour of the time indicator that moves with the seek bar's thumb.
     */
    public static final String MY_GREEN = "#2E7D32";

    public int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
    }

    public void openIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        this.startActivity(intent);
    }

    /**
     * PlayListActivity.onRequestPermissionsResult answers request code 2001.
     */
    public void checkPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2001);
    }
}
