/*
 * Runs PublishAudioPlayer UI updates by message code: 1 advances the timer, 2 reloads and stops
 * the animation, 3 starts it, and 4 redraws the length; other codes do nothing.
 */
package com.tormevex.publish.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

import com.tormevex.publish.R;

class PlayerHandler extends Handler {

	final PublishAudioPlayer owner;


	PlayerHandler(PublishAudioPlayer owner) {
		this.owner = owner;
	}


	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
			case 1:
				if (this.owner.isPlaying) {
					this.owner.tickTimer();
					// Re-posts itself one second later while isPlaying holds; once isPlaying is
					// false, the loop ends at the next tick.
					this.owner.handler.sendEmptyMessageDelayed(1, 1000L);
				}
				return;

			case 2:
				this.owner.playIcon.setImageResource(R.anim.anim_player_voice);
				this.owner.playAnimation = ((AnimationDrawable) this.owner.playIcon.getDrawable());
				this.owner.playAnimation.stop();
				return;

			case 3:
				this.owner.playAnimation.start();
				return;

			case 4:
				this.owner.setAudioLength(this.owner.audioLength);
		}
	}
}
