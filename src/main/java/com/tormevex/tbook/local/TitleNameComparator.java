/*
 * Sorts keys by their mapped display names, falling back to the key itself when it has no mapping.
 * The order ignores case and runs descending.
 */
package com.tormevex.tbook.local;

import java.util.Comparator;
import java.util.Map;

class TitleNameComparator implements Comparator{
	private final Map nameMap;
	final TimeLocalBookFragment fragment;

	TitleNameComparator(TimeLocalBookFragment owner, Map nameMap){
	    fragment = owner;
        this.nameMap = nameMap;
    }

	public int compare(Object first, Object second) {
		return compareDisplayNames((String)first, (String)second);
    }
	
	public int compareDisplayNames(String first, String second){
		String str1 = (String)this.nameMap.get(first);
		String str2 = (String)this.nameMap.get(second);
		if (str1 == null)
        str1 = first;
		if (str2 == null)
        str2 = second;
		// Descending because the second name is compared to the first; for example, with "a" and
		// "b", "b".compareTo("a") is positive, so "b" comes first.
		return str2.toLowerCase().compareTo(str1.toLowerCase());
    }
}
