/*
 * Click handler that passes every click on its view to the owning PublishAudioPlayer's togglePlay.
 */
package com.tormevex.publish.view;

import android.view.View;

class PlayerClickListener implements View.OnClickListener {

	final PublishAudioPlayer owner;


	PlayerClickListener(PublishAudioPlayer owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		this.owner.togglePlay();
	}
}
