/*
 * On a tap in the local-book list, takes the LocalBook at that position from the fragment's
 * adapter. When the book exists and its add() returns true, it opens the load activity.
 */
package com.tormevex.tbook.local;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.tbook.local.data.LocalBook;

class MyLocalBookItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MyLocalBookFragment fragment;

  MyLocalBookItemClickListener(MyLocalBookFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    LocalBook book = (LocalBook)fragment.adapter.getItem(position);
    // The && short-circuits, so add() is called only on a non-null book.
    if ((book != null) && (book.add()))
      LoadLocalBookLauncher.launchLoadActivity(fragment.getActivity(), "MyLocalBookFragment");
  }
}
