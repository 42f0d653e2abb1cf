/*
 * Declares a main entry point whose body is empty, so running it does nothing.
 */
package com.teltetra.meetmeat.utils.calendar.vo;

public class Sub {
	public static void main(String args[]) {
	}
}
