/*
 * Standalone main that prints a random integer, 0 or 1, to standard output.
 */
package com.weldania.ysapp.util;

import java.util.Random;

public class Test {
	public static void main(String[] args) {
		int a = new Random().nextInt(2);
	System.out.println(a);
	}
}
