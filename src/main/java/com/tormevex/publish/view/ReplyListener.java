/*
 * Reply callbacks: one for submit, one for display status changes such as TranslateView's STATUS
 * constants.
 */
package com.tormevex.publish.view;

public interface ReplyListener {

	void onSubmit();
	
	void onStatusChanged(int displayStatus);
}
