/*
 * Checks that PIN, ECC and Diffie-Hellman key objects turn their headers and key values into exact
 * BER-TLV byte strings, both as header lists and as update commands. It also checks that headers
 * read back from such bytes encode the same way again. The static builders make a fresh header
 * with fixed values on each call, so a test that changes a field affects only its own key. Cases
 * with a missing part, a wrong key type or an oversized value must throw AkisRuntimeException.
 */
package norverix.akis.cif.dataStructures;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;

class SDOTest {

	/**
	 * Spaces are removed first so the expected bytes can be written in groups of one byte;
	 * parseHex throws on an odd count of digits.
	 */
	static byte[] hex(String hex) {
		return HexFormat.of().parseHex(hex.replace(" ", ""));
	}

	static SDOHeader pinHeader() {
		SDOHeader header = new SDOHeader();
		header.keyID = 0x01;
		header.name = hex("50");
		header.maxTryCount = 3;
		header.access = new ARR(hex("10 20"));
		return header;
	}

	@Test
	void pinListsAndUpdatesFollowTheirLayouts() {
		PIN pin = new PIN(pinHeader(), (byte) 4, (byte) 16, hex("31323334"), null);

		// With true the list carries values: BF 81 01 is the PIN SDO of key ID 1, and 0x0C counts
		// the 12 bytes of A0, whose 10 bytes hold the name 50 under 84, try count 3 under 9A and
		// the two access bytes under A1.
		assertArrayEquals(hex("BF 81 01 0C A0 0A 84 01 50 9A 01 03 A1 02 10 20"), pin.CreateSDOHeaderList(true));
		// With false only tags and lengths remain, plus a 7F 41 part where 82 04 stands for the
		// 4-byte PIN; the wrapping 4D length 0x19 = 25 covers the 4 bytes BF 81 01 15 and their 21
		// bytes of content.
		assertArrayEquals(hex("4D 19 BF 81 01 15 A0 0A 84 01 9A 01 A1 04 CB 03 CC 03 7F 41 06 80 01 81 01 82 04"),
				pin.CreateSDOHeaderList(false));
		// 80 carries the maximum length 16 (0x10) and 81 the minimum 4, so the third constructor
		// argument is the minimum and the fourth the maximum; 82 carries the PIN itself.
		assertArrayEquals(hex("BF 81 01 0F 7F 41 0C 80 01 10 81 01 04 82 04 31 32 33 34"), pin.SDOUpdate());
		// The static UpdatePIN needs no object: key ID 2 goes into BF 81 02, and only the new PIN
		// under 82 is sent.
		assertArrayEquals(hex("BF 81 02 09 7F 41 06 82 04 35 36 37 38"), PIN.UpdatePIN((byte) 2, hex("35363738")));
	}

	@Test
	void pinHeaderReadBackGivesTheSameList() {
		SDOHeader header = pinHeader();
		// 300 needs two bytes, and every extra field has to survive reading for the rebuilt list
		// to equal the first one.
		header.maxUsageCount = 300;
		header.len = 8;
		header.berTLVInfo = hex("AA");
		header.info = hex("BB CC");
		byte[] list = new PIN(header, (byte) 4, (byte) 16, hex("31323334"), null).CreateSDOHeaderList(true);

		PIN read = new PIN();
		read.CreateKeyFromSDO(list);
		assertArrayEquals(list, new PIN(read.header, (byte) 4, (byte) 16, hex("31323334"), null).CreateSDOHeaderList(true));

		// Reading a second SDO into the same object takes the PIN lengths from 7F 41: 80 gives the
		// maximum 8, 81 the minimum 6.
		read.CreateKeyFromSDO(hex("BF 81 01 0C 7F 41 06 80 01 08 81 01 06"));
		assertEquals(8, read.maxPinLen);
		assertEquals(6, read.minPinLen);
	}

	@Test
	void pinListNeedsAccessRulesAndTryCount() {
		SDOHeader header = pinHeader();
		// -1 counts as no try count; a PIN built with no arguments has no access rules; a 17-byte
		// PIN is one over the maximum 16 and is refused already by the constructor.
		header.maxTryCount = -1;
		assertThrows(AkisRuntimeException.class, () -> new PIN(header, (byte) 4, (byte) 16, hex("31"), null).CreateSDOHeaderList(true));
		assertThrows(AkisRuntimeException.class, () -> new PIN().CreateSDOHeaderList(true));
		assertThrows(AkisRuntimeException.class, () -> new PIN(header, (byte) 4, (byte) 16, new byte[17], null));
	}

	static ECCKey eccKey(byte[] privateKey) {
		SDOHeader header = new SDOHeader();
		header.keyID = 0x02;
		header.nonRepFlag = 1;
		header.access = new ARR(hex("11 22 33 44 55"));
		// One 32-byte array serves as all six curve parts, so each shows length 0x20 in the
		// value-free list.
		byte[] part = new byte[32];
		return new ECCKey(header, privateKey, new ECCParams((byte) 1, part, part, part, part, part, part));
	}

	@Test
	void eccListAndUpdateFollowTheirLayouts() {
		// The 130-byte private key needs the long length form 81 82, the curve ID under C7 has
		// length 1, and the parts 93, 94, 95, C3, C4 and 97 show 0x20 each; 4D 0x20 = 32 covers BF
		// 91 02 1C and its 28 bytes.
		assertArrayEquals(hex("4D 20 BF 91 02 1C A0 06 9E 01 A1 02 11 03 7F 48 11 92 81 82"
				+ "C7 01 93 20 94 20 95 20 C3 20 C4 20 97 20"), eccKey(new byte[130]).CreateSDOHeaderList(KeyType.PRIVATE_ECC, false));
		// The header list puts nonRepFlag 1 under 9E and the five access bytes under A1; key ID 2
		// ends the BF 91 02 tag.
		assertArrayEquals(hex("BF 91 02 0C A0 0A 9E 01 01 A1 05 11 22 33 44 55"),
				eccKey(new byte[2]).CreateSDOHeaderList(KeyType.PRIVATE_ECC, true));
		// Tag C7 sends the curve ID alone, here the first ECCParams argument 1.
		assertArrayEquals(hex("BF 91 02 06 7F 48 03 C7 01 01"), eccKey(new byte[2]).SDOUpdate(KeyType.PRIVATE_ECC, 0xC7));
		// An odd-length private key gets a leading zero.
		assertArrayEquals(hex("BF 91 02 09 7F 48 06 92 04 00 AB CD EF"), eccKey(hex("AB CD EF")).SDOUpdate(KeyType.PRIVATE_ECC, 0x92));
		// From 128 bytes on, the value's length takes two bytes: 92 81 82 and 130 bytes make 0x85.
		byte[] update = eccKey(new byte[130]).SDOUpdate(KeyType.PRIVATE_ECC, 0x92);
		// Around the 7F 48 value of 0x85 = 133 bytes, the SDO length 81 89 = 137 adds the four
		// bytes 7F 48 81 85.
		assertArrayEquals(hex("BF 91 02 81 89 7F 48 81 85 92 81 82"), Arrays.copyOf(update, 12));
		assertEquals(12 + 130, update.length);
	}

	@Test
	void eccListRefusesMissingParts() {
		ECCKey key = eccKey(new byte[2]);
		// -1 counts as no non-repudiation flag; a PUBLIC_ECC list is refused for this private key,
		// and a key with a header but no key values can not give a value-free list.
		key.header.nonRepFlag = -1;
		assertThrows(AkisRuntimeException.class, () -> key.CreateSDOHeaderList(KeyType.PRIVATE_ECC, true));
		assertThrows(AkisRuntimeException.class, () -> eccKey(new byte[2]).CreateSDOHeaderList(KeyType.PUBLIC_ECC, true));
		ECCKey empty = new ECCKey();
		empty.header = eccKey(new byte[2]).header;
		assertThrows(AkisRuntimeException.class, () -> empty.CreateSDOHeaderList(KeyType.PRIVATE_ECC, false));
	}

	static DiffieHellmanKey dhKey() {
		SDOHeaderGezgin header = new SDOHeaderGezgin();
		header.keyID = 0x03;
		header.name = hex("4E 41 4D");
		// The public value 01 02 is sent under 85 and the modulus AA BB CC under 81.
		return new DiffieHellmanKey(header, hex("01 02"), null, hex("AA BB CC"));
	}

	@Test
	void dhListsAndUpdatesFollowTheirLayouts() {
		DiffieHellmanKey key = dhKey();

		// The value-free list gives the modulus length as 4, after padding; the v10 list adds 82
		// 01 and 83 01, which grows 7F 48 from 4 to 8 bytes and 4D from 0x0F to 0x13.
		assertArrayEquals(hex("4D 0F BF 92 03 0B A0 02 84 03 7F 48 04 85 02 81 04"), key.CreateSDOHeaderList(KeyType.PRIVATE_DH, false));
		assertArrayEquals(hex("4D 13 BF 92 03 0F A0 02 84 03 7F 48 08 85 02 81 04 82 01 83 01"),
				key.CreateSDOHeaderListv10(KeyType.PRIVATE_DH, false));
		assertArrayEquals(hex("BF 92 03 07 A0 05 84 03 4E 41 4D"), key.CreateSDOHeaderList(KeyType.PRIVATE_DH, true));
		assertArrayEquals(hex("BF 92 03 07 7F 48 04 85 02 01 02"), key.SDOUpdate(KeyType.PRIVATE_DH, 0x85));
		// An odd-length modulus gets a leading zero.
		assertArrayEquals(hex("BF 92 03 09 7F 48 06 81 04 00 AA BB CC"), key.SDOUpdate(KeyType.PRIVATE_DH, 0x81));
		byte[] update = new DiffieHellmanKey(new SDOHeaderGezgin(), hex("01 02"), null, new byte[128]).SDOUpdate(KeyType.PRIVATE_DH, 0x81);
		// A new SDOHeaderGezgin gives key ID 0 (BF 92 00); the 128-byte modulus is 81 81 80, so 7F
		// 48 holds 3 + 128 = 0x83 bytes and the SDO 4 + 131 = 0x87.
		assertArrayEquals(hex("BF 92 00 81 87 7F 48 81 83 81 81 80"), Arrays.copyOf(update, 12));
		assertEquals(12 + 128, update.length);

		// A 5-byte effective date is refused, and so is a v10 list for an ECC key type.
		key.header.effectiveDate = new byte[5];
		assertThrows(AkisRuntimeException.class, () -> key.CreateSDOHeaderList(KeyType.PRIVATE_DH, true));
		assertThrows(AkisRuntimeException.class, () -> dhKey().CreateSDOHeaderListv10(KeyType.PRIVATE_ECC, true));
	}

	@Test
	void dhKeyReadsItsHeaderPublicValueAndModulus() {
		DiffieHellmanKey read = new DiffieHellmanKey();

		// The SDO length is BER encoded here in its long form.
		read.CreateKeyFromSDO(hex("BF 92 05 81 07 A0 05 84 03 4E 41 4D"));
		assertEquals(5, read.header.keyID);
		// Written back, the length takes its short form 07.
		assertArrayEquals(hex("BF 92 05 07 A0 05 84 03 4E 41 4D"),
				new DiffieHellmanKey(read.header, hex("01 02"), null, hex("AA BB")).CreateSDOHeaderList(KeyType.PRIVATE_DH, true));

		// A 7F 49 template is read, yet written back under 7F 48; the values under 84 and 81 are
		// kept as they were.
		read.CreateKeyFromSDO(hex("BF 92 05 08 7F 49 05 84 03 01 02 03"));
		assertArrayEquals(hex("BF 92 05 08 7F 48 05 84 03 01 02 03"), read.SDOUpdate(KeyType.PRIVATE_DH, 0x84));
		read.CreateKeyFromSDO(hex("BF 92 05 07 7F 49 04 81 02 0A 0B"));
		assertArrayEquals(hex("BF 92 05 07 7F 48 04 81 02 0A 0B"), read.SDOUpdate(KeyType.PRIVATE_DH, 0x81));
		// Only BF 92 and BF A2 are DH SDOs; a PIN SDO is refused.
		assertThrows(AkisRuntimeException.class, () -> read.CreateKeyFromSDO(hex("BF 81 05 07 A0 05 84 03 4E 41 4D")));
	}
}
