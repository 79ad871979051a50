package com.lee.tool.uiTool.bufferedTable;

/**
 * Data source for BufferedTabel. The row numbers passed to getRowValue run from 0 to getRowCount()
 * - 1.
 */
public interface ScrollInterface {


	/**
	 *  获取行数
	 * @return
	 */
	public int getRowCount();
	/**
	 * 获取行值
	 * @param lineNumber 行序号
	 * @return
	 */
	public Object[] getRowValue(int lineNumber);
	
	/**
	 * 数据滚动时触发
	 * @param SelectedRowCount 当前显示的起始行
	 * @param columnCount	当前显示的行数
	 */
	public void onScroll(int SelectedRowCount, int columnCount);

	/**
	 * 单元格编辑结束后触发
	 * @param row 行
	 * @param col 列
	 * @param obj 新的值
	 * @param old 旧的值
	 * @return 是否允许编辑后的值
	 */
	public boolean onEditEnd(int row, int col, Object obj, Object old);

}
