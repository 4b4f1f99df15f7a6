/*
 * Two static byte helpers: upper-case hex text, used for example as the serial key in serialKeyID,
 * and BER length bytes for building TLV data.
 */
package norverix.akis.cif.functions;

/**
 * <h1>Description</h1>
 * <p>Byte conversion tools</p>
 *
 */
public class Conversions {
	/**
	 * <p>Hex text of bytes</p>
	 *
	 * @param data bytes to be converted
	 * @return upper-case hex text, two characters a byte
	 */
	public static String hexBytetoHexString(byte[] data) {
		StringBuilder hex = new StringBuilder();
		for(byte b : data) {
			// Masking first keeps negative bytes right: byte -1 prints as FF, not as a
			// sign-extended value.
			hex.append(String.format("%02X", b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * <p>BER encoding of a length</p>
	 *
	 * @param len length to be encoded
	 * @return one byte below 0x80, 81 xx up to 0xFF, 82 xx xx above
	 */
	public static byte[] GetBerLen(int len) {
		if(len < 0x80) {
			return new byte[] { (byte) len };
		}
		else if(len <= 0xFF) {
			return new byte[] { (byte) 0x81, (byte) len };
		}
		// Example: 300 gives 82 01 2C. Above 0xFFFF, only the low 16 bits are kept.
		return new byte[] { (byte) 0x82, (byte) (len >> 8), (byte) len };
	}
}
