/*
 * Checks that BufferedTabel shows only the rows that fit its height, taken from a ScrollInterface
 * of 100 numbered rows. It also checks that the table moves that window of rows on mouse-wheel
 * events and reports each move through onScroll. Last, it checks that a cell edit is kept or
 * dropped as onEditEnd decides.
 */
package com.lee.tool.uiTool.bufferedTable;

import static org.junit.Assert.*;

import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class BufferedTabelTest {

	@Test
	public void showsAWindowOfRowsScrollsAndVetoesEdits() {
		final List<String> scrolls = new ArrayList<String>();
		BufferedTabel bt = new BufferedTabel(new String[] { "n" }, new ScrollInterface() {
			public int getRowCount() {
				return 100;
			}

			public Object[] getRowValue(int lineNumber) {
				return new Object[] { lineNumber };
			}

			public void onScroll(int first, int count) {
				scrolls.add(first + "+" + count);
			}

			public boolean onEditEnd(int row, int col, Object obj, Object old) {
				return !"bad".equals(obj);
			}
		});
		bt.setSize(300, 200);
		bt.doLayout();
		// These are the rows that fit in 200 px; the model holds only these, not all 100.
		int rows = bt.getRowcount();
		assertTrue(rows > 5 && rows < 100);
		assertEquals(rows, bt.getTableModel().getRowCount());
		assertEquals(0, bt.getTableModel().getValueAt(0, 0));
		JTable table = bt.getTable();
		// The wheel event's arguments end in the scroll type, a scroll amount of 3 and a wheel
		// rotation of 1.
		table.dispatchEvent(new MouseWheelEvent(table, MouseWheelEvent.MOUSE_WHEEL, 0, 0, 1, 1, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
		assertEquals(20, bt.getTableModel().getValueAt(0, 0));
		assertEquals("20+" + rows, scrolls.get(scrolls.size() - 1));
		// A rotation of 5 would pass the end, so the window stops with row 99 last and keeps the
		// same row count.
		table.dispatchEvent(new MouseWheelEvent(table, MouseWheelEvent.MOUSE_WHEEL, 0, 0, 1, 1, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 5));
		assertEquals(rows, bt.getTableModel().getRowCount());
		assertEquals(99, bt.getTableModel().getValueAt(rows - 1, 0));
		// After the second wheel event the first shown row is 100 - rows. onEditEnd refuses "bad",
		// which leaves that number in place, and accepts "ok".
		for (String text : new String[] { "bad", "ok" }) {
			table.editCellAt(0, 0);
			((JTextField) table.getEditorComponent()).setText(text);
			table.getCellEditor().stopCellEditing();
			assertEquals(text.equals("ok") ? text : (Object) (100 - rows), bt.getTableModel().getValueAt(0, 0));
		}
	}
}
