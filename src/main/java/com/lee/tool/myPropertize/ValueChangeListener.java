package com.lee.tool.myPropertize;

public interface ValueChangeListener {
	/**
	 * 参数说明：0 putall事件 1  putParam事件 2  putTable事件  3  clearAndput事件
	 */
	public void valueChange(int cmd);
}
