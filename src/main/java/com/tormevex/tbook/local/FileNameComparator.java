/*
 * Orders path strings case-insensitively by their last path segment only, so the directories they
 * sit in do not affect the order.
 */
package com.tormevex.tbook.local;

import java.util.Comparator;

class FileNameComparator implements Comparator{
	   final FileLocalBookFragment fragment;
	   
	   FileNameComparator( FileLocalBookFragment owner){
	      this.fragment = owner;
        }

	  public int compare(Object first, Object second){
	     return compareFileNames((String)first, (String)second);
       }
	
	  public int compareFileNames(String first, String second){
		 String str1 = first;
		 String str2 = second;
		 int i = first.lastIndexOf("/");
		 // A path ending in a slash keeps its full text as the key, since nothing follows the
		 // slash; for example "/x/B.txt" is compared as "b.txt".
		 if (i > -1){
			 i++;
			 if (i < first.length())
				 str1 = first.substring(i);
         }
		 i = second.lastIndexOf("/");
		 if (i > -1){
			 i++;
			 if (i < second.length())
				 str2 = second.substring(i);
         }
         return str1.toLowerCase().compareTo(str2.toLowerCase());
       }
}
