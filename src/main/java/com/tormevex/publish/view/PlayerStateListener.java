/*
 * Handles a playback stop by clearing isPlaying, which ends the handler's timer loop; it then
 * posts an animation reset and a length redraw, and notifies actionListener if one is set.
 */
package com.tormevex.publish.view;

class PlayerStateListener implements PublishAudioPlayer.PlaybackListener {

	final PublishAudioPlayer owner;


	PlayerStateListener(PublishAudioPlayer owner) {
		this.owner = owner;
	}


	@Override
	public void onPlaybackStopped() {
		this.owner.isPlaying = false;
		this.owner.handler.sendEmptyMessage(2);
		this.owner.handler.sendEmptyMessage(4);
		if (this.owner.actionListener != null){
			this.owner.actionListener.onStop();
		}
	}
}
