/*
 * Checks MProperties, a store of named tables of key/value pairs kept in an ini-style file. One
 * test loads a GBK file, reads values, watches change events, stores the data back and reloads it.
 * The other saves an encrypted file and loads it again.
 */
package com.lee.tool.myPropertize;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MPropertiesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsAndWritesGbkTablesAndTellsListeners() throws Exception {
		File ini = tmp.newFile("a.ini");
		// Keys before any [section] go into the table named by the empty string. A backslash
		// before = escapes it, and a key with no = reads as empty.
		Files.write(ini.toPath(), "#note\ntop=1\n[表一]\nname = 张三\nurl=a\\=b\n[t2]\nflag\n".getBytes("GBK"));
		MProperties p = MProperties.getInstance(ini.getPath());
		// getInstance hands back the same object for the same path.
		assertSame(p, MProperties.getInstance(ini.getPath()));
		assertEquals("1", p.get("", "top"));
		assertEquals("张三", p.get("表一", "name"));
		assertEquals("a=b", p.get("表一", "url"));
		assertEquals("", p.get("t2", "flag"));
		final List<Integer> events = new ArrayList<Integer>();
		p.addValueChangeListener(new ValueChangeListener() {
			public void valueChange(int cmd) {
				events.add(cmd);
			}
		});
		p.putParam("t2", "值", "李四");
		p.putParam("t3", "k", "v");
		// A put into the existing table t2 reports 1; a put into the new table t3 reports 2 and
		// then 1.
		assertEquals(Arrays.asList(1, 2, 1), events);
		// store writes to the file the instance was loaded from, which the fresh object then
		// reads.
		p.store();
		MProperties back = new MProperties();
		back.load(new FileInputStream(ini));
		assertEquals("张三", back.get("表一", "name"));
		assertEquals("李四", back.get("t2", "值"));
		assertEquals("v", back.get("t3", "k"));
	}

	@Test
	public void savesAndLoadsEncrypted() throws Exception {
		String path = tmp.getRoot() + "/e.dat";
		MProperties p = new MProperties();
		p.putParam("t", "key", "秘密");
		p.saveAsEncrypt(path);
		// ISO-8859-1 maps every byte to one character, so this checks the raw bytes for the key's
		// text.
		assertFalse(new String(Files.readAllBytes(new File(path).toPath()), "ISO-8859-1").contains("key"));
		MProperties back = new MProperties();
		back.loadEncryptFile(path);
		assertEquals("秘密", back.get("t", "key"));
	}
}
