/*
 * Exercises the com.lee.tool utility classes one test apiece with plain JUnit. Most checks are
 * round trips: encrypt then decrypt, write bytes or objects then read them back, copy a class file
 * then load it. A TemporaryFolder rule gives each test a fresh directory for the file-based cases.
 * CycThread keeps a global registry keyed by name, so its test removes its task before ending.
 */
package com.lee.tool;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void desEncryptsBytesAndStrings() throws Exception {
		byte[] data = "数据 123".getBytes("UTF-8");
		// The only requirements are that the output differs from the input and that dEncrypt with
		// the same key restores it exactly.
		byte[] enc = DesEncrypt.Encrypt("key".getBytes(), data);
		assertFalse(Arrays.equals(data, enc));
		assertArrayEquals(data, DesEncrypt.dEncrypt("key".getBytes(), enc));
		String s = new DesEncrypt("key").getEncString("你好");
		assertEquals("你好", new DesEncrypt("key").getDesString(s));
		// Decrypting with a different key must not give back the original text.
		assertNotEquals("你好", new DesEncrypt("other").getDesString(s));
	}

	@Test
	public void tokenizesStrings() {
		StringToken st = new StringToken("jdbc:x://host:1433;DatabaseName=db");
		// toNext returns the text before the delimiter and moves past it, so the first call skips
		// the scheme and "//". A delimiter that is not found returns null without moving, so toEnd
		// still yields everything after ";".
		st.toNext("//");
		assertEquals("host", st.toNext(':'));
		assertEquals("1433", st.toNext(";"));
		assertNull(st.toNext('#'));
		assertEquals("DatabaseName=db", st.toEnd());
		// The empty field between two commas is kept, while the leading comma yields none: ",a,,b"
		// gives a, empty, b.
		assertArrayEquals(new String[] { "a", "", "b" }, StringToken.split(",a,,b", ","));
	}

	@Test(timeout = 10000)
	public void cycThreadRepeatsATaskUntilRemoved() throws Exception {
		final CountDownLatch runs = new CountDownLatch(3);
		final AtomicInteger count = new AtomicInteger();
		// The task asks for a 1 ms wait, and the latch opens once onDo has run 3 times.
		CycThread.addAnIface("t", new CycInterface() {
			public int getWaitTime() {
				return 1;
			}

			public void onDo() {
				count.incrementAndGet();
				runs.countDown();
			}
		});
		runs.await();
		CycThread.removeAnIface("t");
		assertFalse(CycThread.containsKey("t"));
		// The first 200 ms lets any run already under way finish; after that, the count must not
		// change over the next 300 ms.
		Thread.sleep(200);
		int n = count.get();
		Thread.sleep(300);
		assertEquals(n, count.get());
	}

	@Test
	public void myClassLoaderDefinesAClassFromAFolder() throws Exception {
		// The class file is copied into a package-shaped folder, and the loader gets a null
		// parent. The assertSame below proves that MyClassLoader defines StringToken itself.
		File cls = new File(tmp.getRoot(), "com/lee/tool/StringToken.class");
		cls.getParentFile().mkdirs();
		try (InputStream in = StringToken.class.getResourceAsStream("StringToken.class")) {
			Files.copy(in, cls.toPath());
		}
		MyClassLoader loader = new MyClassLoader(null, tmp.getRoot().getPath());
		Class<?> c = loader.loadClass("com.lee.tool.StringToken");
		assertSame(loader, c.getClassLoader());
		String[] parts = (String[]) c.getMethod("split", String.class, String.class).invoke(null, "a,b", ",");
		assertEquals(Arrays.asList("a", "b"), Arrays.asList(parts));
		try {
			// A name with no class file under the root must raise ClassNotFoundException.
			loader.loadClass("com.lee.tool.Missing");
			fail();
		} catch (ClassNotFoundException expected) {
		}
	}

	@Test
	public void byteFileObjectRoundTrips() throws Exception {
		// The d/e folders do not exist yet, so reading the bytes back shows that getFileFromBytes
		// created them.
		File f = Byte_File_Object.getFileFromBytes(new byte[] { 1, 2, 3 }, tmp.getRoot() + "/d/e/f.bin");
		assertArrayEquals(new byte[] { 1, 2, 3 }, Byte_File_Object.getBytesFromFile(f));
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("x", "y"));
		assertEquals(list, Byte_File_Object.getObjectFromBytes(Byte_File_Object.getBytesFromObject(list)));
	}

	@Test
	public void defaultToolHelpers() {
		// The backslash is matched as literal text, and every occurrence, the leading one
		// included, becomes a slash.
		assertEquals("a/b/c", DefaultTool.replaceAll("\\a\\b\\c", "\\", "/"));
		Vector v = DefaultTool.arryToVector(new Object[] { "a", "b", "c" });
		assertEquals(2, DefaultTool.getIndexFromArry("c", v.toArray()));
		// Moving the element at 0 to index 2 shifts the others down: [a, b, c] becomes [b, c, a].
		DefaultTool.setLayerOrder(v, 0, 2);
		assertEquals(Arrays.asList("b", "c", "a"), v);
		// The expected text embeds the Timestamp string of epoch 0, which follows the JVM's
		// default time zone.
		assertEquals("CONVERT(varchar(35),'" + new Timestamp(0) + "',120)", DefaultTool.getSqlDateFormat(new Date(0)));
		JTable table = new JTable(new DefaultTableModel(new Object[][] { { "r0" }, { "r1" }, { "r2" } }, new Object[] { "c" }));
		table.setRowSelectionInterval(2, 2);
		// With row 2 selected, moving it to 0 brings r2 to the top, and the selection follows it.
		DefaultTool.setLayerOrder(table, 0);
		assertEquals("r2", table.getValueAt(0, 0));
		assertEquals(0, table.getSelectedRow());
		final AtomicInteger closing = new AtomicInteger();
		JInternalFrame frame = new JInternalFrame();
		frame.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosing(InternalFrameEvent e) {
				closing.incrementAndGet();
			}
		});
		// Firing INTERNAL_FRAME_CLOSING reaches the frame's own listener exactly once.
		DefaultTool.fireInternalFrameEvent(frame, InternalFrameEvent.INTERNAL_FRAME_CLOSING);
		assertEquals(1, closing.get());
	}
}
