/*
 * Bean of code, name and flag, with validity derived from the flag alone.
 */
package com.caltavex.service.dictionary.example;

import com.caltavex.service.dictionary.self.DicItem;

/**
 * The example's dictionary item (table DIC_COLOR): mapped for Hibernate and filled as a bean by
 * DicUtilJdbc. A flag of "0" makes it invalid.
 */
public class ExampleItem implements DicItem {
	private String code;
	private String name;
	private String flag;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public boolean isValid() {
		// Only the exact string "0" gives false; a null, empty or any other flag counts as valid,
		// since equals is called on the literal.
		return !"0".equals(flag);
	}
}
