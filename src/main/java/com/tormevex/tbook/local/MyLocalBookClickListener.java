/*
 * Click listener that holds the local-book fragment; its onClick does nothing.
 */
package com.tormevex.tbook.local;

import android.view.View;

class MyLocalBookClickListener
  implements View.OnClickListener
{
  final MyLocalBookFragment fragment;

  MyLocalBookClickListener(MyLocalBookFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v)
  {
  }
}
