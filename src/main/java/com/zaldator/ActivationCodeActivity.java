/*
 * Shows a full-screen form where the user types an activation code. Pressing the commit button
 * hands that text to BlankActivity as the "activationCode" extra.
 */
package com.zaldator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zaldator.main.R;

public class ActivationCodeActivity extends BaseActivity {

    public final ActivationCodeActivity self = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activation_code_activity);

        Button button = this.findViewById(R.id.commitButton);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is read at click time, not at creation, so the latest typed text is
                // sent; an empty field is still forwarded and left for BlankActivity to reject.
                String activationCode = ((TextView) findViewById(R.id.activationCode)).getText().toString();
                Intent intent = new Intent(self, BlankActivity.class);
                intent.putExtra("activationCode", activationCode);
                self.startActivity(intent);
            }
        });
    }

}
