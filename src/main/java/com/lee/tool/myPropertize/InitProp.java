/*
 * Entry point with an empty body; running it does nothing.
 */
package com.lee.tool.myPropertize;

public class InitProp {

	public static void main(String[] args) {

	}

}
