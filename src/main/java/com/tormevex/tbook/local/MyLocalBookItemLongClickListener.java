/*
 * On a long press in the local-book list, shows a dialog with one item, delete, whose choice goes
 * to DeleteLocalBookListener together with this listener and the pressed book.
 */
package com.tormevex.tbook.local;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.base.view.SwListDialog;
import com.tormevex.tbook.local.data.LocalBook;

import java.util.ArrayList;
import java.util.List;

class MyLocalBookItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final MyLocalBookFragment fragment;

  MyLocalBookItemLongClickListener(MyLocalBookFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
  {
    // Reads fragment.books rather than the adapter, so position has to index that same list.
    LocalBook book = (LocalBook)fragment.books.get(position);
    if (book == null) {
      // Returning false reports the long press as not handled.
      return false;
    }
    List<String> dialogItems = new ArrayList<String>();
    dialogItems.add("删除");

    SwListDialog swListDialog = new SwListDialog(fragment.getActivity(), dialogItems);
    swListDialog.setItemListener(new DeleteLocalBookListener(this, book));
    swListDialog.show();
    // Returning true consumes the long press, so no ordinary item click follows it.
    return true;
  }
}
