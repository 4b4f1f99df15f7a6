/*
 * Exercises PKCS11Functions and CIFFactory end to end against the reader the test setup provides,
 * plus one test with a fully scripted transmitter. The reader's ATR is chosen through the
 * stubreader.atr system property, so tests that change it must restore it. Two tests put a
 * java.lang.reflect.Proxy in front of ICommandTransmitter to record or script the APDUs that pass
 * through it.
 */
package norverix.akis.cif.commands;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import org.junit.jupiter.api.Test;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnrecognizedCardException;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.CommandTransmitterPCSC;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.ICommandTransmitter;

/** Runs on the stand-in reader under stubs/, as the surefire settings pick it. */
class PKCS11FunctionsTest {

	static X509Certificate certificate(byte[] encoded) throws Exception {
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
	}

	@Test
	void listsTheReaderAsSlotOne() throws Exception {
		PKCS11Functions functions = new PKCS11Functions();
		// The single reader, at terminal index 0, is reported as slot 1.
		assertArrayEquals(new long[] { 1 }, functions.getSlotList());
		assertEquals("Stand-in Reader 0", functions.getTerminalList()[0].getName());
	}

	static Class<?> commandsFor(ICommandTransmitter transmitter, String atr) throws Exception {
		if(atr == null)
			System.clearProperty("stubreader.atr");
		else
			System.setProperty("stubreader.atr", atr);
		// The card reads its ATR setting when it is reset.
		transmitter.reset();
		// Only the class chosen is returned, since that is what each assertion compares.
		return CIFFactory.getAkisCIFInstance(transmitter).getClass();
	}

	@Test
	void commandSetFollowsTheCardsAtr() throws Exception {
		CommandTransmitterPCSC transmitter = new CommandTransmitterPCSC(new PKCS11Functions().getTerminalList()[0], false);
		try {
			assertEquals(CommandsV11.class, commandsFor(transmitter, "3B09800055454B41451101"));
			assertEquals(CommandsV14.class, commandsFor(transmitter, "3B09000000004120800000"));
			// A V21 ATR gets CommandsV20 and a V26 ATR gets CommandsV25, so each command class
			// covers a range of versions.
			assertEquals(CommandsV20.class, commandsFor(transmitter, "3B09000000001120000000"));
			assertEquals(CommandsV25.class, commandsFor(transmitter, "3B09000000000000001412"));
			assertEquals(CommandsGezgin10.class, commandsFor(transmitter, "3B09000047011000000000"));
			assertThrows(UnrecognizedCardException.class, () -> commandsFor(transmitter, "3B09110000000000000000"));
		} finally {
			// Clearing the property in finally brings back the default ATR, which must give
			// CommandsV10, even when an earlier assertion failed, so later tests meet the default
			// card.
			assertEquals(CommandsV10.class, commandsFor(transmitter, null));
			transmitter.closeCardTerminal();
		}
	}

	@Test
	void sessionLogsInReadsTheSignatureCertificatesAndCloses() throws Exception {
		PKCS11Functions functions = new PKCS11Functions();
		functions.openSession(1);

		// A wrong PIN surfaces as AkisSWException carrying 63C2 and its text, and the correct PIN
		// still logs in afterwards.
		AkisSWException wrongPIN = assertThrows(AkisSWException.class, () -> functions.login("0000"));
		assertEquals("63c2 PIN/PUK_HATALI", wrongPIN.getMessage());
		functions.login("1234");

		// 2F10 and 2F13 sign; 2F11 is missing and 2F12 holds a keyEncipherment certificate.
		List<String> subjects = new ArrayList<String>();
		for(byte[] encoded : functions.getSignatureCertificates())
			subjects.add(certificate(encoded).getSubjectX500Principal().getName());
		assertEquals(List.of("CN=Stand-in Signer One", "CN=Stand-in Signer Two"), subjects);

		functions.closeSession();
		// After closeSession, card work is refused with IllegalStateException.
		assertThrows(IllegalStateException.class, () -> functions.getSignatureCertificates());
	}

	@Test
	void signsWithTheCertificatesKeyAndRemembersIt() throws Exception {
		CommandTransmitterPCSC card = new CommandTransmitterPCSC(new PKCS11Functions().getTerminalList()[0], false);
		// Key IDs that MSE:SET asks the card for.
		List<Byte> keyIDs = new ArrayList<Byte>();
		ICommandTransmitter recorder = (ICommandTransmitter) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ICommandTransmitter.class }, (proxy, method, args) -> {
					// args is null for calls without arguments, such as atr(), and control takes a
					// byte array, so both checks come before the cast. data[2] is the key ID after
					// the 84 01 prefix that sign builds.
					if(args != null && args[0] instanceof CommandAPDU && ((CommandAPDU) args[0]).getINS() == 0x22)
						keyIDs.add(((CommandAPDU) args[0]).getData()[2]);
					// Every call, recorded or not, is forwarded to the real transmitter.
					return method.invoke(card, args);
				});
		PKCS11Functions functions = new PKCS11Functions();
		functions.openSession(recorder);
		functions.login("1234");
		byte[] signerTwo = functions.getSignatureCertificates().get(1);
		// The hex text of the serial is the key under which serialKeyID remembers a key number.
		String serial = Conversions.hexBytetoHexString(certificate(signerTwo).getSerialNumber().toByteArray());
		byte[] data = "data".getBytes();

		// Signer Two is the third certificate file, so key 3 is tried first.
		byte[] signature = functions.sign(data, signerTwo, "SHA-256");
		Signature check = Signature.getInstance("SHA256withRSA");
		check.initVerify(certificate(signerTwo));
		check.update(data);
		assertTrue(check.verify(signature));
		assertEquals(List.of((byte) 3), keyIDs);

		// A remembered key is tried first; its signature does not verify, so the next key is tried.
		functions.serialKeyID.put(serial, 1);
		functions.sign(data, signerTwo, "SHA-1");
		assertEquals(List.of((byte) 3, (byte) 1, (byte) 3), keyIDs);
		// After the retry, the key that verified replaces the wrong one in the map.
		assertEquals(3, functions.serialKeyID.get(serial));

		// File 2F12 is read directly through commands to get a certificate that is not for
		// signing; sign must reject it, and also an unsupported digest name, with
		// AkisCIFException.
		byte[] encryption = functions.commands.readFileBySelectingUnderActiveDF(new byte[] { 0x2F, 0x12 });
		assertThrows(AkisCIFException.class, () -> functions.sign(data, encryption, "SHA-256"));
		assertThrows(AkisCIFException.class, () -> functions.sign(data, signerTwo, "MD5"));
		functions.closeSession();
	}

	@Test
	void commandsAnswer6CXXBySendingAgainWithThatLe() throws Exception {
		List<CommandAPDU> sent = new ArrayList<CommandAPDU>();
		ICommandTransmitter card = (ICommandTransmitter) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ICommandTransmitter.class }, (proxy, method, args) -> {
					sent.add((CommandAPDU) args[0]);
					// The first command is answered with 6C04, and every later one with four data
					// bytes and 9000.
					return new ResponseAPDU(HexFormat.of().parseHex(sent.size() == 1 ? "6C04" : "010203049000"));
				});

		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, new CommandsV10(card, Version.V10_UEKAE).selectMF());
		// The resend keeps the header and the 3F00 data and adds Le 4, which also shows that
		// FileIDs.MF is 3F00.
		assertEquals(new CommandAPDU(0x00, 0xA4, 0x00, 0x00, new byte[] { 0x3F, 0x00 }, 4), sent.get(1));
	}
}
