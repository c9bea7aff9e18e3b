/*
 * Builds the agreement screen: a sentence whose two policy titles are clickable spans, and an
 * agree button. The button stores the user's agreement and closes the screen.
 */
package com.zaldator;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldator.dao.EyeSQLiteOpenHelper;
import com.zaldator.dao.UserDao;
import com.zaldator.entity.User;
import com.zaldator.main.R;

/**
 * Asks for agreement to the user policy and the privacy policy; agreeing stores agreed "true".
 */
public class PolicyActivity extends AppCompatActivity {

	/**
	 * Lets the anonymous click listener reach the activity, since inside it this would be the
	 * listener.
	 */
	public final PolicyActivity self = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_activity);

		String userPolicy = "《用户协议》";
		String privacyPolicy = "《隐私政策》";
		String text = "欢迎使用！请阅读" + userPolicy + "和" + privacyPolicy + "，同意后开始使用。";
		SpannableString spannableString = new SpannableString(text);
		// Span bounds come from indexOf, so each title must appear word for word in text; a result
		// of -1 would make setSpan throw.
		int start = text.indexOf(userPolicy);
		spannableString.setSpan(new TextViewSpan("userPolicy"), start, start + userPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		start = text.indexOf(privacyPolicy);
		spannableString.setSpan(new TextViewSpan("privacyPolicy"), start, start + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView policyTextView = findViewById(R.id.policyTextView);
		policyTextView.setText(spannableString);
		// Without LinkMovementMethod, the clickable spans would not receive taps.
		policyTextView.setMovementMethod(LinkMovementMethod.getInstance());

		Button agreeButton = findViewById(R.id.agreeButton);
		agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only agreed is set on this User before it is handed to UserDao.update.
				User user = new User();
				user.setAgreed("true");
				UserDao.update(EyeSQLiteOpenHelper.getDb(), user);
				// Finishing returns to whichever screen started this one.
				self.finish();
			}
		});
	}
}
