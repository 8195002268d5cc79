/*
 * Handles the result of opening an EPub book. On code 200 it copies the opened book's metadata and
 * chapter list into the book it was built with, then writes each chapter that has no file yet as
 * plain text through LocalBookFiles. Any other code only shows the result's message as a toast.
 */
package com.tormevex.tbook.local.browser;

import android.text.TextUtils;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.local.data.EPubBookMgr;
import com.tormevex.tbook.local.data.EPubLocalBook;
import com.tormevex.tbook.local.data.LocalBook;
import com.tormevex.tbook.local.data.LocalBookChapter;
import com.tormevex.tbook.local.data.OpenBookListener;
import com.tormevex.tbook.local.data.OpenBookResult;

import org.jsoup.Jsoup;

class BookCopyListener implements OpenBookListener {
    private final LocalBook book;

    BookCopyListener(LocalBook book) {
        this.book = book;
    }

    @Override
    public void open(OpenBookResult result, LocalBook lbook) {
        if (result.getCode() == 200) {
            book.setAuthor(lbook.getAuthor());
            book.setChapters(lbook.getChapters());
            book.setDescripation(lbook.getDescripation());
            book.setLocalPath(lbook.getLocalPath());
            book.setMainImage(lbook.getMainImage());
            book.setServerUrl(lbook.getServerUrl());
            book.setTitle(lbook.getTitle());
            book.setType(lbook.getType());
            book.setTime(lbook.getTime());

            // Chapters are renumbered from 1 with start offset 0, because LocalBookFiles names
            // each chapter file by that number.
            for (int i = 0; i < book.getChapters().size(); i++) {
                LocalBookChapter chapter = book.getChapters().get(i);
                chapter.setFrom(0);
                chapter.setChapter(i + 1);

                // A chapter that already has a file is skipped, so its end offset is left
                // unchanged.
                boolean hasChapter = LocalBookFiles.hasChapter(book.id(), (long) (i + 1));
                if (!hasChapter) {
                    String c = EPubBookMgr.getDataMan().getChapterContent((EPubLocalBook) lbook, i);
                    if (!TextUtils.isEmpty(c)) {
                        // Block tags become CRLF before Jsoup strips the remaining markup, so
                        // paragraph boundaries are not lost along with the tags; for example
                        // "<p>Hi</p>" becomes "\r\nHi\r\n" before parsing.
                        c = c.replace("<br/>", "\r\n");
                        c = c.replace("</div>", "\r\n");
                        c = c.replace("</p>", "\r\n");
                        c = c.replace("</br>", "\r\n");
                        c = c.replace("<div>", "\r\n");
                        c = c.replace("<p>", "\r\n");
                        c = Jsoup.parse(c).wholeText();
                        // The end offset is the length of the plain text that is written to the
                        // chapter file.
                        chapter.setTo(c.length());
                        LocalBookFiles.saveChapter(book.id(), (long) (i + 1), c);
                    }
                }
            }
        } else {
            ToastUtils.show(result.getMsg());
        }
    }
}
