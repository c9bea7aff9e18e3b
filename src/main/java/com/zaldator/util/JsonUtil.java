/*
 * Holds only an empty main method, which returns at once when run.
 */
package com.zaldator.util;

public class JsonUtil {
	
	public static void main(String[] args) throws Exception {
	}
}
