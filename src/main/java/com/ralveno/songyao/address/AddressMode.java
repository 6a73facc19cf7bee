/*
 * Holds the int mode values compared against AddressAddActivity's editMode; its private
 * constructor blocks creation outside the class.
 */
package com.ralveno.songyao.address;

final class AddressMode {
	public static final int NORMAL = 1;
	public static final int EDIT = 2;
	private AddressMode(String s, int i) {
	}

}
