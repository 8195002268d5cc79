/*
 * Each click flips the owner's audioRecorder between GONE and VISIBLE.
 */
package com.tormevex.publish.view;

import android.view.View;

class TopicToggleListener implements View.OnClickListener {

	final TopicPublishView owner;


	TopicToggleListener(TopicPublishView owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		// 8 is the value of View.GONE; any other state, INVISIBLE included, switches the recorder
		// to GONE.
		if (this.owner.audioRecorder.getVisibility() == 8) {
			this.owner.audioRecorder.setVisibility(View.VISIBLE);
		} else {
			this.owner.audioRecorder.setVisibility(View.GONE);
		}
	}
}
