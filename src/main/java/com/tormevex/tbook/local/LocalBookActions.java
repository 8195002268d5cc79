/*
 * Contract with three callbacks: refresh the book list, show progress, and report whether
 * selection is enabled.
 */
package com.tormevex.tbook.local;

public interface LocalBookActions{
	void refreshBookList();
	void showProgress();
	Boolean isSelectionEnabled();
}
