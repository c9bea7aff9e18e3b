/*
 * Full-screen contact page whose site text, when tapped, opens UserIdActivity.
 */
package com.zaldator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldator.main.R;

public class ContactUsActivity extends AppCompatActivity {

    public final ContactUsActivity self = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.contactus_activity);

        TextView siteTextView = findViewById(R.id.siteTextView);
        siteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // self is used because this inside the listener refers to the anonymous listener,
                // not the activity.
                openIntent(self, UserIdActivity.class);
            }
        });
    }

    /**
     * Always starts the target from this activity; the context argument is used only to build the
     * intent.
     */
    public void openIntent(Context context, Class<?> targetActivity) {
        Intent intent = new Intent(context, targetActivity);
        self.startActivity(intent);
    }
}
