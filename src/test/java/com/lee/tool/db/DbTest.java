package com.lee.tool.db;

import static org.junit.Assert.*;

import com.lee.tool.myPropertize.MProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DbTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String sqliteJar() throws Exception {
		return new File(org.sqlite.JDBC.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}

	@Test
	public void connectionPoolLendsTakesBackRefillsAndDestroys() throws Exception {
		File ini = tmp.newFile("DBConfig.ini");
		Files.write(ini.toPath(), ("[lite]\nJDBCDriver=org.sqlite.JDBC\nJDBCDriverPath=" + sqliteJar()
				+ "\nJDBCConnectionURL=jdbc:sqlite:" + tmp.getRoot() + "/p.db\nConnectionPoolSize=2\nConnectionPoolMax=2\n").getBytes());
		ConnectionPool.prop = MProperties.getInstance(ini.getPath());
		ConnectionPool pool = ConnectionPool.getInstace("lite");
		assertSame(pool, ConnectionPool.getInstace("lite"));
		Connection c1 = pool.getConnection(), c2 = pool.getConnection();
		assertNotSame(c1, c2);
		assertNull(pool.getConnection());
		c1.createStatement().execute("create table t(v)");
		PreparedStatement ps = c2.prepareStatement("insert into t values(?)");
		ps.setInt(1, 7);
		ps.executeUpdate();
		pool.close(c1);
		assertSame(c1, pool.getConnection());
		assertEquals(7, c1.createStatement().executeQuery("select v from t").getInt(1));
		c2.close();
		pool.TimerEvent(null);
		assertEquals(2, pool.m_pool.size());
		assertEquals(1, pool.getInQueryConnNum());
		Connection c3 = pool.getConnection();
		assertFalse(c3.isClosed());
		pool.destroy();
		assertTrue(c1.isClosed() && c3.isClosed());
		assertNull(pool.getConnection());
	}

	@Test
	public void dbListLoadsTheDriverFromAJarAndConnectsFromAMap() throws Exception {
		// DbList names its driver class itself; a jar in a driver folder supplies it, backed by sqlite-jdbc
		String name = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
		File src = new File(tmp.newFolder("src"), "SQLServerDriver.java");
		Files.write(src.toPath(), "package com.microsoft.jdbc.sqlserver; public class SQLServerDriver extends org.sqlite.JDBC {}".getBytes());
		File classes = tmp.newFolder("classes"), driver = tmp.newFolder("driver");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", sqliteJar(), "-d", classes.getPath(), src.getPath()));
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(driver, "shim.jar")))) {
			jar.putNextEntry(new JarEntry(name.replace('.', '/') + ".class"));
			Files.copy(new File(classes, name.replace('.', '/') + ".class").toPath(), jar);
		}
		Map map = new HashMap();
		map.put("DBDRIVER", driver.getPath() + "/");
		map.put("DBURL", "jdbc:sqlite:" + tmp.getRoot() + "/d.db");
		map.put("USERNAME", "sa");
		map.put("PASSWORD", "");
		try (Connection c = DbList.getConnection(map, null)) {
			assertEquals(1, c.createStatement().executeQuery("select 1").getInt(1));
		}
		assertTrue(DbList.vvDrv.get(name).getClass().getClassLoader() instanceof MYURLClassLoader);
		map.remove("DBURL");
		map.put("DBIP", "10.0.0.5");
		map.put("DBPORT", "1433");
		map.put("DBNAME", "water");
		assertEquals("jdbc:microsoft:sqlserver://10.0.0.5:1433;DatabaseName=water", DbList.getDBUrl(map, null));
	}

	@Test
	public void dbListDialogShowsAndStoresTheConnTable() throws Exception {
		File ini = tmp.newFile("dbConnection.ini");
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
		Timer timer = new Timer(new TimerListener() {
			public void TimerEvent(Object object) {
				got.add(object);
			}
		}, 1, "obj");
		timer.setDaemon(true);
		timer.start();
		assertEquals("obj", got.poll(3, TimeUnit.SECONDS));
		assertEquals("obj", got.poll(3, TimeUnit.SECONDS));
	}
}
