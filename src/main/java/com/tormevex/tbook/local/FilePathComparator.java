/*
 * Orders path strings by the part after the last slash, ignoring case, so files sort by name
 * whatever folder they are in.
 */
package com.tormevex.tbook.local;

import java.util.Comparator;

class FilePathComparator
  implements Comparator
{
  final ManualAddLocalBookFragment2 fragment;

  FilePathComparator(ManualAddLocalBookFragment2 fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Both arguments are cast to String, so an element of any other type throws ClassCastException.
   */
  public int compare(Object object1, Object object2)
  {
    return compareFileNames((String)object1, (String)object2);
  }

  public int compareFileNames(String name1, String name2) {
    int idx1 = name1.lastIndexOf("/");
    int idx2 = name2.lastIndexOf("/");
    String filename1 = name1;
    // A trailing slash keeps the whole string as the key: for a/b/ the index is 3 and 3+1 equals
    // the length 4, so the key stays a/b/.
    if ((idx1 > -1) && (idx1 + 1 < name1.length())) {
      filename1 = name1.substring(idx1 + 1);
    }
    String filename2 = name2;
    if ((idx2 > -1) && (idx2 + 1 < name2.length())) {
      filename2 = name2.substring(idx2 + 1);
    }
    // For /x/Book.txt and /y/apple.txt this compares book.txt with apple.txt, so apple sorts
    // first.
    return filename1.toLowerCase().compareTo(filename2.toLowerCase());
  }
}
