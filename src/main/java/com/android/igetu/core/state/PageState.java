/*
 * A Style that carries its source ShapeStyle plus count, index and total values set by callers;
 * index has a setter but no getter.
 */
package com.android.igetu.core.state;

import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.style.Style;

public class PageState extends Style {
	private int count;
	private int index;
	private int total;
	private ShapeStyle source;

	public PageState(ShapeStyle source){
		this.source=source;
	}
	public int getCount() {
		return count;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public ShapeStyle getSource() {
		return source;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
