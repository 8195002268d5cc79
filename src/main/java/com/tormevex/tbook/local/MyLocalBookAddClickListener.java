/*
 * On a click, opens the load activity through LoadLocalBookLauncher from the local-book screen,
 * passing the tag MyLocalBookFragment.
 */
package com.tormevex.tbook.local;

import android.view.View;

class MyLocalBookAddClickListener
  implements View.OnClickListener
{
  final MyLocalBookFragment fragment;

  MyLocalBookAddClickListener(MyLocalBookFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v)
  {
    LoadLocalBookLauncher.launchLoadActivity(fragment.getActivity(), "MyLocalBookFragment");
  }
}
