/*
 * Static helpers for Swing desktop code. They convert an array to a Vector, call internal-frame
 * listener methods by event id, run commands and filter their output, build a SQL date expression,
 * replace substrings, and move an element or a selected table row. The JTable setLayerOrder
 * reorders the model's data vector through the Vector overload, then reselects the moved row. The
 * command helpers catch exceptions and return an empty string.
 */
package com.lee.tool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableModel;

public class DefaultTool {

	/**
	 * 把数组中的数据转成Vector返回；
	 * @param dataArry
	 * @return
	 */
	public static Vector arryToVector(Object[] dataArry) {
		Vector vector = new Vector();
		for (int k = 0; k < dataArry.length; k++) {
			vector.addElement(dataArry[k]);
		}
		return vector;
	}

	/**
	 * 触发JInternalFrame.addInternalFrameListener事件；
	 * @param jifrm
	 * @param id
	 */
	public static void fireInternalFrameEvent(JInternalFrame jifrm, int id) {
		InternalFrameListener internalframelisteners[] = jifrm
				.getListeners(InternalFrameListener.class);
		// Each listener gets a null event, and ids outside the seven frame events call nothing.
		for (int i = 0; i < internalframelisteners.length; i++)
			switch (id) {
			case InternalFrameEvent.INTERNAL_FRAME_OPENED: // 25549
				internalframelisteners[i].internalFrameOpened(null);
				break;
			case InternalFrameEvent.INTERNAL_FRAME_CLOSING: // 25550
				internalframelisteners[i].internalFrameClosing(null);
				break;
			case InternalFrameEvent.INTERNAL_FRAME_CLOSED: // 25551
				internalframelisteners[i].internalFrameClosed(null);
				break;
			case InternalFrameEvent.INTERNAL_FRAME_ICONIFIED: // 25552
				internalframelisteners[i].internalFrameIconified(null);
				break;
			case InternalFrameEvent.INTERNAL_FRAME_DEICONIFIED: // 25553
				internalframelisteners[i].internalFrameDeiconified(null);
				break;
			case InternalFrameEvent.INTERNAL_FRAME_ACTIVATED: // 25554
				internalframelisteners[i].internalFrameActivated(null);
				break;
			case InternalFrameEvent.INTERNAL_FRAME_DEACTIVATED: // 25555
				internalframelisteners[i].internalFrameDeactivated(null);
				break;
			default:
				break;
			}
	}
	/**
	 * 执行命令行方法，得到返回值；
	 * @param commandLine
	 * @param filterSTR
	 * @return
	 */
	public static String getCMDReturn(String commandLine, String filterSTR) {
		String resultSTR = "";
		try {
			System.out.println(commandLine);
			Process pro = Runtime.getRuntime().exec(commandLine);
			BufferedReader read = new BufferedReader(new InputStreamReader(pro
					.getInputStream()));
			// Reads one line ahead. Lines that contain filterSTR, ignoring case, are joined with
			// newlines, so an empty filter keeps every line.
			String line = read.readLine();
			while (line != null) {
				String next = read.readLine();
				if (line.toLowerCase().indexOf(filterSTR.toLowerCase()) >= 0) {
					resultSTR += line + "\n";
				}
				line = next;
			}
			read.close();
			pro.destroy();
		} catch (Exception e) {
			resultSTR = "";
			e.printStackTrace();
		}
		return resultSTR.trim();
	}

	/**
	 * 得到某个元素在一个数组中的位置，如果没有返回-1
	 * 
	 * @param element
	 * @param array
	 * @return
	 */
	public static int getIndexFromArry(Object element, Object[] array) {
		// Matching is done by element.equals, so element must be non-null; null array entries
		// never match.
		for (int k = 0; k < array.length; k++) {
			if (element.equals(array[k]))
				return k;
		}
		return -1;
	}

	/**
	 * 得到windows的mac地址；
	 * 
	 * @return
	 */
	public static String getMacOnWindow() {
		String resultSTR = "";
		try {
			Process pro = Runtime.getRuntime().exec("ipconfig /all");
			BufferedReader read = new BufferedReader(new InputStreamReader(pro
					.getInputStream()));
			String line = read.readLine();
			while (line != null) {
				String next = read.readLine();
				// Only the first line that holds the label somewhere after its start is used. The
				// value is taken a fixed offset after the label and trimmed.
				if (line.indexOf("Physical Address") > 0) {
					resultSTR = line.substring(line
							.indexOf("Physical Address")
							+ 36);
					break;
				}
				line = next;
			}
			read.close();
			pro.waitFor();
		} catch (Exception e) {
			resultSTR = "";
		}
		return resultSTR.trim();
	}

	/**
	 * 传入Date日期格式，返回一个Sqlserver 的日期字段；
	 * 
	 * @param date
	 * @return
	 */
	public static String getSqlDateFormat(Date date) {
		// Timestamp.toString gives yyyy-mm-dd hh:mm:ss.f..., which is quoted and wrapped in a
		// CONVERT expression.
		Timestamp ts = new Timestamp(date.getTime());
		StringBuffer retStr = new StringBuffer();
		retStr.append("CONVERT(varchar(35),").append("'").append(ts.toString())
				.append("'").append(",120)");
		return retStr.toString();
	}

	/**
	 * 替换一个字符串中的所有特定字符串；
	 * 
	 * @param allSTR
	 * @param repeSTR
	 * @param replSTR
	 * @return
	 */
	public static String replaceAll(String allSTR, String repeSTR, String replSTR) {
		Vector array = new Vector();
		// When there is no occurrence, the input comes back unchanged, except that an input equal
		// to replSTR becomes empty.
		if (allSTR.indexOf(repeSTR) < 0) {
			if (allSTR.equals(replSTR))
				allSTR = "";
			return allSTR;
		} else {
			// A leading occurrence is dropped rather than replaced: ",a" with "," gives "a".
			if (allSTR.indexOf(repeSTR) == 0) {
				allSTR = allSTR.substring(repeSTR.length(), allSTR.length());
			}
			// Collects the pieces between occurrences. A non-empty tail is kept and an empty one
			// is not, so a trailing separator vanishes.
			while (allSTR.indexOf(repeSTR) >= 0) {
				array.addElement(allSTR.substring(0, allSTR.indexOf(repeSTR)));
				allSTR = allSTR.substring(
						allSTR.indexOf(repeSTR) + repeSTR.length(), allSTR
								.length());
				if (allSTR.indexOf(repeSTR) < 0 && !allSTR.equals("")) {
					array.addElement(allSTR);
				}
			}
			allSTR = "";
			// Rejoins the pieces with replSTR, skipping pieces equal to it. For example, "a,b,c"
			// with "," replaced by ";" builds "a;b;c;", and the cut below leaves "a;b;c".
			for (int k = 0; k < array.size(); k++) {
				if (!array.elementAt(k).equals(replSTR)) {
					allSTR += (String) array.elementAt(k) + replSTR;
				}
			}
			if (allSTR.endsWith(replSTR)) {
				allSTR = allSTR.substring(0, allSTR.length() - replSTR.length());
			}
			return allSTR;
		}

	}

	/**
	 * 执行CMD命令运行IE
	 * 
	 * @param path
	 */
	public static void runIe(String path) {
		try {
			// The path is placed inside double quotes, so a quote or a control character in it
			// would break the argument apart.
			if (!isQuotableArgument(path)) {
				throw new IllegalArgumentException("Invalid path: " + path);
			}
			// CMD /C starts the browser through START and then exits; nothing waits on the
			// process.
			CharSequence cse = "CMD /E:ON /C START iexplore \"" + path + "\"";
			Runtime.getRuntime().exec(cse.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean isQuotableArgument(String value) {
		if (value == null) {
			return false;
		}
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			if (c == '"' || c < 0x20 || c == 0x7f) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 改变向量中元素的位置
	 * 
	 * @param fromIndex
	 *            要移动的位置
	 * @param toIndex
	 *            元素要移动到的位置
	 */
	public static void setLayerOrder(Vector vector, int fromIndex, int toIndex) {
		int maxIndex = vector.size() - 1;
		// Removes and then inserts: moving 0 to 2 in [a, b, c] gives [b, c, a]. An out-of-range
		// toIndex, a fromIndex of -1 or equal indexes change nothing.
		if (fromIndex != -1 && toIndex >= 0 && toIndex <= maxIndex
				&& fromIndex != toIndex) {
			Object temp = vector.elementAt(fromIndex);
			vector.remove(fromIndex);
			vector.insertElementAt(temp, toIndex);
		}
	}

	/**
	 * 改变选定行在表中的位置
	 * 
	 * @param toIndex
	 *            改变的位置
	 */
	public static void setLayerOrder(JTable table, int toIndex) {
		int tableIndex = table.getSelectedRow();
		table.getRowCount();

		if (tableIndex != -1) {
			// The model must be a DefaultTableModel. Its data vector is reordered in place, and
			// the selection then moves to toIndex.
			DefaultTableModel defaultTableModel = (DefaultTableModel) table
					.getModel();
			setLayerOrder(defaultTableModel.getDataVector(), tableIndex,
					toIndex);
			table.setRowSelectionInterval(toIndex, toIndex);
		}
	}
}
