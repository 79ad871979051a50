/*
 * Keeps named tables of string key/value pairs in memory, read from and written to an INI-style
 * text file in GBK, or as an encrypted serialized blob. Text loading unescapes each line with
 * check, sorts it into the current "[name]" table and splits it at the first "=". vvTable is the
 * single store that every reader, writer and copy method works on. Writers such as putParam,
 * putTable, putAll and clearAndPutAll notify listeners synchronously with an int event code.
 * Instances created by path are kept in a static cache, and newInstance hands out per-table copies
 * of the cached one.
 */
package com.lee.tool.myPropertize;

import com.lee.tool.Byte_File_Object;
import com.lee.tool.DesEncrypt;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * 自己对Properties的封装<br>
 * 
 *   1将所有属性放入MAP<br>
 *   2增加了属性文件的加密功能<br>
 *   3增加了选项改变监听机制 <br>
 *   4支持多属性表 <br>
 *   5添加了 MProperties的缓存机制 <br>
 *   6properties 文件显示按照指定排序 <br>
 */

public class MProperties {

	/**
	 * Markers shared by load and store: lines whose trimmed text starts with "#" are skipped, "="
	 * splits key from value, and a line wrapped in "[" and "]" names a table.
	 */
	static String COMMENT_PREFIX = "#";
	static String SPLITSTR = "=";
	static String TABLES = "[";
	static String TABLEE = "]";
	
	
	/**
	 * One comparator instance orders both the table names and the keys inside every table created
	 * here, so it also fixes the order in which store writes them.
	 */
	static  MComparator comparator = new MComparator();

	/**
	 * Maps a table name to a TreeMap of key to value; properties that appear before any header
	 * live under the empty name "".
	 */
	private TreeMap vvTable = new TreeMap(comparator);

	private TreeMap vvPrort = new TreeMap(comparator);

	/**
	 * Shared by all threads and keyed by the exact path string, so "a.ini" and "./a.ini" become
	 * two separate cached instances.
	 */
	static Hashtable  instanceCache=new  Hashtable();
	
	/**
	 * Set only by the private constructor, so only instances built through getInstance or
	 * newInstance on a cache miss can call store() or reload().
	 */
	String path = null;

	/**
	 * Used by saveAsEncrypt and loadEncryptFile; a file can be read back only with the same key,
	 * which setEncryptKey can replace.
	 */
	DesEncrypt encrypt = new DesEncrypt("YOUR_DES_KEY");

	/**
	 * Listeners are called in the order they were added.
	 */
	Vector vvListener = new Vector();

	public MProperties() {
	}

	/**
	 * An exception from opening or reading the file propagates, so the factory methods get no
	 * instance and cache nothing.
	 */
	private MProperties(String path2) throws IOException {
		File file = new File(path2);
		path = path2;
		load(new FileInputStream(new File(path2)));
	}

	/**
	 * 去掉转义符：依次还原所有的 "\\"、"\:" 和 "\="
	 * 
	 * @param line
	 * @return
	 */
	private String check(String line) {
		String str = line;
		int p;

		StringBuffer sb = new StringBuffer();
		for (p = 0; p < str.length(); p++) {
			char c = str.charAt(p);
			// Only a backslash followed by \, : or = is dropped; for example a\:b becomes a:b and
			// a\\b becomes a\b, while a trailing lone backslash or \n is kept as it is.
			if (c == '\\' && p + 1 < str.length() && "\\:=".indexOf(str.charAt(p + 1)) != -1) {
				p++;
				c = str.charAt(p);
			}
			sb.append(c);
		}

		return sb.toString();
	}

	/**
	 * 通知监听器对象
	 * 
	 * @param evType
	 *            0 putall事件 1 putParam事件 2 putTable事件 3 clearAndput事件
	 */
	private void fireEvent(int evType) {
		// Runs each listener on the caller's thread before the mutating method returns, so a slow
		// listener delays that method.
		int size = vvListener.size();
		for (int i = 0; i < size; i++) {
			ValueChangeListener listener = (ValueChangeListener) vvListener.elementAt(i);
			listener.valueChange(evType);
		}
	}

	public static MProperties getInstance(String path2) {
		// Every caller with the same path shares one instance, so a change made through it is seen
		// by all of them.
		MProperties mphInstance = (MProperties) MProperties.instanceCache.get(path2);
		if(mphInstance ==null){
			try {
				mphInstance = new MProperties(path2);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A failed load returns null and is not cached, so the next call with that path tries
			// the file again.
			if (mphInstance != null) MProperties.instanceCache.put(path2,mphInstance);
		}
		return mphInstance;
	}

	public static void main(String[] args) {
		// Demo that loads config.properties and rewrites its tables to test.ini with the store
		// header and ordering.
		MProperties mphInstance  = new MProperties();
		try {
			mphInstance.load(new FileInputStream(new File("config.properties")));
			mphInstance.store("test.ini");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static MProperties newInstance(String path2) {
		// Unlike getInstance, the cache keeps the loaded original and the caller gets a copy.
		// Changes to the copy do not reach the cache, and the copy has no path or listeners.
		MProperties mphInstance = (MProperties) MProperties.instanceCache.get(path2);
		if(mphInstance ==null){
			try {
				mphInstance = new MProperties(path2);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (mphInstance != null) {
				MProperties.instanceCache.put(path2,mphInstance);
				mphInstance = mphInstance.myClone();
			}
		}else {
			// A cache hit copies the cached tables as they are now, including any changes made
			// through getInstance.
			mphInstance = mphInstance.myClone();
		}
		return mphInstance;
	}

	/**
	 * 添加值改变监听器
	 * 
	 * @param listener
	 */
	public void addValueChangeListener(ValueChangeListener listener) {
		vvListener.addElement(listener);
	}

	/**
	 * 删除所有值
	 */
	public void clear() {
		// Fires no event, unlike the put methods.
		vvTable.clear();
	}

	/**
	 * 删除所有值并从另一个mphInstance获取值
	 * 
	 * @param mphInstance
	 */
	public void clearAndPutAll(MProperties mphInstance) {
		clear();
		putAll(mphInstance);
		// putAll has already fired event 0, so listeners see 0 and then 3 for a single call.
		fireEvent(3);
	}

	/**
	 * 清除所有监听器
	 */
	public void clearValueChangeListener() {
		vvListener.clear();
	}

	public String get(String taName, String key) {
		// Returns null both when the table is missing and when the key is missing from it.
		TreeMap ht = (TreeMap) vvTable.get(taName);
		if (ht == null) {
			return null;
		}
		return (String) ht.get(key);
	}

	public Map getMap() {
		// Returns the live store itself; edits made through it skip fireEvent.
		return vvTable;
	}

	public Map getTable(String tableName) {
		return (TreeMap) vvTable.get(tableName);
	}

	public void load(InputStream in) throws IOException {
		String line;
		// The bytes are decoded as GBK whatever the platform default is, which matches the charset
		// store writes.
		BufferedReader inS = new BufferedReader(new InputStreamReader(in, "GBK"));

		String ta = "";
		TreeMap litab = null;

		while ((line = inS.readLine()) != null) {

			// The check runs on the trimmed line, so indented comments and blank lines are skipped
			// as well.
			if (line.trim().startsWith(COMMENT_PREFIX)
					|| line.trim().equals(""))
				continue;

			// Unescaping happens before the header and "=" tests, so an escaped \= becomes a plain
			// "=" that the split below treats as the separator.
			line = check(line);

			// The untrimmed line is tested, so "  [db]" is not taken as a header. A header always
			// replaces any earlier table with that name with a new, empty map.
			if (line.startsWith(TABLES) && line.endsWith(TABLEE)) {
				ta = line.substring(1, line.length() - 1);
				litab = new TreeMap(comparator);
				vvTable.put(ta, litab);
				continue;
			}

			// This runs only for lines before the first header. They merge into an existing ""
			// table, so reload keeps old unnamed keys that are no longer in the file.
			if (litab == null) {
				litab = (TreeMap) vvTable.get(ta);
				// 文件开头没有表头的属性放入无名表
				if (litab == null) {
					litab = new TreeMap(comparator);
					vvTable.put(ta, litab);
				}
			}

			int p = line.indexOf(SPLITSTR);
			if (p < 0) {

				// A line with no "=" becomes a key with value "" and, unlike split keys, keeps its
				// surrounding spaces.
				litab.put(line, "");
			} else {
				// The split is at the first "=": "url = a=b" gives key "url" and value "a=b", both
				// trimmed.
				String keys = line.substring(0, p).trim();
				String kv = line.substring(p + 1, line.length()).trim();
				litab.put(keys, kv);
			}

		}
		// Closes the caller's stream even though load did not open it.
		in.close();
	}

	public void loadEncryptFile(String path) {
		try {
			byte[] bs = Byte_File_Object.getBytesFromFile(new File(path));
			bs = encrypt.getDesCode(bs);
			// vvTable is assigned only after decryption and deserialization both succeed, so on
			// any failure the old tables stay and the error is only printed.
			vvTable = (TreeMap) readTables(bs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Object readTables(byte[] bs) throws IOException, ClassNotFoundException {
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bs)) {
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				// Any class other than TreeMap, String and MComparator in the stream stops
				// deserialization with InvalidClassException before that class is resolved.
				if (!name.equals(TreeMap.class.getName()) && !name.equals(String.class.getName())
						&& !name.equals(MComparator.class.getName())) {
					throw new InvalidClassException(name, "unexpected class in properties file");
				}
				return super.resolveClass(desc);
			}
		};
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}

	public MProperties myClone() {
		// Copies each table into a new map; String values are immutable, so the two instances
		// share no state that can change. Path and listeners are not copied.
		MProperties mphInstance = new MProperties();
		Iterator keyIt = vvTable.keySet().iterator();
		while (keyIt.hasNext()) {
			String tk = (String) keyIt.next();
			TreeMap tt = (TreeMap) vvTable.get(tk);
			TreeMap tv = new TreeMap(comparator);
			tv.putAll(tt);
			mphInstance.putTable(tk, tv);
		}
		return mphInstance;
	}

	/**
	 * 全额输入
	 * 
	 * @param mphInstance
	 */
	public void putAll(MProperties mphInstance) {
		// Source tables are copied and replace same-named tables here; tables found only in this
		// instance stay.
		Iterator keyIt = mphInstance.vvTable.keySet().iterator();
		while (keyIt.hasNext()) {
			String tk = (String) keyIt.next();
			TreeMap tv = new TreeMap(comparator);
			tv.putAll((Map) mphInstance.vvTable.get(tk));
			vvTable.put(tk, tv);
		}
		fireEvent(0);
	}

	public void putParam(String tbName, String key, String value) {

		Map lTab = getTable(tbName);
		if (lTab == null) {
			lTab = new TreeMap(comparator);
			// putTable stores a copy, so the table must be fetched again on the next line; writing
			// into lTab would be lost. A new table fires event 2 before event 1.
			putTable(tbName, lTab);
		}
		getTable(tbName).put(key, value);
		fireEvent(1);
	}

	public void putTable(String tableName, Map lTab) {
		// The copy detaches the stored table from the caller's map, so later changes to lTab have
		// no effect here.
		TreeMap mtab = new TreeMap(comparator);
		mtab.putAll(lTab);
		vvTable.put(tableName, mtab);
		fireEvent(2);
	}

	/**
	 * 重新读取文件
	 */
	public void reload() {
		try {
			// Loads on top of the current tables without clearing them first; with a null path the
			// File constructor throws NullPointerException, which is not caught here.
			load(new FileInputStream(new File(path)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void removeTable(String tbName) {
		vvTable.remove(tbName);
	}

	public void removeValue(String tbName, String key) {
		Map lTab = getTable(tbName);
		if (lTab != null) {
			// Fires no event.
			lTab.remove(key);
		}
	}

	/**
	 * 删除某一指定的监听器
	 * 
	 * @param listener
	 */
	public void removeValueChangeListener(ValueChangeListener listener) {
		vvListener.removeElement(listener);
	}

	public void saveAsEncrypt(String path2) {
		try {
			// The table map is turned into bytes and encrypted before it is written to path2;
			// loadEncryptFile undoes these steps in reverse order.
			byte[] bs = Byte_File_Object.getBytesFromObject(vvTable);
			bs = encrypt.getEncCode(bs);
			Byte_File_Object.getFileFromBytes(bs, path2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setEncryptKey(String key) {
		encrypt = new DesEncrypt(key);
	}

	/**
	 * 设置属性
	 * 
	 * @param tbName
	 * @param key
	 * @param value
	 */
	public void setProperty(String tbName, String key, String value) {
		putParam(tbName, key, value);
	}

	/**
	 * 写出property文件
	 */
	public void store() {
		// With no path it only prints a message and writes nothing.
		if (path == null || path.equals("")) {
			System.out.println("Store Pof Err");
		} else {
			store(path);
		}
	}

	public void store(OutputStream in) {
		store(in, "");
	}

	public void store(OutputStream in, String heard) {
		PrintWriter out = new PrintWriter(new OutputStreamWriter(in, Charset.forName("GBK")));
		StringBuffer sb = new StringBuffer();

		// With heard "x" this writes "#CreatTime:<time>#BY STSTEM-JDOE", a line break and "#x", so
		// both lines read back as comments.
		sb.append("#CreatTime:").append(new Date(System.currentTimeMillis()).toLocaleString()).append(
						"#BY STSTEM-JDOE \r\n#").append(heard);

		out.println(sb.toString());
		out.println();

		Iterator keyIt = vvTable.keySet().iterator();
		while (keyIt.hasNext()) {
			String tk = (String) keyIt.next();
			// The unnamed table is written with no header, so on reload its keys return to "" only
			// if the comparator puts it first; otherwise they join the table written before it.
			if (tk != null && !tk.equals("")) {
				sb.setLength(0);
				sb.append(TABLES).append(tk).append(TABLEE);
				out.println(sb.toString());
			}

			TreeMap tv = (TreeMap) vvTable.get(tk);
			Iterator ti = tv.keySet().iterator();
			while (ti.hasNext()) {
				String key = (String) ti.next();
				String value = (String) tv.get(key);

				sb.setLength(0);
				sb.append(key).append(SPLITSTR).append(value);

				out.println(sb.toString());
			}
			// A blank line separates tables; load skips it.
			out.println();
		}

		out.flush();
		// Closes the caller's stream.
		out.close();
	}

	public void store(String path2) {

		File f = new File(path2);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// FileOutputStream truncates an existing file, so the whole file is replaced by the
			// current tables.
			store(new FileOutputStream(f));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

}
