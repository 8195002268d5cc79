/*
 * Opens a tapped directory in the manual-add file browser. It adds the directory's parent path to
 * selectedPaths, makes the tapped folder currentDir and passes its listing to showFiles; a tap on
 * a plain file does nothing.
 */
package com.tormevex.tbook.local;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class ManualAddFragment2ItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ManualAddLocalBookFragment2 fragment;

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    String filepath = (String)fragment.adapter.getItem(position);

    File file = new File(filepath);
    if (file.isDirectory()) {
      fragment.selectedPaths.add(file.getParent());
      fragment.currentDir = file;

      // File.listFiles returns null when the directory cannot be read, and that value is passed on
      // to showFiles.
      File[] files = file.listFiles();
      fragment.showFiles(files);
    }
  }

  ManualAddFragment2ItemClickListener(ManualAddLocalBookFragment2 fragment)
  {
    this.fragment = fragment;
  }
}
