/*
 * Shows a large row set in a JTable by loading only the rows that fit on screen, fetching each one
 * on demand from a ScrollInterface that supplies the total count and every row. A separate
 * JScrollBar replaces the scroll pane's own vertical bar, and its value is the first data row of
 * the loaded window. doLayout works out how many rows fit and rebuilds the window. Each scroll-bar
 * change or mouse-wheel notch runs reSetValue, which swaps the model's rows for those starting at
 * the new value. Cell edits go to the callback, which can refuse them.
 */
package com.lee.tool.uiTool.bufferedTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/**
 * 实现滚动,加载未显示的数据 原理:把原来的数据分块显示(分页), 比如:一个页面, 每页显示n 条记录. 每次滚动,初始化时去除原有的 n
 * 条,然后显示下n条 和 上n条
 * 
 * 
 */
public class BufferedTabel extends JPanel {

	public static void main(final String args[]) {


	}

	int iRowConut;// 记录当前能显示多少行数据
	/**
	 * Total row count, read once from sinf in initTable, so rows added to the source later are not
	 * reachable by scrolling.
	 */
	int maxSz;

	private JTable table;
	/**
	 * Start row of the loaded window after clamping; reported by getSelectValue and passed to
	 * onScroll.
	 */
	int value = 0;
	private DefaultTableModel dtm = new DefaultTableModel();

	ScrollInterface sinf = null;

	final JScrollBar scrollBar = new JScrollBar();
	final JScrollPane scrollPane = new JScrollPane();

	public BufferedTabel(final ScrollInterface sinf) {
		this.sinf = sinf;
		initTable();
	}

	/**
	 * @wbp.parser.constructor
	 */
	public BufferedTabel(final Vector columnNames, final ScrollInterface sinf) {
		this.sinf = sinf;
		dtm.setColumnIdentifiers(columnNames);
		initTable();
	}

	/**
	 * 
	 * @param columnNames
	 *            ==== 列名称
	 * @param sinf
	 *            ScrollInterface
	 */
	public BufferedTabel(final String[] columnNames, final ScrollInterface sinf) {
		dtm.setColumnIdentifiers(columnNames);
		this.sinf = sinf;
		initTable();

	}

	private void clearDate() {
		dtm.getDataVector().removeAllElements();
	}

	private void initTable() {
		setLayout(new BorderLayout());

		add(scrollPane);
		table = new JTable(dtm) {
			@Override
			public void editingStopped(final ChangeEvent e) {
				// row indexes the loaded window, not the data, so the data row is getSelectValue()
				// plus row; when onEditEnd returns false the edit is cancelled and the old value
				// stays.
				final int row = table.getEditingRow();
				final int col = table.getEditingColumn();
				final Object obj = this.getCellEditor().getCellEditorValue();
				final Object old = table.getValueAt(row, col);
				if (sinf != null && !sinf.onEditEnd(row, col, obj, old))
					this.editingCanceled(e);
				else
					super.editingStopped(e);
			}

		};

		table.addMouseWheelListener(new MouseWheelListener() {

			public void mouseWheelMoved(final MouseWheelEvent e) {
				final int direction = e.getWheelRotation();
				// Each wheel notch moves the scroll bar 20 units, and a negative rotation scrolls
				// up.
				BufferedTabel.this.setNewValue(direction * 20);
			}
		});
		scrollPane.setViewportView(table);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		scrollPane.getViewport().setBackground(Color.WHITE);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		setBounds(100, 100, 500, 375);
		add(scrollBar, BorderLayout.EAST);

		this.maxSz = sinf.getRowCount();
		scrollBar.setMaximum(this.maxSz);
		scrollBar.addAdjustmentListener(new AdjustmentListener() {

			public void adjustmentValueChanged(final AdjustmentEvent e) {
				reSetValue();
			}
		});

	}

	final void reSetValue() {
		final int val = scrollBar.getValue();
		// Right after clearDate the model is empty, so rows are only appended; otherwise each pass
		// drops the oldest row and adds one, keeping iRowConut rows.
		final boolean isFrist = dtm.getRowCount() == 0;
		for (int i = 0; i < iRowConut; i++) {
			if (!isFrist)
				dtm.removeRow(0);
			int pos = val;
			// Keeps the window inside the data, e.g. maxSz 100, iRowConut 10 and val 95 give pos
			// 90, loading rows 90 to 99.
			if (iRowConut + pos >= maxSz) {
				pos = maxSz - iRowConut;
			}
			value = pos;
			final Object[] obj = sinf.getRowValue(pos + i);
			dtm.addRow(obj);
		}
		if (sinf != null)
			sinf.onScroll(value, getRowcount());
	}

	public void doLayout() {
		super.doLayout();
		int iRowHeight = table.getRowHeight();
		final JTableHeader header = table.getTableHeader();
		final Rectangle hr = header.getHeaderRect(0);
		int headH = hr.height;
		// Before the header is shown its height is 0, so 18 is assumed; e.g. height 375 and row
		// height 16 give (375 - 18) / 16 = 22 rows.
		headH = headH == 0 ? 18 : headH;
		iRowConut = (getHeight() - headH) / iRowHeight;
		// When every row fits, the window is the whole data set and a maximum of 0 leaves nothing
		// to scroll.
		if (iRowConut > maxSz) {
			iRowConut = maxSz;
			scrollBar.setMaximum(0);
		} else
			scrollBar.setMaximum(maxSz);
		clearDate();
		reSetValue();
	}

	public int getRowcount() {
		return iRowConut;
	}

	public int getSelectValue() {
		return value;
	}

	/**
	 * @return the table
	 */
	public JTable getTable() {
		return table;
	}

	/**
	 * @return the dtm
	 */
	public DefaultTableModel getTableModel() {
		return dtm;
	}

	protected void setNewValue(final int i) {
		scrollBar.setValue(scrollBar.getValue() + i);
		reSetValue();
	}
}
