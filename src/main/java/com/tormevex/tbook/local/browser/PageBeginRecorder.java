/*
 * Thread that copies the controller's current page begin offset into pageExtras under begin;
 * drawPage starts one per draw.
 */
package com.tormevex.tbook.local.browser;

class PageBeginRecorder extends Thread {
	final TxtLocalBookController controller;

	PageBeginRecorder(TxtLocalBookController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		super.run();
		controller.pageExtras.put("begin",
				controller.curPage.getBeginOffset());
	}
}
