/*
 * Runnable that reads every local book through HSQLDataMan.listLocalBooks and hands the list to
 * the fragment's setBooks.
 */
package com.tormevex.tbook.local;

import com.tormevex.tbook.local.data.HSQLDataMan;
import com.tormevex.tbook.local.data.LocalBook;

import java.util.List;

class MyLocalBookLoadRunnable
  implements Runnable
{
  final MyLocalBookFragment fragment;

  MyLocalBookLoadRunnable(MyLocalBookFragment fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    List<LocalBook> books = HSQLDataMan.getDbDataManager().listLocalBooks();
    fragment.setBooks(books);
  }
}
