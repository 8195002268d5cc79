/*
 * Click listener that holds the local-book fragment; its onClick does nothing.
 */
package com.tormevex.tbook.local;

import android.view.View;

class MyLocalBookNoopClickListener
  implements View.OnClickListener
{
  final MyLocalBookFragment fragment;

  MyLocalBookNoopClickListener(MyLocalBookFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v)
  {
  }
}
