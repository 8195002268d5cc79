/*
 * Builds one flat list of NovelBook wrappers from three sources, in this order: local books, then
 * cached online books, then favorite books. Nothing removes duplicates, so a book found in two
 * sources appears twice.
 */
package com.tormevex.tbook.online.novelreader;

import com.tormevex.tbook.local.data.HSQLDataMan;
import com.tormevex.tbook.local.data.LocalBook;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BooksList;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.List;

public class NovelReaderHelper {
	
	public static List<NovelBook> listBooks(){
		List<NovelBook> result = new ArrayList<NovelBook>();
		
		//查询本地书籍
		List<LocalBook> localBooks = HSQLDataMan.getDbDataManager().listLocalBooks();
		for (LocalBook localBook : localBooks) {
			NovelBook nb = new NovelBook();
			nb.setLocalBook(localBook);
			
			result.add(nb);
		}
		//查询在线缓存书籍
		BooksList cacheBooks = BookDataMan.getBookDataMan().getCacheLastIndexBook();
		// The cache query may return null, or a list whose data is null; either way that source is
		// skipped. The local and favorite lists are iterated with no null check.
		if(cacheBooks != null && cacheBooks.getDatas() != null){
			List<Book> books = cacheBooks.getDatas();
			for (Book book : books) {
				NovelBook nb = new NovelBook();
				nb.setBook(book);
				result.add(nb);
			}
		}
		//查询收藏书籍
		List<Book> favoriteSimpleBooks = BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook();
		for (Book book : favoriteSimpleBooks) {
			NovelBook nb = new NovelBook();
			nb.setBook(book);
			result.add(nb);
		}
		
		
		return result;
	}
    
}
