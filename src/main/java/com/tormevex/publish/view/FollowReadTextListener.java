/*
 * Writes incoming text into a PublishFollowReadView's audioText field; null or empty text shows a
 * fixed prompt instead.
 */
package com.tormevex.publish.view;

import android.text.TextUtils;

class FollowReadTextListener implements TextCallback {

	final PublishFollowReadView view;


	FollowReadTextListener(PublishFollowReadView view) {
		this.view = view;
	}


	@Override
	public void onText(String text) {
		if (TextUtils.isEmpty(text))
			this.view.audioText.setText("你还未说话呢");
		else
			this.view.audioText.setText(text);
	}
}
