/*
 * Wraps one shelf entry that is either an online Book or a LocalBook, and gives the adapter
 * display strings so it need not check the source itself. Each accessor tests isOnline first, so
 * when both fields are set the online book wins. Callers must set at least one field, because
 * getId and getTitle dereference localBook when book is null.
 */
package com.tormevex.tbook.online.novelreader;

import com.tormevex.base.util.TimeUtil;
import com.tormevex.tbook.local.util.CharsetDetector;
import com.tormevex.tbook.local.browser.BookmarkManager;
import com.tormevex.tbook.local.data.LocalBook;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookInfo;

public class NovelBook {
	public Book book;
	public LocalBook localBook;

	public String getTimeStr() {
		if (isOnline()) {
			// An online book with no update time falls through and returns an empty string, unless
			// a local book is also set.
			Long updateTime = book.getUpdateTime();
			if (updateTime != null) {
				return TimeUtil.getDateStr(updateTime);
			}
		}
		if (isLocal()) {
            return localBook.getTime();
		}
		return "";
	}

	public String getChapterNumStr() {
		if (isOnline()) {
			// Chapters are shown 1-based: a bookmark at chapter index 4 of a 120-chapter book
			// gives "5/120", and no bookmark gives "1/120".
			int index = 1;

			BookInfo info = BookmarkManager.getInstance().readBookInfo(String.valueOf(book.getId()));
			if (info != null) {
				index = info.getChapterIndex() + 1;
			}
			
			return index + "/" + book.getChapterNum();
		} else if (isLocal()) {
			// For local files this slot shows the detected character set of the file instead of a
			// chapter count.
			return CharsetDetector.detectCharset(localBook.getLocalPath());
		}
		return "";
	}

	public boolean isLocal() {
		return localBook != null;
	}

	public boolean isOnline() {
		return book != null;
	}

	public String getId() {
		return isOnline() ? String.valueOf(book.getId()) : localBook.id();
	}

	public String getTitle() {
		return isOnline() ? book.getTitle() : localBook.getTitle();
	}

	public String getMainImage() {
		return isOnline() ? book.getMainImage() : "";
	}

	public Book getBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	public LocalBook getLocalBook() {
		return localBook;
	}

	public void setLocalBook(LocalBook localBook) {
		this.localBook = localBook;
	}

	public String getFileType() {
		if (isOnline()) {
			return "";
		} else {
			return " - TXT - ";
		}
	}
}
