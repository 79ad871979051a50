/*
 * Round-trips a small folder through ZipManager: src holding a.txt and sub/b.txt. With a key,
 * entries are stored encrypted, and unZip restores them while reporting to the static ProgressIf.
 * Without a key, a single entry can be read back or one subfolder extracted on its own. Entry
 * names start with the folder name src.
 */
package com.lee.tool.ZipManager;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File folder() throws Exception {
		File src = tmp.newFolder("src");
		new File(src, "sub").mkdir();
		Files.write(new File(src, "a.txt").toPath(), "alpha".getBytes());
		Files.write(new File(src, "sub/b.txt").toPath(), "beta".getBytes());
		return src;
	}

	private String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(tmp.getRoot(), path).toPath()));
	}

	@Test
	public void zipsAndUnzipsAFolderEncryptedWithProgress() throws Exception {
		byte[] key = "secret".getBytes();
		String zip = tmp.getRoot() + "/e.zip";
		ZipManager.toZip(folder().getPath(), zip, "", key);
		// The raw entry bytes differ from "beta", so the content is not stored in plain form.
		assertFalse(Arrays.equals("beta".getBytes(), ZipManager.getAFile(zip, "src/sub/b.txt")));
		final List<String> seen = new ArrayList<String>();
		ZipManager.setInterface(new ProgressIf() {
			public void setProgressMsg(String msg) {
				seen.add(msg);
			}

			public void setProgress(int num, int max) {
				seen.add(num + "/" + max);
			}
		});
		try {
			ZipManager.unZip(zip, tmp.getRoot() + "/out", key);
		} finally {
			// The progress interface is static, so it is cleared in finally to keep later tests
			// from reporting into this list.
			ZipManager.setInterface(null);
		}
		assertEquals("alpha", read("out/src/a.txt"));
		assertEquals("beta", read("out/src/sub/b.txt"));
		// Each of the two files yields one count and one name: 1/2 and 2/2, plus src/a.txt and
		// src/sub/b.txt.
		assertEquals(4, seen.size());
		assertTrue(seen.containsAll(Arrays.asList("1/2", "2/2", "src/a.txt", "src/sub/b.txt")));
	}

	@Test
	public void zipsAFileAndAFolderAndUnzipsSingleEntries() throws Exception {
		String zip = tmp.getRoot() + "/p.zip", one = tmp.getRoot() + "/one.zip";
		ZipManager.toZip(folder().getPath(), zip);
		ZipManager.toZip(tmp.getRoot() + "/src/a.txt", one);
		// Zipping a single file stores it under its bare name, with no folder part.
		assertEquals("alpha", new String(ZipManager.getAFile(one, "a.txt")));
		// The entry is also found under its backslash-separated name.
		assertEquals("beta", new String(ZipManager.getAFile(zip, "src\\sub\\b.txt")));
		// Only entries under src/sub/ are written, with that prefix removed, so b.txt lands
		// directly in sub and a.txt is left out. The key is null for this unencrypted archive.
		ZipManager.unZipSubDir(zip, tmp.getRoot() + "/sub", "src/sub/", (byte[]) null);
		assertEquals("beta", read("sub/b.txt"));
		assertFalse(new File(tmp.getRoot(), "sub/a.txt").exists());
	}
}
