/*
 * Dictionary kind as a DicItem whose code is the name and whose name is the description; it is
 * always valid. Ordering, equality and hash use only the code, so two kinds with different
 * descriptions are equal.
 */
package com.caltavex.service.dictionary.self.impl;

import com.caltavex.service.dictionary.self.DicItem;

import java.io.Serializable;

/**
 * 字典种类：编码为字典名，名称为字典描述，按编码比较
 */
@SuppressWarnings("serial")
public class SimpleDictionaryKind implements DicItem, Comparable, Serializable {

	private String name;

	private String describeName;

	public SimpleDictionaryKind(String name, String describeName) {
		this.name = name;
		this.describeName = describeName;
	}

	public String getCode() {
		return name;
	}

	public String getName() {
		return describeName;
	}

	public boolean isValid() {
		return true;
	}

	public int compareTo(Object o) {
		// Compares by code with any DicItem; an object that is not a DicItem throws
		// ClassCastException.
		return name.compareTo(((DicItem) o).getCode());
	}

	public boolean equals(Object o) {
		return o instanceof DicItem && name != null && name.equals(((DicItem) o).getCode());
	}

	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
