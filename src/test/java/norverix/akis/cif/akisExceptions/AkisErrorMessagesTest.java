/*
 * Checks getAkisErrorMessage against status words: exact codes, a fallback text for unknown ones,
 * and ranges keyed on the low byte. AkisSWException is expected to build its message from the hex
 * status word followed by that text.
 */
package norverix.akis.cif.akisExceptions;

import static norverix.akis.cif.akisExceptions.AkisErrorMessages.getAkisErrorMessage;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class AkisErrorMessagesTest {

	@Test
	void statusWordsGetTheirText() {
		assertEquals("BASARILI", getAkisErrorMessage(0x9000));
		assertEquals("DOSYA_YOK_HATASI", getAkisErrorMessage(0x6A82));
		assertEquals("ASILLAMA_YONTEMI_BLOKE_EDILMISTIR", getAkisErrorMessage(0x6983));
		assertEquals("UNKNOWN_ERROR", getAkisErrorMessage(0x6F00));
		assertEquals("6982 GUVENLIK_KOSULU_SAGLANAMADI", new AkisSWException(0x6982).getMessage());
	}

	@Test
	void everyCardErrorCodeHasAText() throws Exception {
		// Reflection reads every public CardErrorCodes field as a number, so a new code without a
		// text fails here under its own field name.
		for(Field field : CardErrorCodes.class.getFields())
			assertNotEquals("UNKNOWN_ERROR", getAkisErrorMessage(field.getLong(null)), field.getName());
	}

	@Test
	void rangesCoverEveryLowByteAndNoMore() {
		// Range edges: 6100 and 61FF fall inside, 6200 outside; 63C0, 63C1 and 63CF get three
		// different texts and 63D0 none; 6CC5 matches and 6CBF does not.
		assertEquals("OKUNACAK_DAHA_VERI_VAR", getAkisErrorMessage(0x6100));
		assertEquals("OKUNACAK_DAHA_VERI_VAR", getAkisErrorMessage(0x61FF));
		assertEquals("UNKNOWN_ERROR", getAkisErrorMessage(0x6200));
		assertEquals("PIN/PUK_BLOKE_OLDU", getAkisErrorMessage(0x63C0));
		assertEquals("PIN/PUK_HATALI(SON DENEME)", getAkisErrorMessage(0x63C1));
		assertEquals("PIN/PUK_HATALI", getAkisErrorMessage(0x63CF));
		assertEquals("UNKNOWN_ERROR", getAkisErrorMessage(0x63D0));
		assertEquals("LE_DAHA_UZUN", getAkisErrorMessage(0x6CC5));
		assertEquals("UNKNOWN_ERROR", getAkisErrorMessage(0x6CBF));
	}
}
