/*
 * Packs a file or directory tree into a zip archive and unpacks it again, optionally
 * DES-encrypting each file's bytes on the way in and decrypting them on the way out. toZip turns
 * the key into one DesEncrypt and walks the source with the recursive put, which names each entry
 * by its slash-joined path. getAFile scans the archive for one entry and returns its bytes, while
 * unZipSubDir first counts entries with getEntryCount, then writes each entry under a chosen
 * prefix into the target directory, reporting progress through the static pif listener. Both sides
 * need the same key, since each entry is encrypted and decrypted as one whole block.
 */
package com.lee.tool.ZipManager;

import com.lee.tool.Byte_File_Object;
import com.lee.tool.DefaultTool;
import com.lee.tool.DesEncrypt;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Adler32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具
 * 
 * 
 */
public class ZipManager {

	/**
	 * Chunk size for copying entry data out of a ZipInputStream.
	 */
	static final int BUFFER = 2048;

	/**
	 * Shared by every call in the process; unZipSubDir reports to it whenever it is non-null.
	 */
	static ProgressIf pif;

	/**
	 * 从压缩包中得到一个文件
	 * 
	 * @param zipFile
	 * @param filePath
	 * @return
	 * @throws IOException
	 */
	public static byte[] getAFile(String zipFile, String filePath)
			throws IOException {
		// The cast selects the byte[] overload, where a null key means no decryption.
		return getAFile(zipFile, filePath, (byte[]) null);

	}

	/**
	 * 得到解密的文件
	 * 
	 * @param zipFile
	 * @param filePath
	 * @param encrypt
	 * @return
	 * @throws IOException
	 */
	public static byte[] getAFile(String zipFile, String filePath,
			DesEncrypt encrypt) throws IOException {
		// 解压缩
		File zfile = null;
		byte[] resultB = null;
		ZipInputStream zin = null;
		try {
			zfile = new File(zipFile);
			zin = new ZipInputStream(new FileInputStream(zfile));
			ZipEntry entry;
			// Only the first non-directory entry whose name matches is read, so entry order
			// decides when names repeat.
			while ((entry = zin.getNextEntry()) != null) {
				String name = entry.getName();
				String dstFile = "";
				if (entry.isDirectory()) {
					continue;
				} else {
					// Both names pass through the same DefaultTool.replaceAll of "\\" to "/"
					// before being compared.
					if (!DefaultTool.replaceAll(entry.getName(), "\\", "/")
							.equals(DefaultTool.replaceAll(filePath, "\\", "/"))) {
						continue;
					}
					// 进行byte赋值进去
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int count;
					byte data[] = new byte[BUFFER];
					while ((count = zin.read(data)) != -1) {
						baos.write(data, 0, count);
					}
					// The whole entry is buffered because getDesCode decrypts it in one doFinal
					// call; a decryption failure comes out as IllegalStateException.
					resultB = baos.toByteArray();
					// 如果有密钥则解密
					if (encrypt != null) {
						resultB = encrypt.getDesCode(resultB);
					}

					return resultB;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (zin != null) {
				zin.close();
			}
		}
		// Reached when no file entry matches filePath.
		return null;
	}

	/**
	 * 得到解密的文件
	 * 
	 * @param zipFile
	 * @param filePath
	 * @param key
	 *            解密的key
	 * @return
	 */
	public static byte[] getAFile(String zipFile, String filePath, byte[] key)
			throws IOException {
		DesEncrypt de = null;
		if (key != null) {
			de = new DesEncrypt(key);
		}
		return getAFile(zipFile, filePath, de);
	}

	/**
	 * 得到压缩包中的实体数量
	 * 
	 * @param zipSrc
	 * @return
	 */
	public static int getEntryCount(String zipSrc) {
		int entryCount = 0;
		// 解压缩
		File zfile = null;

		ZipInputStream zin = null;
		try {
			zfile = new File(zipSrc);
			zin = new ZipInputStream(new FileInputStream(zfile));
			// Every entry is counted, directories included, matching the per-entry progress steps
			// in unZipSubDir.
			while (zin.getNextEntry() != null) {
				entryCount++;
			}
		} catch (Exception e) {
			// On a read failure the count so far, possibly 0, is returned instead of an exception.
			e.printStackTrace();
		} finally {
			if (zin != null) {
				try {
					zin.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return entryCount;
	}

	/**
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		try {

			byte[] mb = { 1, 23, 4, 5, 6 };

			// Zips a directory with no subPath and no key, so entries start with the directory's
			// own name.
			ZipManager.toZip("d:/test/tet/", "d:/tmp.zip", "", null);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ev) {
			ev.printStackTrace();
		}

	}

	/**
	 * 放置到zip文件中去
	 * 
	 * @param src
	 * @param zos
	 * @throws IOException
	 */
	public static void put(File src, ZipOutputStream zos, String main,
			DesEncrypt encrypt) throws IOException {
		// Example: with main "", a directory "docs" holding "a.txt" and "sub/b.txt" gives entries
		// "docs/a.txt" and "docs/sub/b.txt".
		if (src.isDirectory()) {
			// 如果是目录
			File[] files = src.listFiles();
			String subMain = new StringBuffer(String.valueOf(main))
					.append(
							main.length() == 0
									? ""
									: "/")
					.append(src.getName()).toString();
			for (int i = 0; i < files.length; i++) {
				put(files[i], zos, subMain, encrypt);
			}
		} else {
			// A file reached with an empty prefix is stored under its bare name.
			main = main.length() == 0 ? src.getName() : new StringBuffer(main).append("/")
					.append(src.getName()).toString();
			// 如果是文件
			ZipEntry zarky = new ZipEntry(main);
			// 文件最终添加
			Adler32 adl = new Adler32();
			zos.putNextEntry(zarky);
			// The whole file is read and, given a key, encrypted as one block before writing, so
			// the checksum covers the stored bytes.
			byte[] readData = Byte_File_Object.getBytesFromFile(src);
			if (encrypt != null) {
				readData = encrypt.getEncCode(readData);
				zos.write(readData);
				adl.update(readData);
			} else {
				zos.write(readData);
				adl.update(readData);
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// The Adler32 value is written as a 4-byte big-endian int and set as the entry's extra
			// field.
			dos.writeInt((int) adl.getValue());
			byte[] bytes = baos.toByteArray();
			zarky.setExtra(baos.toByteArray());
			System.out.println(adl.getValue());
			System.out.println(Integer.toHexString((int) adl.getValue()));
			System.out.println(Long.toHexString(adl.getValue()));

			zos.closeEntry();
		}

	}

	/**
	 * 这种为压缩进度
	 * 
	 * @param pif
	 */
	public static void setInterface(ProgressIf pif) {
		ZipManager.pif = pif;
	}

	/**
	 * 压缩
	 * 
	 * @param srcFile
	 * @param zipFile
	 * @throws IOException
	 */
	public static void toZip(String srcFile, String zipFile) throws IOException {
		// No prefix and no key: the source is stored under its own name at the top level.
		toZip(srcFile, zipFile, "", null);
	}

	/**
	 * 压缩
	 * 
	 * @param srcFile
	 * @param zipFile
	 * @param subPath
	 *            相对路径
	 * @param key
	 *            加密使用秘钥
	 * @throws IOException
	 */
	public static void toZip(String srcFile, String zipFile, String subPath,
			byte[] key) throws IOException {
		// One DesEncrypt serves every file in this archive.
		DesEncrypt de = null;
		if (key != null) {
			de = new DesEncrypt(key);
		}
		BufferedOutputStream dest = new BufferedOutputStream(
				new FileOutputStream(zipFile));
		// 创建文件和加密
		ZipOutputStream zos = new ZipOutputStream(dest);
		try {
			// 放置文件
			if (subPath == null || subPath.equals("")) {
				// An empty or null subPath stores srcFile itself, its name becoming the top level
				// of the entries.
				put(new File(srcFile), zos, subPath == null ? "" : subPath, de);
			} else {
				// With a subPath, the children of srcFile go under that prefix instead, so "pkg"
				// gives "pkg/a.txt"; srcFile must be a directory here.
				File[] addFiles = new File(srcFile).listFiles();
				for (int i = 0; i < addFiles.length; i++) {
					put(addFiles[i], zos, subPath, de);
				}
			}
		} finally {
			// Closing zos finishes the archive and closes the file stream beneath it.
			zos.close();
		}
	}

	/**
	 * 解压缩，不带任何解密
	 * 
	 * @param zipFile
	 * @param dstPath
	 * @throws IOException
	 */
	public static void unZip(String zipFile, String dstPath) throws IOException {
		unZip(zipFile, dstPath, (byte[]) null);

	}

	/**
	 * 注意一次只能携带一个密码，不能携带多个密码
	 * 
	 * @param zipFile
	 * @param dstPath
	 * @param encryptor
	 * @throws IOException
	 */
	public static void unZip(String zipFile, String dstPath, DesEncrypt encryptor)
			throws IOException {
		// An empty prefix lets every entry pass the startsWith test, so each keeps its full name.
		unZipSubDir(zipFile, dstPath, "", encryptor);
	}

	/**
	 * 解压缩
	 * 
	 * @param zipFile
	 * @param dstPath
	 * @param key
	 * @throws IOException
	 */
	public static void unZip(String zipFile, String dstPath, byte[] key)
			throws IOException {
		DesEncrypt encryptor = null;
		if (key != null) {
			encryptor = new DesEncrypt(key);
		}
		unZip(zipFile, dstPath, encryptor);
	}

	/**
	 * 解压子目录
	 * 
	 * @param zipFile
	 * @param dstPath
	 * @param subDir
	 * @param encryptor
	 * @throws IOException
	 */
	public static void unZipSubDir(String zipFile, String dstPath,
			String subDir, DesEncrypt encryptor) throws IOException {
		// This extra pass over the archive only supplies the progress total.
		int max = getEntryCount(zipFile);

		// 解压缩
		File zfile = null;
		ZipInputStream zin = null;
		try {
			new File(dstPath).mkdirs();
			zfile = new File(zipFile);
			zin = new ZipInputStream(new FileInputStream(zfile));
			ZipEntry entry;
			String dstFile = new File(dstPath).getAbsolutePath();
			int perCount = 0;
			while ((entry = zin.getNextEntry()) != null) {
				perCount++;
				String name = entry.getName();
				// perCount rises before filtering, so progress also counts skipped and directory
				// entries.
				if (pif != null) {
					pif.setProgress(perCount, max);
					pif.setProgressMsg(name);
				}
				String entryName = DefaultTool.replaceAll(name, "\\", "/");
				subDir = DefaultTool.replaceAll(subDir, "\\", "/");
				// The prefix test is plain string matching: subDir "conf" also matches "config/x".
				if (!entryName.startsWith(subDir)) {
					continue;
				}
				// Directory entries are created under their full name, with the prefix not
				// removed.
				if (entry.isDirectory()) {
					String dirPath = new StringBuffer(dstFile).append(File.separator)
							.append(name).toString();
					new File(dirPath).mkdirs();
				} else {
					// Example: subDir "conf/" and entry "conf/app.xml" give entry_name "app.xml",
					// written to dstPath/app.xml.
					String entry_name = entry.getName().substring(
							subDir.length(), name.length());
					String filePath = new StringBuffer(dstFile).append(File.separator)
							.append(entry_name).toString();
					// 跳过解压到目标目录之外的实体
					if (!new File(filePath).getCanonicalPath().startsWith(
							new File(dstFile).getCanonicalPath() + File.separator)) {
						// This also skips an empty entry_name, whose path resolves to dstFile
						// itself without the trailing separator.
						continue;
					}
					// Each '/' marks a parent directory, made shortest first so each mkdir finds
					// its parent already made: "x/y/z.txt" makes x, then x/y.
					for (int i = 0; i < entry_name.length(); i++) {
						if (entry_name.substring(i, i + 1).equalsIgnoreCase(
								"/")) {
							String ss = new StringBuffer(new File(dstPath)
									.getAbsolutePath()).append(File.separator)
									.append(
											entry_name.substring(0, i))
									.toString();
							File ff = new File(ss);
							if (!ff.exists()) {
								ff.mkdir();
							}
						}
					}
					// 创建文件
					FileOutputStream fos = new FileOutputStream(filePath);
					try {
						// 进行byte赋值进去
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int count;
						byte data[] = new byte[BUFFER];
						// zin.read returns -1 at the end of the current entry, not at the end of
						// the archive.
						while ((count = zin.read(data)) != -1) {
							baos.write(data, 0, count);
						}
						byte[] backB = baos.toByteArray();
						// 如果有密钥则解密后写入文件
						if (encryptor != null) {
							// Decryption needs the complete entry; a wrong key fails here with
							// IllegalStateException and stops the extraction.
							backB = encryptor.getDesCode(backB);
						}

						fos.write(backB);
						baos.close();
					} finally {
						fos.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is rethrown after printing, and the finally block still closes the
			// stream.
			throw e;
		} finally {
			if (zin != null) {
				zin.close();
			}
		}
	}

	/**
	 * 解压子目录
	 * 
	 * @param zipFile
	 * @param dstPath
	 * @param subDir
	 * @param key
	 * @throws IOException
	 */
	public static void unZipSubDir(String zipFile, String dstPath,
			String subDir, byte[] key) throws IOException {
		// A null key means entries are written exactly as stored.
		DesEncrypt encryptor = null;
		if (key != null) {
			encryptor = new DesEncrypt(key);
		}
		unZipSubDir(zipFile, dstPath, subDir, encryptor);
	}
}
