/*
 * Orders two dictionary entries by their code strings, and throws DictionaryException for null
 * arguments, non-DicItem arguments or arguments of different concrete classes.
 */
package com.caltavex.service.dictionary.self;

import com.caltavex.service.dictionary.DictionaryException;
import com.caltavex.service.dictionary.DictionaryUtil;

import java.util.Comparator;

/**
 * 比较两个同类型的DicItem的code大小
 */
public class DicItemComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		if(o1 == null || o2 == null || o1.getClass() != o2.getClass() || 
		  !(o1 instanceof DicItem) || !(o2 instanceof DicItem)) {
    		throw new DictionaryException(DictionaryUtil.getDicError("the argument is not right"));
		}
		DicItem i1 = (DicItem)o1;
		DicItem i2 = (DicItem)o2;

		// This is plain String comparison, so codes sort lexicographically: "10" comes before "9".
		return i1.getCode().compareTo(i2.getCode());
	}

}
