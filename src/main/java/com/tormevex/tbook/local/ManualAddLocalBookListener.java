/*
 * Runs when the import dialog opened from ManualAddLocalBookFragment is confirmed. For each path
 * in list order it calls LocalBookMgr's createLocalBook and then saveLocalBook, then finishes the
 * hosting activity.
 */
package com.tormevex.tbook.local;

import com.tormevex.base.view.SwDialog;
import com.tormevex.tbook.local.data.LocalBookMgr;

import java.util.List;

class ManualAddLocalBookListener
  implements SwDialog.DialogListener
{
  final ManualAddLocalBookFragment fragment;
  private final List books;

  ManualAddLocalBookListener(ManualAddLocalBookFragment fragment, List books)
  {
    this.fragment = fragment;
    this.books = books;
  }

  public void handle() {
    // The raw List is cast to List<String>, so a non-String element throws ClassCastException
    // inside the loop.
    for (String path : (List<String>) books) {
      LocalBookMgr.getLocalBookMgr().createLocalBook(path);

      LocalBookMgr.getLocalBookMgr().saveLocalBook(path);
    }
    fragment.getActivity().finish();
  }
}
