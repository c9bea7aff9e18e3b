/*
 * Clickable text span that draws in a fixed blue with no underline and, on click, opens the user
 * policy or privacy policy screen chosen by the id given at construction; any other id does
 * nothing.
 */
package com.zaldator;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TextViewSpan extends ClickableSpan {
	private String spanId;

	public TextViewSpan (String spanId) {
		this.spanId = spanId;
	}

	@Override
	public void updateDrawState (TextPaint ds) {
		ds.setColor (Color.parseColor ("#ff0099cc"));
		ds.setUnderlineText (false);
	}

	@Override
	public void onClick (View view) {
		// Putting the literal first keeps a null spanId from throwing.
		if("userPolicy".equals (spanId)) {
			view.getContext ().startActivity (new Intent (view.getContext (), UserPolicyActivity.class));
		} else if("privacyPolicy".equals (spanId)) {
			view.getContext ().startActivity (new Intent (view.getContext (), PrivacyPolicyActivity.class));
		}
	}
}
