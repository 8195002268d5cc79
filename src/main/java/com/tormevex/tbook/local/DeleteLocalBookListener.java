/*
 * Acts on the choice made in the long-press dialog for one local book. Index 0 is the only item
 * MyLocalBookItemLongClickListener adds, and choosing it deletes the book through HSQLDataMan and
 * then calls the fragment's scheduleRefresh.
 */
package com.tormevex.tbook.local;

import com.tormevex.base.view.SwListDialog;
import com.tormevex.tbook.local.data.HSQLDataMan;
import com.tormevex.tbook.local.data.LocalBook;

class DeleteLocalBookListener
  implements SwListDialog.ItemListener
{
  final MyLocalBookItemLongClickListener outer;
  private final LocalBook book;

  DeleteLocalBookListener(MyLocalBookItemLongClickListener outer, LocalBook book)
  {
    this.outer = outer;
    this.book = book;
  }

  public void click(int position, String string)
  {
    if (position == 0) {
      HSQLDataMan.getDbDataManager().deleteLocalBook(book);
      outer.fragment.scheduleRefresh();
    }
  }
}
