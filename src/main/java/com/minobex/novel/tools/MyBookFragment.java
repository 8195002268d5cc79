package com.minobex.novel.tools;

import com.tormevex.tbook.online.novelreader.MyNovelReaderBookFragment;

/**
 * The home screen's bookshelf tab: the novelreader shelf (favourite online books, the cached
 * index and local books) under the name Tabhome imports.
 */
public class MyBookFragment extends MyNovelReaderBookFragment {
}
