/*
 * Splits text in two ways: the static split cuts a whole string by a separator, while an instance
 * walks a char array with the cursor icount, where each toNext returns the text from the cursor up
 * to the next delimiter and moves past it, and toEnd returns the rest without moving.
 */
package com.lee.tool;

import java.util.Vector;

/**
 * 整个字符串的标签，分隔字符串
 * 
 * 
 */
public class StringToken {
	char[] chars;

	int icount = 0;

	public StringToken(String src) {
		chars = src.toCharArray();
	}

	public static void main(String[] args) {
		// Prints "1,f,3 3,ty4,66,f     fe" and then "y4(ff@ 33) ", because toNext leaves the
		// cursor just after the '='.
		StringToken st = new StringToken("1,f,3 3,ty4,66,f     fe=y4(ff@ 33) ");
		System.out.println(st.toNext('='));
		System.out.println(st.toEnd());
	}

	/**
	 * 分隔符
	 * 
	 * @param src
	 * @param splitter
	 * @return
	 */
	public static String[] split(String src, String splitter) {
		// Example: ",a,,b," with "," loses one leading comma, then yields ["a", "", "b"]; inner
		// empty pieces are kept and a trailing empty piece is not.
		Vector result = new Vector();
		// 去掉开始的分隔符
		if (src.indexOf(splitter) == 0) {
			src = src.substring(splitter.length(), src.length());
		}
		// 循环添加每一个分隔符
		if (src.indexOf(splitter) >= 0) {
			// 如果有分隔符
			while (src.indexOf(splitter) >= 0) {
				result.addElement(src.substring(0, src.indexOf(splitter)));
				src = src.substring(src.indexOf(splitter) + splitter.length(),
						src.length());

				// 能加就加，不能加就算了
				if (src.indexOf(splitter) < 0 && !src.equals("")) {
					// The last piece is added only once no separator remains, which also ends the
					// loop.
					result.addElement(src);
				}
			}
		} else {
			// 如果没有分隔符
			return new String[] { src };
		}
		String[] resultStr = new String[result.size()];
		for (int i = 0; i < resultStr.length; i++) {
			resultStr[i] = (String) result.elementAt(i);
		}

		return resultStr;
	}

	public int getIndex() {
		return this.icount;
	}

	/**
	 * There is no bounds check; toEnd needs icount between 0 and chars.length.
	 */
	public void setIndex(int icount) {
		this.icount = icount;
	}

	/**
	 * 从当前位置资源为初始化string
	 * 
	 * @param src
	 */
	public void setString(String src) {
		chars = src.toCharArray();
		icount = 0;
	}

	/**
	 * 到结尾位置
	 * 
	 * @return
	 */
	public String toEnd() {
		return new String(chars, icount, chars.length - icount);
	}

	/**
	 * 到资源下一个位置置，如果找不到就是null
	 * 
	 * @param end
	 * @return
	 */
	public String toNext(char end) {

		String resStr = null;
		for (int i = icount; i < chars.length; i++) {
			if (chars[i] == end) {
				// 拼装字符串
				resStr = new String(chars, icount, i - icount);
				// The cursor skips the delimiter itself; when nothing matches, the cursor stays
				// put and null is returned.
				this.icount = i + 1;
				break;
			}
		}
		return resStr;
	}

	/**
	 * 资源下一个位置，需要复合字符串，如果不能找到的话，就会为空
	 * 
	 * @param end
	 * @return
	 */
	public String toNext(String end) {
		String resStr = null;
		char[] other = end.toCharArray();
		if (other.length == 0) {
			return null;
		}

		for (int i = icount; i < chars.length; i++) {

			if (chars[i] == other[0]) {
				boolean isv = false;
				for (int j = 0; j < other.length; j++) {
					// 如果跨度越界
					if (chars.length - i < other.length) {
						isv = false;
						break;
					}
					if (chars[j + i] == other[j]) {
						isv = true;
						continue;
					} else {
						isv = false;
						break;
					}
				}
				if (isv) {
					int x = icount;
					// Example: on "ab::cd" from cursor 0, toNext("::") returns "ab" and sets
					// icount to 4.
					icount = i + other.length;
					resStr = new String(chars, x, i - x);
					break;
				}
			}
		}
		return resStr;
	}
}
