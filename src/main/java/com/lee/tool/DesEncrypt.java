package com.lee.tool;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import java.util.Base64;

/**
 * DES工具
 * 
 * 
 */
public class DesEncrypt {
	/**
	 * 得到key
	 */
	Key key;

	/**
	 * 构造器
	 * 
	 * @param strKey
	 */
	public DesEncrypt(byte[] strKey) {
		setKey(strKey);
	}

	/**
	 * 构造器
	 * 
	 * @param strKey
	 */
	public DesEncrypt(String strKey) {
		setKey(strKey);
	}

	/**
	 * 加密byte[]数组
	 * 
	 * @param key
	 * @param data
	 * @return
	 */
	public static byte[] Encrypt(byte[] key, byte[] data) {
		return new DesEncrypt(key).getEncCode(data);
	}

	/**
	 * 解密byte[]数组
	 * 
	 * @param key
	 * @param data
	 * @return
	 */
	public static byte[] dEncrypt(byte[] key, byte[] data) {
		return new DesEncrypt(key).getDesCode(data);
	}

	/**
	 * 得到解密
	 * 
	 * @param byteD
	 *            解密数组
	 * @return
	 */
	public byte[] getDesCode(byte[] byteD) {
		Cipher cipher;
		byte[] cipherByte = null;
		try {
			cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			cipherByte = cipher.doFinal(byteD);
		} catch (Exception e) {
			throw new IllegalStateException("DES decryption failed", e);
		}

		return cipherByte;
	}

	/**
	 * 得到解密后的字符串
	 * 
	 * @param strDes
	 *            需要解密的字符串
	 * @return
	 */
	public String getDesString(String strDes) {

		Base64.Decoder decoder = Base64.getMimeDecoder();
		String strDefautl = "";
		try {
			// 做解码
			byte[] buf = decoder.decode(strDes);
			byte[] cipherByte = this.getDesCode(buf);
			strDefautl = new String(cipherByte, "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strDefautl;

	}

	/**
	 * 得到加密后的byte[]
	 * 
	 * @param byteS
	 *            源byte[]
	 * @return
	 */
	public byte[] getEncCode(byte[] byteS) {
		byte[] byteFina = null;
		Cipher cipher;
		try {
			cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byteFina = cipher.doFinal(byteS);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return byteFina;
	}

	/**
	 * 得到加密后的字符串
	 * 
	 * @param strMing
	 *            源串
	 * @return
	 */
	public String getEncString(String strMing) {
		Base64.Encoder base64en = Base64.getMimeEncoder(76, System.lineSeparator().getBytes());
		String encoMsg = "";
		try {

			byte[] encod = getEncCode(strMing.getBytes("UTF8"));
			// 做编码
			encoMsg = base64en.encodeToString(encod);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return encoMsg;

	}

	/**
	 * 设置key
	 * 
	 * @param strKey
	 */
	public void setKey(String strKey) {
		setKey(strKey.getBytes());

	}

	/**
	 * 设置key
	 * 
	 * @param byteKey
	 */
	public void setKey(byte[] byteKey) {
		KeyGenerator gen;
		try {
			gen = KeyGenerator.getInstance("DES");
			// SHA1PRNG seeded before use always gives the same key for the same bytes
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			random.setSeed(byteKey);
			gen.init(random);
			Key key = gen.generateKey();
			this.key = key;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
