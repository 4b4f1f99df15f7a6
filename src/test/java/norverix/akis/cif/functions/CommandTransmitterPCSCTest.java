/*
 * Drives a CommandTransmitterPCSC on the first reader of the default TerminalFactory and checks
 * that ATR, control data and APDU answers pass through unchanged, that a reset drops the PIN
 * verification while the transmitter stays usable, and that transmit fails once the terminal is
 * closed.
 */
package norverix.akis.cif.functions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HexFormat;

import javax.smartcardio.CommandAPDU;
import javax.smartcardio.TerminalFactory;

import org.junit.jupiter.api.Test;

/** Runs on the stand-in reader under stubs/, as the surefire settings pick it. */
class CommandTransmitterPCSCTest {

	static int send(CommandTransmitterPCSC transmitter, String apdu) throws Exception {
		return transmitter.transmit(new CommandAPDU(HexFormat.of().parseHex(apdu))).getSW();
	}

	@Test
	void eachCallReachesTheReaderAndCard() throws Exception {
		CommandTransmitterPCSC transmitter = new CommandTransmitterPCSC(
				TerminalFactory.getDefault().terminals().list().get(0), true);

		assertArrayEquals(HexFormat.of().parseHex("3BBA11008131FE4D55454B41452056312E30AE"), transmitter.atr().getBytes());
		assertEquals(261, transmitter.getCommandBufferSize());
		assertArrayEquals(new byte[] { 1, 2 }, transmitter.control(new byte[] { 1, 2 }));

		// SELECT MF, VERIFY and MSE:SET key 1; the card's answers come back as they are.
		assertEquals(0x6109, send(transmitter, "00A40000023F00"));
		assertEquals(0x9000, send(transmitter, "0020000104" + "31323334"));
		assertEquals(0x9000, send(transmitter, "002241B603840101"));
		// After a reset the PIN is no longer verified, so the card refuses to sign.
		transmitter.reset("test");
		// Setting key 1 needs no PIN, so it still succeeds after the reset; only the signature
		// below depends on VERIFY.
		assertEquals(0x9000, send(transmitter, "002241B603840101"));
		assertEquals(0x6982, send(transmitter, "002A9E9A01" + "00"));

		transmitter.closeCardTerminal();
		// Once the terminal is closed the card is no longer connected, so transmit throws
		// IllegalStateException instead of giving a status word.
		assertThrows(IllegalStateException.class, () -> send(transmitter, "00A40000023F00"));
	}
}
