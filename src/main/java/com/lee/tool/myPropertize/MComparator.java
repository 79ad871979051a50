/*
 * Orders strings numerically when both parse as integers and otherwise with the default locale's
 * Collator, so "9" comes before "10".
 */
package com.lee.tool.myPropertize;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;

class MComparator implements Serializable, Comparator {

	public int compare(Object o1, Object o2) {
		int i;
		try {
			i = Integer.parseInt((String) o1) - Integer.parseInt((String) o2);
		} catch (Exception e) {
			i = Collator.getInstance().compare(o1, o2);
		}
		return i;
	}
}
