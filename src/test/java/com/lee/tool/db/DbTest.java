/*
 * Tests the com.lee.tool.db classes against SQLite files in a temporary folder, configured through
 * ini files that MProperties reads. ConnectionPool.prop and DbList.mmap are static, so each test
 * assigns them before creating anything that reads them. The pool is checked for lending, taking
 * back, refilling and shutdown. DbList is checked for loading a driver from a jar folder,
 * connecting by a configured name, and its dialog. The dialog's buttons are clicked on other
 * threads while the test reads and closes the message pane they open.
 */
package com.lee.tool.db;

import static org.junit.Assert.*;

import com.lee.tool.myPropertize.MProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DbTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Finds the jar or folder that holds the SQLite driver, used both as the pool's JDBCDriverPath
	 * and as the compile class path.
	 */
	private static String sqliteJar() throws Exception {
		return new File(org.sqlite.JDBC.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}

	@Test
	public void connectionPoolLendsTakesBackRefillsAndDestroys() throws Exception {
		File ini = tmp.newFile("DBConfig.ini");
		Files.write(ini.toPath(), ("[lite]\nJDBCDriver=org.sqlite.JDBC\nJDBCDriverPath=" + sqliteJar()
				+ "\nJDBCConnectionURL=jdbc:sqlite:" + tmp.getRoot() + "/p.db\nConnectionPoolSize=2\nConnectionPoolMax=2\n").getBytes());
		ConnectionPool.prop = MProperties.getInstance(ini.getPath());
		// getInstace returns one pool per section name, and this section sets both the pool size
		// and the max to 2.
		ConnectionPool pool = ConnectionPool.getInstace("lite");
		assertSame(pool, ConnectionPool.getInstace("lite"));
		Connection c1 = pool.getConnection(), c2 = pool.getConnection();
		assertNotSame(c1, c2);
		// With both connections lent and the max reached, a third request returns null instead of
		// waiting.
		assertNull(pool.getConnection());
		c1.createStatement().execute("create table t(v)");
		PreparedStatement ps = c2.prepareStatement("insert into t values(?)");
		ps.setInt(1, 7);
		ps.executeUpdate();
		pool.close(c1);
		// The returned c1 is lent again, and it sees the row inserted through c2 because both use
		// the same database file.
		assertSame(c1, pool.getConnection());
		assertEquals(7, c1.createStatement().executeQuery("select v from t").getInt(1));
		c2.close();
		// c2 was closed outside the pool. After TimerEvent runs, the pool holds 2 connections
		// again with only c1 lent, and the next loan, c3, is open.
		pool.TimerEvent(null);
		assertEquals(2, pool.m_pool.size());
		assertEquals(1, pool.getInQueryConnNum());
		Connection c3 = pool.getConnection();
		assertFalse(c3.isClosed());
		pool.destroy();
		// destroy also closes connections still on loan, and afterwards the pool lends nothing.
		assertTrue(c1.isClosed() && c3.isClosed());
		assertNull(pool.getConnection());
	}

	@Test
	public void dbListLoadsADriverFromAJarAndConnectsByNameThroughTheSqlServerStandIn() throws Exception {
		// a driver class that is not on the class path comes from a jar in a driver folder
		File src = new File(tmp.newFolder("src"), "Driver.java");
		// A one-line subclass of the SQLite driver in package shim is compiled with the system
		// Java compiler and packed into shim.jar, so the class exists only in that jar.
		Files.write(src.toPath(), "package shim; public class Driver extends org.sqlite.JDBC {}".getBytes());
		File classes = tmp.newFolder("classes"), driver = tmp.newFolder("driver");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", sqliteJar(), "-d", classes.getPath(), src.getPath()));
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(driver, "shim.jar")))) {
			jar.putNextEntry(new JarEntry("shim/Driver.class"));
			Files.copy(new File(classes, "shim/Driver.class").toPath(), jar);
		}
		// getDriver takes a folder path ending in "/", and the driver's class must come from a
		// MYURLClassLoader.
		assertTrue(DbList.getDriver("shim.Driver", driver.getPath() + "/").getClass().getClassLoader() instanceof MYURLClassLoader);
		// DbList's own driver class reaches an SQLite file named by DBNAME
		File ini = tmp.newFile("byName.ini");
		// USERDBCONFIG maps the name water to section w, whose DBNAME is a file path. The table
		// created there is then read through a direct SQLite connection, showing that both reached
		// the same file.
		Files.write(ini.toPath(), ("[USERDBCONFIG]\nwater=w\n[w]\nDBIP=127.0.0.1\nDBPORT=1433\nDBNAME=" + tmp.getRoot()
				+ "/water.db\nUSERNAME=sa\nPASSWORD=\n").getBytes());
		DbList.mmap = MProperties.getInstance(ini.getPath());
		try (Connection c = DbList.getConnection("water")) {
			c.createStatement().execute("create table t(v)");
		}
		try (Connection c = java.sql.DriverManager.getConnection("jdbc:sqlite:" + tmp.getRoot() + "/water.db")) {
			assertEquals(0, c.createStatement().executeQuery("select count(*) from t").getInt(1));
		}
	}

	/** Clicks the button in another thread and returns the message of the dialog it opens over owner, closing that. */
	private static Object clickForMessage(JButton button, Window owner) throws Exception {
		// doClick runs on its own thread because the click opens a dialog that would block this
		// one. The loop checks the owned windows every 50 ms and has no deadline of its own,
		// leaving that to the test timeout.
		new Thread(button::doClick).start();
		while (true) {
			for (Window w : owner.getOwnedWindows())
				if (w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0) {
					// The dialog's first content component is cast to JOptionPane, and disposing
					// the dialog lets the click thread return.
					Object message = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
					w.dispose();
					return message;
				}
			Thread.sleep(50);
		}
	}

	/** The buttons of the dialog's south panel, in order; its text field is given the configuration ID w2. */
	private static List<JButton> southButtons(DbList dialog) {
		// The south component is taken from the BorderLayout, so buttons are found by position
		// rather than by label.
		Container south = (Container) ((BorderLayout) dialog.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH);
		List<JButton> buttons = new ArrayList<JButton>();
		for (Component c : south.getComponents())
			if (c instanceof JButton)
				buttons.add((JButton) c);
			else if (c instanceof JTextField)
				((JTextField) c).setText("w2");
		return buttons;
	}

	@Test(timeout = 20000)
	public void dbListButtonsAddTestCommitAndCancel() throws Exception {
		File ini = tmp.newFile("buttons.ini");
		Files.write(ini.toPath(), ("[conn]\nDBIP=127.0.0.1\nDBPORT=1433\nDBNAME=" + tmp.getRoot() + "/d.db\nUSERNAME=sa\nPASSWORD=\n").getBytes());
		DbList.mmap = MProperties.getInstance(ini.getPath());
		DbList dialog = new DbList();
		dialog.setVisible(true);
		List<JButton> buttons = southButtons(dialog);
		assertEquals(4, buttons.size()); // add, test, OK, cancel
		// The first button adds the ID w2 from the text field to USERDBCONFIG in mmap.
		buttons.get(0).doClick();
		assertEquals("w2", DbList.mmap.get("USERDBCONFIG", "w2"));
		// The test button connects using conn's DBNAME, which creates the SQLite file d.db checked
		// next, and shows its result in a message dialog.
		assertEquals("\u8fde\u63a5\u6210\u529f", clickForMessage(buttons.get(1), dialog));
		assertTrue(new File(tmp.getRoot(), "d.db").exists());
		// OK closes the dialog and writes the ini, where w2 now carries conn's DBNAME.
		buttons.get(2).doClick();
		assertFalse(dialog.isDisplayable());
		MProperties back = new MProperties();
		back.load(new FileInputStream(ini));
		assertEquals(tmp.getRoot() + "/d.db", back.get("w2", "DBNAME"));
		dialog = new DbList();
		dialog.setVisible(true);
		buttons = southButtons(dialog);
		// w2 was stored by the last dialog, so this one refuses to add it over the stored table
		assertEquals("\u6dfb\u52a0\u5931\u8d25\n\u540d\u79f0w2\u5df2\u7ecf\u5b58\u5728", clickForMessage(buttons.get(0), dialog));
		// The fourth button disposes the dialog.
		buttons.get(3).doClick();
		assertFalse(dialog.isDisplayable());
	}

	@Test
	public void dbListDialogShowsAndStoresTheConnTable() throws Exception {
		File ini = tmp.newFile("dbConnection.ini");
		// Only DBURL, user and password are given, so the dialog must split the URL into DBIP,
		// DBPORT (1444) and DBNAME (water).
		Files.write(ini.toPath(), "[conn]\nDBURL=jdbc:microsoft:sqlserver://10.0.0.5:1444;DatabaseName=water\nUSERNAME=u\nPASSWORD=p\n".getBytes());
		DbList.mmap = MProperties.getInstance(ini.getPath());
		DbList dialog = new DbList();
		dialog.setVisible(true);
		try {
			assertTrue(dialog.isShowing());
			Map map = dialog.getPamap();
			assertEquals("10.0.0.5", map.get("DBIP"));
			assertEquals("1444", map.get("DBPORT"));
			assertEquals("water", map.get("DBNAME"));
			assertEquals("u", map.get("USERNAME"));
			// store writes the split fields back into the conn section, which reloading the file
			// confirms.
			dialog.store();
		} finally {
			dialog.dispose();
		}
		MProperties back = new MProperties();
		back.load(new FileInputStream(ini));
		assertEquals("water", back.get("conn", "DBNAME"));
		assertEquals("10.0.0.5", back.get("conn", "DBIP"));
	}

	@Test(timeout = 10000)
	public void timerFiresRepeatedlyWithItsObject() throws Exception {
		final BlockingQueue<Object> got = new LinkedBlockingQueue<Object>();
		// The listener receives the constructor's object on each firing. Two values must arrive
		// within 3 s each, so the timer repeats rather than firing once.
		Timer timer = new Timer(new TimerListener() {
			public void TimerEvent(Object object) {
				got.add(object);
			}
		}, 1, "obj");
		// Daemon, so the endless timer thread cannot keep the JVM alive after the test.
		timer.setDaemon(true);
		timer.start();
		assertEquals("obj", got.poll(3, TimeUnit.SECONDS));
		assertEquals("obj", got.poll(3, TimeUnit.SECONDS));
	}
}
