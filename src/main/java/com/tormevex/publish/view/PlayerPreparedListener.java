/*
 * After preparation, sets isPlaying before posting message 1, because the handler's timer loop
 * runs only while it is true; then it starts the static mediaPlayer and the animation and notifies
 * actionListener.
 */
package com.tormevex.publish.view;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

	final PublishAudioPlayer owner;


	PlayerPreparedListener(PublishAudioPlayer owner) {
		this.owner = owner;
	}


	@Override
	public void onPrepared(MediaPlayer mp) {
		this.owner.isPlaying = true;
		PublishAudioPlayer.mediaPlayer.start();
		this.owner.handler.sendEmptyMessage(3);
		this.owner.handler.sendEmptyMessage(1);

		if (this.owner.actionListener != null)
			this.owner.actionListener.onStart();
	}
}
