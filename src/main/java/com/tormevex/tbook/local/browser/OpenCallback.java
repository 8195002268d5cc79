/*
 * Completes an asynchronous chapter open started by the controller's openChapter. On success it
 * finds the page holding the requested chapter and offset, makes it current, redraws it and
 * prefetches the neighbouring chapters. On failure it draws the failure text into both page
 * bitmaps.
 */
package com.tormevex.tbook.local.browser;

import android.widget.Toast;

import com.tormevex.tbook.local.data.LocalBook;

class OpenCallback implements LocalBookFiles.LoadCallback {
	final TxtLocalBookController controller;
	private final int chapterIndex;
	private final int begin;

	OpenCallback(TxtLocalBookController controller, final int chapterIndex,
			final int begin) {
		this.controller = controller;
		this.chapterIndex = chapterIndex;
		this.begin = begin;
	}

	@Override
	public void onBookLoaded(LocalBook book) {
		TxtLocalBookController.status = TxtLocalBookController.Status.FINISH;

		controller.curPage = controller.pageNavigator.findPage(
				controller.textPaint, chapterIndex, begin);
		// Assigned before the null check, so currentChapter changes even when no page was found.
		controller.currentChapter = book.getChapters().get(chapterIndex);
		if (controller.curPage != null) {
			controller.pageNavigator.setCurrentPage(controller.curPage);
			if (controller.pageWidget != null) {
				controller.refreshPages(true);
			}
			controller.updateBookmarkIcon();

			controller.pageNavigator.prefetch(chapterIndex + 1);
			controller.pageNavigator.prefetch(chapterIndex - 1);
		}
	}

	@Override
	public void onLoadError(String message) {
		TxtLocalBookController.status = TxtLocalBookController.Status.FAIL;
		// Needs pageWidget to be set, unlike the success path.
		controller.drawLoadingStatus(controller.pageWidget.getCurPage());
		controller.drawLoadingStatus(controller.pageWidget.getNextPage());
		Toast.makeText(controller.context, "打开书本失败！",
				Toast.LENGTH_SHORT).show();
	}
}
