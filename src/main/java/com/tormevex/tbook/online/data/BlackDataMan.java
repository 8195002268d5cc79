/*
 * Keeps a per-book blocked flag in preferences under "book_black_id_" plus the id, with 1 meaning
 * blocked and 0 not, shared through one lazily created instance.
 */
package com.tormevex.tbook.online.data;

import com.tormevex.base.http.SuperDataMan;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BlackDataMan extends SuperDataMan {
    private static BlackDataMan dataMgr;


    public static synchronized BlackDataMan getBlackDataMan() {
        if (dataMgr == null) {
            dataMgr = new BlackDataMan();
        }
        return dataMgr;
    }

    /**
     * Each comma-separated id in bookIds is flagged 1 if no book in books has that id (compared as
     * strings) and 0 otherwise. A null or empty books list returns without touching any flag.
     */
    public void checkBlack(String bookIds, List<Book> books) {
        if (books == null || books.size() == 0) {
            return;
        }

        String[] accesss = bookIds.split(",");
        Set<String> accSet = new HashSet<>();
        for (Book book : books) {
            accSet.add("" + book.getId());
        }
        for (String bookId : accesss) {
            if (!accSet.contains(bookId)) {
                savePref("book_black_id_" + bookId, 1);
            } else {
                savePref("book_black_id_" + bookId, 0);
            }
        }
    }

    public boolean isBlack(String id) {
        return getPref("book_black_id_" + id, 0) == 1;
    }

    public void saveBlack(boolean black, String id) {
        savePref("book_black_id_" + id, black ? 1 : 0);
    }
}
