package com.lee.tool.ZipManager;

/**
 * 进度接口
 * 
 */
public interface ProgressIf {
	/**
	 * 设置显示的信息
	 * 
	 * @param msg
	 */
	void setProgressMsg(String msg);

	/**
	 * 设置进度
	 * 
	 * @param num
	 * @param max
	 */
	void setProgress(int num, int max);
}
