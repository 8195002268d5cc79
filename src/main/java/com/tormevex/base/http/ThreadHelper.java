/*
 * Starts work on a new thread. The ThreadListener form computes an input in the background and
 * posts onResult to the given Handler after a delay. The BackThreadListener form just runs
 * background().
 */
package com.tormevex.base.http;

import android.os.Handler;

public class ThreadHelper {

	public interface ThreadListener {
		public Object getInput();

		public void onResult(Object input);
	}

	public static void run(ThreadListener threadListener, Handler runHandler) {
		run(threadListener, runHandler, 0L);
	}

	public static void run(final ThreadListener threadListener,
			final Handler runHandler, final long delay) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				final Object input = threadListener.getInput();
				// A null input ends the thread without onResult ever being called.
				if (input == null)
					return;
				runHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						threadListener.onResult(input);
					}
				}, delay);
			}
		});
		thread.start();
	}

	public interface BackThreadListener {
		public void background();
	}

	public static void run(final BackThreadListener threadListener) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Any exception from background is caught, so the thread ends silently.
				try {
					threadListener.background();
				} catch (Exception e) {
				}
			}
		});
		thread.start();
	}
}
