/*
 * On a MediaPlayer error, reports a stop to the static playerListener when one is set, then logs
 * the error.
 */
package com.tormevex.publish.view;

import android.media.MediaPlayer;
import android.util.Log;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

	final PublishAudioPlayer owner;


	PlayerErrorListener(PublishAudioPlayer owner) {
		this.owner = owner;
	}


	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		if (PublishAudioPlayer.playerListener != null) {
			PublishAudioPlayer.playerListener.onPlaybackStopped();
		}

		Log.e("PublishAudioPlayer", "error occured while playing audio");
		// Returning false tells MediaPlayer the error was not handled, so MediaPlayer then also
		// calls its completion listener.
		return false;
	}
}
