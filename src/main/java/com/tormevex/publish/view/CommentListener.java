/*
 * Callback for clicks and focus changes on comment inputs, each given the calling view's Context.
 */
package com.tormevex.publish.view;

import android.content.Context;

public interface CommentListener {

	void onCommentClick(Context context);
	
	void onCommentFocus(Context context, boolean focus);
}
