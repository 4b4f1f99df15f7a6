/*
 * Parses an SDO's A0 header into public fields. It skips the outer tag, key ID and BER length,
 * then looks up each entry tag with TLVParser. Numeric entries go through toInt, so a missing tag
 * gives -1, while missing byte entries stay null. Each call overwrites every field.
 */
package norverix.akis.cif.dataStructures;

import java.util.Arrays;

import norverix.akis.cif.functions.TLVParser;

/** Holds the header (tag A0) of a Security Data Object. -1 or null marks a value that is not set. */
public class SDOHeader {
	public byte keyID = 0;
	/** SDO name, tag 84 */
	public byte[] name = null;
	/** Tag 9A */
	public int maxTryCount = -1;
	/** Tag 9C */
	public int maxUsageCount = -1;
	/** SDO length, tag 80 */
	public int len = -1;
	/** Non-repudiation flag, tag 9E */
	public int nonRepFlag = -1;
	/** Access rules, tag A1 */
	public ARR access = null;
	/** SHA seed and key info, tag A5 */
	public byte[] berTLVInfo = null;
	/** EF info, tag 85 */
	public byte[] info = null;

	/**
	 * Reads the header of an SDO: tag (2 bytes), key ID, BER length, then A0 with its length and
	 * the header entries. Entries that are not there are set to -1 or null.
	 * @param sdo SDO data holding an A0 header
	 */
	public void CreateHeaderFromSDO(byte[] sdo) {
		// The A0 tag follows the BER length at index 3.
		int i = 3 + ((sdo[3] < 0) ? (sdo[3] & 0x7F) + 1 : 1);
		// A0's own length is read as a single byte at i + 1, so the entries start at i + 2. With
		// sdo[3] = 0x81, i = 5 and the entries run from index 7 for sdo[6] bytes; with sdo[3] =
		// 0x20, i = 4.
		byte[] entries = Arrays.copyOfRange(sdo, i + 2, i + 2 + (sdo[i + 1] & 0xFF));

		// The key ID is taken from the position right after the two tag bytes, not from the A0
		// entries.
		keyID = sdo[2];
		name = TLVParser.getTagData(entries, (byte) 0x84);
		maxTryCount = toInt(TLVParser.getTagData(entries, (byte) 0x9A));
		maxUsageCount = toInt(TLVParser.getTagData(entries, (byte) 0x9C));
		nonRepFlag = toInt(TLVParser.getTagData(entries, (byte) 0x9E));
		len = toInt(TLVParser.getTagData(entries, (byte) 0x80));
		byte[] rules = TLVParser.getTagData(entries, (byte) 0xA1);
		access = (rules != null) ? new ARR(rules) : null;
		berTLVInfo = TLVParser.getTagData(entries, (byte) 0xA5);
		info = TLVParser.getTagData(entries, (byte) 0x85);
	}

	/** @return the big-endian unsigned value, or -1 for null */
	private static int toInt(byte[] value) {
		if(value == null)
			return -1;
		int result = 0;
		for(byte b : value)
			result = (result << 8) | (b & 0xFF);
		return result;
	}
}
