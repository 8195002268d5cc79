/*
 * When MediaPlayer completes, tells the static PublishAudioPlayer.playerListener that playback
 * stopped, but only if a listener is set and the position is above zero.
 */
package com.tormevex.publish.view;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final PublishAudioPlayer owner;


	PlayerCompletionListener(PublishAudioPlayer owner) {
		this.owner = owner;
	}


	@Override
	public void onCompletion(MediaPlayer mp) {
		if ((mp.getCurrentPosition() > 0) && (PublishAudioPlayer.playerListener != null)) {
			PublishAudioPlayer.playerListener.onPlaybackStopped();
		}
	}
}
