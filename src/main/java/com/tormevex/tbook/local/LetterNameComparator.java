/*
 * Orders path strings by file name alone, ignoring case, so books sort alphabetically whatever
 * folder they are in.
 */
package com.tormevex.tbook.local;

import java.util.Comparator;

class LetterNameComparator implements Comparator{
	      final LetterLocalBookFragment fragment;
	  
	      LetterNameComparator( LetterLocalBookFragment owner){
	        this.fragment = owner;
       }
	      
	      public int compare(Object first, Object second){
              return compareFileNames((String)first, (String)second);
        }

	      public int compareFileNames(String first, String second){
             String str1 = first;
             String str2 = second;
             int i = first.lastIndexOf("/");
             // The key starts just after the last slash; for example "/d/Zed.txt" becomes
             // "Zed.txt". A trailing slash leaves the whole path as the key.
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
             // Both keys are lowercased, so "abc" and "ABC" compare as equal.
             return str1.toLowerCase().compareTo(str2.toLowerCase());
          }
}
