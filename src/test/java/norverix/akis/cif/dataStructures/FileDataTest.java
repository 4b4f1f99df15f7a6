/*
 * Tests FCI, FDB, TLVParser and three lookup enums on hand-written hex. FCI is checked both ways:
 * parsed from 6F or 62 templates, and built from arguments under the rules its constructor
 * enforces.
 */
package norverix.akis.cif.dataStructures;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HexFormat;

import org.junit.jupiter.api.Test;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;
import norverix.akis.cif.functions.TLVParser;

class FileDataTest {

	static byte[] hex(String hex) {
		return HexFormat.of().parseHex(hex.replace(" ", ""));
	}

	@Test
	void fciReadsEveryTagOfA6FTemplate() {
		// 6F 1D wraps 29 bytes. Tag 80 carries 012C = 300; 82, 83, 84, 87, 88, 8A and A1 feed the
		// getters checked below.
		FCI fci = new FCI(hex("6F 1D 80 02 01 2C 82 01 01 83 02 2F 10 84 02 41 42 87 02 2F 11 88 01 28 8A 01 05 A1 02 8B 01"));

		assertEquals(300, fci.getFileLength());
		assertArrayEquals(hex("01"), fci.getFDB());
		assertArrayEquals(hex("2F10"), fci.getFID());
		assertArrayEquals(hex("4142"), fci.getDFName());
		assertArrayEquals(hex("2F11"), fci.getFCI_FID());
		// Tag 88 holds 0x28, and 0x28 >> 3 = 5, since ISO 7816-4 puts the SFI in the upper five
		// bits.
		assertEquals(5, fci.getSFI());
		assertArrayEquals(hex("05"), fci.getTagValue(FCITags.LCS_8A));
		assertArrayEquals(hex("8B01"), fci.getARR().toByteArray());
	}

	@Test
	void fciFallsBackTo62AndSetFCIKeepsTheLengthWhenTag80IsMissing() {
		FCI fci = new FCI(hex("62 04 80 02 00 10"));
		assertEquals(16, fci.getFileLength());

		// setFCI replaces the tags but keeps the earlier file length when the new data has no 80,
		// while FID becomes null.
		fci.setFCI(hex("62 03 82 01 38"));
		assertEquals(16, fci.getFileLength());
		assertArrayEquals(hex("38"), fci.getFDB());
		assertNull(fci.getFID());
	}

	@Test
	void fciBuildingConstructorChecksItsArguments() {
		FDB fdb = new FDB(FileDescriptor.Binary);
		ARR arr = new ARR(hex("01"));

		FCI fci = new FCI(0, fdb, hex("2F10"), null, null, (byte) 5, arr);
		// A length of 0 given to the building constructor reads back as -1, and an SFI of 5 reads
		// back as a parsed 28 does.
		assertEquals(-1, fci.getFileLength());
		assertEquals(new FCI(hex("6F 03 88 01 28")).getSFI(), fci.getSFI());
		fci.setSFI((byte) 6);
		assertEquals(6, fci.getSFI());
		assertArrayEquals(hex("01"), fci.getFDB());

		// Without a FID both a DF name and an SFI are needed.
		new FCI(10, fdb, null, hex("41"), null, (byte) 1, arr);
		// Without a FID, an SFI of 0 counts as missing; an ARR holding null is refused even when a
		// FID is present.
		assertThrows(AkisRuntimeException.class, () -> new FCI(10, fdb, null, hex("41"), null, (byte) 0, arr));
		assertThrows(AkisRuntimeException.class, () -> new FCI(10, fdb, null, null, null, (byte) 1, arr));
		assertThrows(AkisRuntimeException.class, () -> new FCI(10, fdb, hex("2F10"), null, null, (byte) 1, new ARR(null)));
	}

	@Test
	void fdbEncodesAsItsCommentsSay() {
		assertArrayEquals(hex("38"), new FDB(FileDescriptor.DedicatedFile).toByteArray());
		// 20 takes one byte after 02 00, while 300 takes two (01 2C); with a record count, 20 is
		// written as 00 14 followed by the count 0A.
		assertArrayEquals(hex("02 00 14"), new FDB(FileDescriptor.FixedRecord, 20).toByteArray());
		assertArrayEquals(hex("02 00 01 2C"), new FDB(FileDescriptor.FixedRecord, 300).toByteArray());
		assertArrayEquals(hex("02 00 00 14 0A"), new FDB(FileDescriptor.FixedRecord, 20, 10).toByteArray());
		assertArrayEquals(hex("06 00 01 2C 01 2C"), new FDB(FileDescriptor.FixedCycRecord, 300, 300).toByteArray());
	}

	@Test
	void fdbRefusesWrongArguments() {
		// FixedRecord needs a record length, FixedCycRecord needs both values, Binary takes none,
		// and zero is refused for either value.
		assertThrows(AkisRuntimeException.class, () -> new FDB(FileDescriptor.FixedRecord));
		assertThrows(AkisRuntimeException.class, () -> new FDB(FileDescriptor.FixedCycRecord, 20));
		assertThrows(AkisRuntimeException.class, () -> new FDB(FileDescriptor.FixedRecord, 0));
		assertThrows(AkisRuntimeException.class, () -> new FDB(FileDescriptor.Binary, 20, 10));
		assertThrows(AkisRuntimeException.class, () -> new FDB(FileDescriptor.FixedRecord, 20, 0));
	}

	@Test
	void tlvParserFindsAValueAndGivesNullOtherwise() {
		byte[] data = hex("81 02 AA BB 82 81" + "00".repeat(129) + "83 01 CC 84 00 85 05 01");

		// 83 lies past a long 82 entry, so the parser must step over that entry to return CC; the
		// absent 86 gives null.
		assertArrayEquals(hex("CC"), TLVParser.getTagData(data, (byte) 0x83));
		assertNull(TLVParser.getTagData(data, (byte) 0x86));
		// A zero length and a value running past the end both give null.
		assertNull(TLVParser.getTagData(data, (byte) 0x84));
		assertNull(TLVParser.getTagData(data, (byte) 0x85));
	}

	@Test
	void lookupsGiveTheListedValueOrNull() {
		// Each lookup gives the listed constant for a known code and null otherwise. LifeCycle is
		// looked up from both an int and a byte, and the byte 0xA5, negative in Java, still
		// matches.
		assertEquals(FileDescriptor.DedicatedFile, FileDescriptor.getFileDescriptor((byte) 0x38));
		assertNull(FileDescriptor.getFileDescriptor((byte) 0x03));
		assertEquals(FileLifeCycle.OPERATION_DEACTIVE, FileLifeCycle.getLifeCycle((byte) 0x04));
		assertNull(FileLifeCycle.getLifeCycle((byte) 0x02));
		assertEquals(LifeCycle.PERSONALIZATION, LifeCycle.getLifeCycle(0x5A));
		assertEquals(LifeCycle.OPERATION, LifeCycle.getLifeCycle((byte) 0xA5));
		assertNull(LifeCycle.getLifeCycle(0x51));
	}
}
