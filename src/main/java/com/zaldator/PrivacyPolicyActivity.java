/*
 * Opens a screen showing the privacy policy layout; it is opened from settings and from
 * TextViewSpan links.
 */
package com.zaldator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldator.main.R;

public class PrivacyPolicyActivity extends AppCompatActivity{
	public final PrivacyPolicyActivity self = this;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.privacy_policy_activity);
	}
}
