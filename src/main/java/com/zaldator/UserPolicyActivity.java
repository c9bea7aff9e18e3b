/*
 * Opens a screen showing the user policy layout; it is opened from settings and from TextViewSpan
 * links.
 */
package com.zaldator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldator.main.R;

public class UserPolicyActivity extends AppCompatActivity{
	public final UserPolicyActivity self = this;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.user_policy_activity);
	}
}
