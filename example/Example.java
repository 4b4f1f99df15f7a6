/*
 * Drives PKCS11Functions from a command-line main. Slot numbers and reader names come from two
 * lists read in the same order, a session is opened on the first slot, and args[0] is the PIN. The
 * card's signature is then checked locally with the JDK Signature class against the public key of
 * the first parsed certificate, so a true result ties the card's answer to that certificate.
 */
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.smartcardio.CardTerminal;

import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.commands.PKCS11Functions;

/**
 * Uses the library as a caller does: lists the slots, opens a session on the first one, logs in
 * with the PIN given on the command line, prints the signature certificates, signs a short text
 * with the first one and closes the session.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		PKCS11Functions functions = new PKCS11Functions();
		long[] slots = functions.getSlotList();
		CardTerminal[] readers = functions.getTerminalList();
		// Slot i is printed with reader i, so the loop relies on both lists having the same length
		// and order.
		for(int i = 0; i < slots.length; i++)
			System.out.println("slot " + slots[i] + ": " + readers[i].getName());
		if(slots.length == 0)
			return;

		// openSession sits before the try, so the finally block closes only a session that was
		// actually opened.
		functions.openSession(slots[0]);
		try {
			// With no command-line argument, args[0] throws before login, and finally still closes
			// the session.
			functions.login(args[0]);
			List<byte[]> certificates = functions.getSignatureCertificates();
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			X509Certificate first = null;
			for(byte[] certificate : certificates) {
				X509Certificate cert = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(certificate));
				System.out.println("signature certificate: " + cert.getSubjectX500Principal());
				// Keeps the first certificate parsed, which is the one that certificates.get(0)
				// hands to sign below.
				first = (first == null) ? cert : first;
			}
			if(first != null) {
				byte[] text = "Signed on the card".getBytes(StandardCharsets.UTF_8);
				byte[] signature = functions.sign(text, certificates.get(0), "SHA-256");
				Signature check = Signature.getInstance("SHA256withRSA");
				check.initVerify(first);
				check.update(text);
				System.out.println("signature: " + signature.length + " bytes, verified with "
						+ first.getSubjectX500Principal() + ": " + check.verify(signature));
			}
		} catch (AkisSWException e) {
			// Only status-word failures are printed here; any other exception leaves main after
			// finally has run.
			System.out.println("card answered: " + e.getMessage());
		} finally {
			functions.closeSession();
			System.out.println("session closed");
		}
	}
}
