/*
 * Converts between byte arrays and hex strings at two hex characters per byte, writing lowercase.
 */
package com.soldaren.commons.utils;

public class HexUtil {

	private static final String HEX_CHARS = "0123456789abcdef";

	private HexUtil() {
	}

	public static byte[] toByteArray(String hexString) {
		byte[] result = new byte[hexString.length() / 2];
		for (int i = 0, cursor = 0; i < result.length; i++) {
			// Each byte comes from a pair of characters: "a5" gives 10 << 4 | 5 = 165, stored as
			// byte -91. A trailing odd character is not read.
			int hichar = Character.digit(hexString.charAt(cursor++), 16) << 4;
			int lowchar = Character.digit(hexString.charAt(cursor++), 16);
			result[i] = (byte) (hichar | lowchar);
		}
		return result;
	}

	public static String toHexString(byte[] byteArray) {
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// The mask is needed because the byte is sign-extended: -91 >>> 4 is 0x0FFFFFFA, and &
			// 15 leaves 10, which is 'a'.
			buff.append(HEX_CHARS.charAt((byteArray[i] >>> 4) & 15));
			buff.append(HEX_CHARS.charAt(byteArray[i] & 15));
		}
		return buff.toString();
	}

}
