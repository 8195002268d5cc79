/*
 * Collects feedback text and an optional contact, joins them with the app name into one message
 * and hands it to FeedDataMan. FeedSubmitCallback then reports the result and closes the screen on
 * success.
 */
package com.tormevex.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.base.UserConfig;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.ebase.basic.FeedDataMan;
import com.tormevex.res.R;

public class FeedToMeActivity extends ETActivity {

	private Button sendButton;
	private EditText feedbackEdit;
	private EditText contactEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedtome);

		sendButton = (Button) this.findViewById(R.id.sendBtn);
		sendButton.setOnClickListener(new FeedSubmitClickListener(this));

		feedbackEdit = (EditText) this.findViewById(R.id.fankuiEditText);
		contactEdit = (EditText) this.findViewById(R.id.contactText);
		TextView tipText = (TextView) this.findViewById(R.id.tipText);
		if (UserConfig.APP_NAME != null) {
			tipText.setText("您对" + UserConfig.APP_NAME + "的建议 " + UserConfig.FEED_TIP_TAIL);
		}
	}

	public void submitFeedback() {
		String textString = feedbackEdit.getText().toString();
		// Empty feedback is rejected with a toast and nothing is sent; the contact field may stay
		// empty.
		if (TextUtils.isEmpty(textString)) {
			ToastUtils.show(this, "请填写您的建议");
			return;
		}

		String connect = contactEdit.getText().toString();

		String appName = "bbb";
		if (UserConfig.APP_NAME != null) {
			appName = UserConfig.APP_NAME;
		}
		// Example: app name Reader, text Nice app and contact 12345 give Reader-Nice app--12345.
		String feedMsg = appName + "-" + textString + "--" + connect;
		FeedDataMan.getFeedDataMan().addFeed(feedMsg, new FeedSubmitCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
