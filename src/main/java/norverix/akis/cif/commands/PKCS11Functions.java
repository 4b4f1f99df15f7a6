package norverix.akis.cif.commands;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.CardErrorCodes;
import norverix.akis.cif.functions.CommandTransmitterPCSC;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * PKCS#11 specific functions defined here.
 * 
 *
 */
public class PKCS11Functions {

	protected TerminalFactory terminalFact;

	protected AbstractAkisCommands commands;

	protected ICommandTransmitter card;

	/**
	 * Key is the hex certificate serial; value is the 1-based count of certificate files read so
	 * far, not the file ID. Example: 2F10 read (1), 2F11 missing, 2F12 read (2).
	 */
	protected Hashtable<String, Integer> serialCertID;
	/**
	 * Key is the hex certificate serial; value is the key ID whose signature verified against that
	 * certificate.
	 */
	protected Hashtable<String, Integer> serialKeyID;

	/**
	 * DER head of the PKCS#1 DigestInfo for each digest name that sign takes; the hash follows it.
	 */
	protected static final Hashtable<String, byte[]> digestInfoPrefix = new Hashtable<String, byte[]>();
	static {
		digestInfoPrefix.put("SHA-1", new byte[] { 0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2B, 0x0E,
				0x03, 0x02, 0x1A, 0x05, 0x00, 0x04, 0x14 });
		digestInfoPrefix.put("SHA-256", new byte[] { 0x30, 0x31, 0x30, 0x0D, 0x06, 0x09, 0x60, (byte) 0x86,
				0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x01, 0x05, 0x00, 0x04, 0x20 });
		digestInfoPrefix.put("SHA-384", new byte[] { 0x30, 0x41, 0x30, 0x0D, 0x06, 0x09, 0x60, (byte) 0x86,
				0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x02, 0x05, 0x00, 0x04, 0x30 });
		digestInfoPrefix.put("SHA-512", new byte[] { 0x30, 0x51, 0x30, 0x0D, 0x06, 0x09, 0x60, (byte) 0x86,
				0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x03, 0x05, 0x00, 0x04, 0x40 });
	}

	public PKCS11Functions() {
		terminalFact = TerminalFactory.getDefault();
		this.serialCertID = new Hashtable<String, Integer>();
		this.serialKeyID = new Hashtable<String, Integer>();
	}

	/**
	 * Gets the list of slot IDs. Returns both open and empty slots.
	 * 
	 * @return
	 * 			Returns the slot list.
	 * 
	 * @throws AkisCardException
	 */
	public long[] getSlotList() throws AkisCardException {

		int count = 0;
		try {
			count = terminalFact.terminals().list().size();
		} catch (CardException e) {
			throw new AkisCardException(e);
		}

		long[] slots = new long[count];
		for (int i = 0; i < count; i++) {
			// Slot IDs are 1-based: slot i+1 is terminal list index i, and openSession(long)
			// subtracts 1 again. With no terminals the array is empty.
			slots[i] = i + 1;
		}

		return slots;
	}

	public CardTerminal[] getTerminalList() throws AkisCardException {

		try {
			// Same order as getSlotList, but the list is queried again, so a terminal added or
			// removed between calls shifts the slot mapping.
			return terminalFact.terminals().list().toArray(new CardTerminal[0]);
		} catch (CardException e) {
			throw new AkisCardException(e);
		}
	}

	/**
	 * Open card command interface from PCSC channel.
	 * 
	 * 
	 * @param aSlot
	 * @throws AkisCardException
	 * @throws AkisCIFException 
	 */
	public void openSession(long aSlot) throws AkisCardException, AkisSWException, AkisCIFException {

		try {
			// The cast applies to aSlot before the subtraction. Slot 0 or a slot above the
			// terminal count throws IndexOutOfBoundsException, not AkisCardException.
			openSession(new CommandTransmitterPCSC(
					terminalFact.terminals().list().get((int) aSlot - 1),
					false));
		} catch (CardException e) {
			throw new AkisCardException(e);
		}
	}

	/**
	 * Open card command interface given the card transmitter.
	 */
	public void openSession(ICommandTransmitter transmitter) throws AkisSWException, AkisCardException, AkisCIFException {
		// Stored before detection, so closeSession can still release the terminal if the factory
		// throws.
		this.card = transmitter;
		commands = CIFFactory.getAkisCIFInstance(transmitter);
		// MF first, then the PKCS-15 DF by name; later reads through
		// readFileBySelectingUnderActiveDF rely on that DF being the active one.
		commands.selectMF();
		commands.selectDFByName("PKCS-15".getBytes(StandardCharsets.US_ASCII));
	}

	public void closeSession() {
		// Throws NullPointerException if no session was ever opened.
		card.closeCardTerminal();
	}

	public void login(String aPIN) throws AkisSWException, AkisCardException, AkisCIFException {
		// Uses the platform default charset, unlike the US-ASCII DF name, so the bytes of a
		// non-ASCII PIN depend on the platform.
		commands.verify(aPIN.getBytes(), false);
	}

	public List<byte[]> getSignatureCertificates() throws AkisCIFException, AkisCardException, AkisSWException {

		// The ID is raised before every read, so the first file tried is 2F10.
		byte[] certValueFID = new byte[] { (byte) 0x2F, (byte) 0x0F };

		List<byte[]> signatureCerts = new ArrayList<byte[]>();

		int index = 1;
		int noFile = 0;
		while (true) {// We are iterating infinitely. The exit is by
						// consecutive missing certificate files.
			try {
				// Raised before the read, so a missing file still moves the scan on.
				certValueFID[1]++;
				byte[] certBytes = commands.readFileBySelectingUnderActiveDF(certValueFID);

				// There can be holes in the file system. e.g. you can have 2F 09
				// 2F 0A 2F 0C without the 2F 0B. So continue until there are three
				// consecutive FileNotFounds.
				noFile = 0;

				CertificateFactory cf = CertificateFactory
						.getInstance("X.509");
				X509Certificate cert = (X509Certificate) cf
						.generateCertificate(new ByteArrayInputStream(certBytes));
				boolean[] keyUsage = cert.getKeyUsage();
				// Index 0 is the digitalSignature bit. Certificates without a KeyUsage extension
				// (null) are skipped, but they still advance index.
				if (keyUsage != null && keyUsage[0]) {
					signatureCerts.add(certBytes);

					// toByteArray may carry a leading 0x00 sign byte when the top bit is set, so
					// lookup keys must be built the same way.
					serialCertID.put(Conversions.hexBytetoHexString(cert
							.getSerialNumber().toByteArray()), index);
				}
				index++;
			} catch (AkisSWException ex) {
				// File not found; every other status word is rethrown.
				if (ex.getErrorCode() == CardErrorCodes.DOSYA_YOK_HATASI) {
					// The third miss in a row ends the scan.
					if (++noFile > 2) {
						break;
					}
				} else {
					throw ex;
				}
			} catch (CertificateException e) {
				throw new AkisCIFException(e);
			}
		}

		return signatureCerts;
	}

	/**
	 * Signs data with the key of a signature certificate and checks the signature against it.
	 * 
	 * @param aData
	 * 			Data to be signed; the card signs the DigestInfo of its hash.
	 * @param aCertificate
	 * 			One of the certificates that getSignatureCertificates returned.
	 * @param aDigestAlg
	 * 			"SHA-1", "SHA-256", "SHA-384" or "SHA-512".
	 * @return
	 * 			The RSA signature.
	 * @throws AkisCIFException
	 * 			For an unknown digest or a certificate that was not read from this card.
	 */
	public byte[] sign(byte[] aData, byte[] aCertificate, String aDigestAlg)
			throws AkisSWException, AkisCIFException, AkisCardException {
		byte[] prefix = digestInfoPrefix.get(aDigestAlg);
		if (prefix == null) {
			throw new AkisCIFException("Unsupported digest algorithm: " + aDigestAlg);
		}

		X509Certificate cert;
		byte[] veri;
		try {
			cert = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(aCertificate));
			byte[] hash = MessageDigest.getInstance(aDigestAlg).digest(aData);
			veri = new byte[prefix.length + hash.length];
			System.arraycopy(prefix, 0, veri, 0, prefix.length);
			System.arraycopy(hash, 0, veri, prefix.length, hash.length);
		} catch (CertificateException | NoSuchAlgorithmException e) {
			throw new AkisCIFException(e);
		}

		String serialStr = Conversions.hexBytetoHexString(cert.getSerialNumber().toByteArray());
		if (!serialCertID.containsKey(serialStr)) {
			throw new AkisCIFException("Certificate was not read from this card");
		}

		// The key that signed for this certificate before, then the certificate's own index, then
		// the other signature certificates' indexes.
		Set<Integer> keyIDs = new LinkedHashSet<Integer>();
		if (serialKeyID.containsKey(serialStr)) {
			keyIDs.add(serialKeyID.get(serialStr));
		}
		keyIDs.add(serialCertID.get(serialStr));
		keyIDs.addAll(serialCertID.values());

		AkisSWException keyError = null;
		for (Integer keyID : keyIDs) {
			try {
				return signAndCheck(veri, keyID.byteValue(), aData, serialStr, cert, aDigestAlg);
			} catch (AkisSWException ex) {
				if (!isKeyError(ex)) {
					throw ex;
				}
				keyError = ex;
			}
		}
		throw keyError;
	}

	/**
	 * The key ID is stored only after the card's signature verifies against the certificate. A
	 * mismatch throws ANAHTAR_HATALI, which isKeyError counts as a key error.
	 */
	private byte[] signAndCheck(byte[] veri, byte keyID, byte[] aData,
			String serialStr, X509Certificate cert, String aDigestAlg)
			throws AkisSWException, AkisCIFException, AkisCardException {
		byte[] signature = commands.sign(veri, keyID);

		if (checkSignature(signature, aData, cert, aDigestAlg)) {

			serialKeyID.put(serialStr, Integer.valueOf(keyID));
			return signature;
		} else {
			throw new AkisSWException(CardErrorCodes.ANAHTAR_HATALI);
		}

	}

	/**
	 * True only for AkisSWException with status ANAHTAR_HATALI, ANAHTAR_YOK or
	 * ISTENILEN_ANAHTAR_YUKLU_DEGIL; any other exception gives false.
	 */
	private boolean isKeyError(Exception ex) {

		if (ex instanceof AkisSWException) {
			long errorCode = ((AkisSWException) ex).getErrorCode();
			if (errorCode == CardErrorCodes.ANAHTAR_HATALI || errorCode == CardErrorCodes.ANAHTAR_YOK
					|| errorCode == CardErrorCodes.ISTENILEN_ANAHTAR_YUKLU_DEGIL) {
				return true;
			}
		}
		return false;

	}

	private boolean checkSignature(byte[] signature, byte[] data,
			X509Certificate cert, String aDigestAlg) throws AkisCIFException {

		try {
			// Example: "SHA-256" becomes "SHA256withRSA". Only RSA signatures can be checked.
			String fullAlgorithmName = aDigestAlg.replaceAll("-", "")
					+ "withRSA";
			Signature signatureChecker = Signature
					.getInstance(fullAlgorithmName);

			signatureChecker.initVerify(cert);
			signatureChecker.update(data);

			// A mismatch returns false; only provider or key failures are wrapped in
			// AkisCIFException.
			return signatureChecker.verify(signature);
		} catch (NoSuchAlgorithmException | SignatureException
				| InvalidKeyException e) {
			throw new AkisCIFException(e.getMessage(), e);
		}
	}
}
