/*
 * Tests CIFFactory.resolveVersionFromATR with ATRs written as hex and parsed by
 * javax.smartcardio.ATR, which separates the historical bytes that are passed alongside the full
 * ATR. Each case changes only a few historical bytes. The outcome is a version, null, or
 * UnrecognizedCardException, so callers must handle all three. Manufacturer is also checked to
 * follow from the Version constant.
 */
package norverix.akis.cif.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HexFormat;

import javax.smartcardio.ATR;

import org.junit.jupiter.api.Test;

import norverix.akis.cif.akisExceptions.UnrecognizedCardException;
import norverix.akis.cif.dataStructures.Manufacturer;
import norverix.akis.cif.dataStructures.Version;

class CIFFactoryTest {

	/** Resolves an ATR given as hex, as getAkisCIFInstance does. */
	static Version resolve(String atrHex) {
		ATR atr = new ATR(HexFormat.of().parseHex(atrHex));
		// Both the full ATR and its historical bytes go to the factory, so a test ATR must be well
		// formed for ATR to find the historical bytes.
		return CIFFactory.resolveVersionFromATR(atr.getBytes(), atr.getHistoricalBytes());
	}

	@Test
	void eachBranchYieldsTheVersionItNames() {
		assertEquals(Version.V10_UEKAE, resolve(CIFFactory.V10_ATR));
		// 3B 09: nine historical bytes, so ATR byte n + 2 is historical byte n.
		assertEquals(Version.GEZGIN_V10_UEKAE_INF, resolve("3B09" + "000047011000000000"));
		assertEquals(Version.GEZGIN_V11_UEKAE_NXP, resolve("3B09" + "000047C21080000000"));
		assertEquals(Version.V122_UEKAE_INF, resolve("3B09" + "000000000000002012"));
		assertEquals(Version.V13_UEKAE_INF, resolve("3B09" + "000000000000002013"));
		// V122_UEKAE_INF is expected from two different byte layouts, so a version can have more
		// than one ATR.
		assertEquals(Version.V122_UEKAE_INF, resolve("3B09" + "000000002020520000"));
		assertEquals(Version.V14_UEKAE_INF, resolve("3B09" + "000000004120800000"));
		assertEquals(Version.V21_UEKAE_INF, resolve("3B09" + "000000001120000000"));
		assertEquals(Version.V25_UEKAE_NXP, resolve("3B09" + "000000005222800000"));
		assertEquals(Version.V25_UEKAE_INF, resolve("3B09" + "000000000000001413"));
		assertEquals(Version.V26_UEKAE_INF, resolve("3B09" + "000000000000001412"));
		assertEquals(Version.V11_UEKAE_INF, resolve("3B09" + "800055454B41451101"));
	}

	@Test
	void unmatchedAtrGivesNullOrUnrecognized() {
		// A layout the factory does not match gives null rather than an exception.
		assertNull(resolve("3B09" + "110000000000000000"));
		// Known layout whose bytes name no version.
		assertNull(resolve("3B09" + "800055454B41459999"));
		assertThrows(UnrecognizedCardException.class, () -> resolve("3B09" + "000000000000000000"));
		// The marker at offset 0 in an ATR other than the V1.0 one.
		assertThrows(UnrecognizedCardException.class, () -> resolve("3B0A" + "55454B41452056322E30"));
		// Too few historical bytes for the tests that read them.
		assertThrows(UnrecognizedCardException.class, () -> resolve("3B02" + "1450"));
		assertThrows(UnrecognizedCardException.class, () -> resolve("3B05" + "00000000AA"));
	}

	@Test
	void manufacturerComesFromTheVersionName() {
		assertEquals(Manufacturer.NXP, Manufacturer.getManufacturer(Version.V12_UEKAE_NXP));
		assertEquals(Manufacturer.INF, Manufacturer.getManufacturer(Version.V25_UEKAE_INF));
		assertEquals(Manufacturer.HHNEC, Manufacturer.getManufacturer(Version.V121_UEKAE_UKIS_HHNEC));
		assertEquals(Manufacturer.SMIC, Manufacturer.getManufacturer(Version.V122_UEKAE_UKiS_SMIC));
		// A version whose name carries none of the maker parts yields null.
		assertNull(Manufacturer.getManufacturer(Version.V10_UEKAE));
	}
}
