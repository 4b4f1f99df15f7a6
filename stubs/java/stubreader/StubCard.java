/*
 * Stand-in for a smart card in a PC/SC reader (see StubReaderProvider), not a real card. It
 * answers the APDUs of the library from its own state: an MF, a DF named PKCS-15 and, under it,
 * one EF a certificate, a PIN with a try counter, and RSA keys for MSE:SET and PSO:CDS. Its
 * content comes from a PKCS#12 file: each alias is the file ID of its certificate (e.g. 2f10),
 * and key ID n is the key of the n-th certificate file in file ID order.
 * Settings: stubreader.keystore (default stubs/card.p12), stubreader.pin (default 1234),
 * stubreader.atr (hex, read at each power-up; default the V1.0 ATR).
 */
package stubreader;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.TreeMap;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

public class StubCard extends Card {
	static final char[] KEYSTORE_PASSWORD = "stubcard".toCharArray();
	static final int MAX_TRIES = 3;
	static final byte[] MF = { 0x3F, 0x00 };
	static final byte[] DF_NAME = "PKCS-15".getBytes(StandardCharsets.US_ASCII);

	/** Certificate files by file ID */
	private final TreeMap<Integer, byte[]> files = new TreeMap<>();
	/** Key ID n is at index n - 1 */
	private final List<KeyStore.PrivateKeyEntry> keys = new ArrayList<>();
	private final CardChannel channel = new Channel();

	private byte[] atr;
	private int triesLeft = MAX_TRIES;
	private boolean powered;
	private boolean connected;
	private boolean verified;
	private boolean dfSelected;
	private byte[] currentFile;
	private int currentKey;
	/** Answer bytes left for GET RESPONSE */
	private byte[] pending = new byte[0];

	StubCard() throws CardException {
		try(FileInputStream in = new FileInputStream(System.getProperty("stubreader.keystore", "stubs/card.p12"))) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, KEYSTORE_PASSWORD);
			TreeMap<Integer, KeyStore.PrivateKeyEntry> entries = new TreeMap<>();
			for(String alias : Collections.list(store.aliases())) {
				entries.put(Integer.parseInt(alias, 16), (KeyStore.PrivateKeyEntry) store.getEntry(alias,
						new KeyStore.PasswordProtection(KEYSTORE_PASSWORD)));
			}
			for(Integer fid : entries.keySet()) {
				files.put(fid, entries.get(fid).getCertificate().getEncoded());
				keys.add(entries.get(fid));
			}
		} catch (IOException | GeneralSecurityException e) {
			throw new CardException("stand-in card content can not be read", e);
		}
	}

	/** Powers the card up when it was reset or never used. */
	void connect() {
		if(!powered) {
			atr = HexFormat.of().parseHex(System.getProperty("stubreader.atr", "3BBA11008131FE4D55454B41452056312E30AE"));
			verified = false;
			dfSelected = false;
			currentFile = null;
			currentKey = 0;
			pending = new byte[0];
			powered = true;
		}
		connected = true;
	}

	@Override
	public ATR getATR() {
		return new ATR(atr);
	}

	@Override
	public String getProtocol() {
		// Always T=1 here, whatever protocol was asked for, unlike javax.smartcardio, where this
		// gives the protocol actually in use.
		return "T=1";
	}

	@Override
	public CardChannel getBasicChannel() {
		return channel;
	}

	@Override
	public CardChannel openLogicalChannel() {
		// Throws UnsupportedOperationException here, where the Card API opens a new logical
		// channel or throws CardException.
		throw new UnsupportedOperationException();
	}

	@Override
	public void beginExclusive() {
		// One process reaches the stand-in, so nobody else is kept out.
	}

	@Override
	public void endExclusive() {
	}

	/** The stand-in reader's escape command gives the data back. */
	@Override
	public byte[] transmitControlCommand(int controlCode, byte[] command) {
		return command.clone();
	}

	@Override
	public void disconnect(boolean reset) {
		connected = false;
		if(reset)
			powered = false;
	}

	synchronized byte[] process(CommandAPDU command) {
		byte[] left = pending;
		pending = new byte[0];
		if(command.getCLA() != 0x00)
			return status(0x6E00);

		byte[] data = command.getData();
		int p1p2 = (command.getP1() << 8) | command.getP2();
		switch(command.getINS()) {
		case 0xA4:
			return select(command.getP1(), data, command.getNe());
		case 0xB0:
			return readBinary(p1p2, command.getNe());
		case 0x20:
			return verify(command.getP2(), data);
		case 0x22:
			return setSecurityEnvironment(p1p2, data);
		case 0x2A:
			return computeDigitalSignature(p1p2, data, command.getNe());
		case 0xC0:
			pending = left;
			return getResponse(command.getNe());
		default:
			return status(0x6D00);
		}
	}

	private byte[] select(int p1, byte[] id, int ne) {
		ByteArrayOutputStream fci = new ByteArrayOutputStream();
		if(p1 == 0x02) {
			byte[] file = (dfSelected && id.length == 2) ? files.get(((id[0] & 0xFF) << 8) | (id[1] & 0xFF)) : null;
			if(file == null)
				return status(0x6A82);
			tlv(fci, 0x80, new byte[] { (byte) (file.length >> 8), (byte) file.length });
			tlv(fci, 0x82, new byte[] { 0x01 });
			tlv(fci, 0x83, id);
			currentFile = file;
		}
		else if((p1 == 0x00 && Arrays.equals(id, MF)) || (p1 == 0x04 && Arrays.equals(id, DF_NAME))) {
			dfSelected = (p1 == 0x04);
			currentFile = null;
			tlv(fci, 0x82, new byte[] { 0x38 });
			tlv(fci, (p1 == 0x04) ? 0x84 : 0x83, id);
		}
		else
			return status((p1 == 0x00 || p1 == 0x04) ? 0x6A82 : 0x6A86);
		return answer(template(fci), ne);
	}

	private byte[] readBinary(int offset, int ne) {
		if(currentFile == null)
			return status(0x6986);
		if(offset > currentFile.length)
			return status(0x6B00);
		byte[] part = Arrays.copyOfRange(currentFile, offset, Math.min(currentFile.length, offset + ne));
		return answer(part, ne);
	}

	private byte[] verify(int reference, byte[] pin) {
		if(reference != 0x01)
			return status(0x6A88);
		if(triesLeft == 0)
			return status(0x6983);
		if(Arrays.equals(pin, System.getProperty("stubreader.pin", "1234").getBytes(StandardCharsets.US_ASCII))) {
			triesLeft = MAX_TRIES;
			verified = true;
			return status(0x9000);
		}
		triesLeft--;
		verified = false;
		return status(0x63C0 | triesLeft);
	}

	private byte[] setSecurityEnvironment(int p1p2, byte[] data) {
		if(p1p2 != 0x41B6)
			return status(0x6A86);
		if(data.length != 3 || data[0] != (byte) 0x84 || data[1] != 0x01)
			return status(0x6A80);
		if(data[2] < 1 || data[2] > keys.size())
			return status(0x6419);
		currentKey = data[2];
		return status(0x9000);
	}

	/** PKCS#1 v1.5 signature over the data as given (a DigestInfo). */
	private byte[] computeDigitalSignature(int p1p2, byte[] data, int ne) {
		if(p1p2 != 0x9E9A)
			return status(0x6A86);
		if(!verified)
			return status(0x6982);
		if(currentKey == 0)
			return status(0x6985);
		try {
			Signature signer = Signature.getInstance("NONEwithRSA");
			signer.initSign(keys.get(currentKey - 1).getPrivateKey());
			signer.update(data);
			return answer(signer.sign(), ne);
		} catch (GeneralSecurityException e) {
			return status(0x6A80);
		}
	}

	private byte[] getResponse(int ne) {
		if(pending.length == 0)
			return status(0x6985);
		byte[] part = Arrays.copyOf(pending, Math.min(ne, pending.length));
		pending = Arrays.copyOfRange(pending, part.length, pending.length);
		if(pending.length > 0)
			return withStatus(part, 0x6100 | (Math.min(pending.length, 256) & 0xFF));
		return withStatus(part, 0x9000);
	}

	/** Data that does not fit in Ne waits for GET RESPONSE behind 61XX. */
	private byte[] answer(byte[] data, int ne) {
		if(data.length <= ne)
			return withStatus(data, 0x9000);
		pending = data;
		return status(0x6100 | (Math.min(data.length, 256) & 0xFF));
	}

	private static byte[] template(ByteArrayOutputStream content) {
		ByteArrayOutputStream fci = new ByteArrayOutputStream();
		tlv(fci, 0x6F, content.toByteArray());
		return fci.toByteArray();
	}

	private static void tlv(ByteArrayOutputStream out, int tag, byte[] value) {
		out.write(tag);
		out.write(value.length);
		out.writeBytes(value);
	}

	private static byte[] status(int sw) {
		return withStatus(new byte[0], sw);
	}

	private static byte[] withStatus(byte[] data, int sw) {
		byte[] response = Arrays.copyOf(data, data.length + 2);
		response[data.length] = (byte) (sw >> 8);
		response[data.length + 1] = (byte) sw;
		return response;
	}

	class Channel extends CardChannel {
		@Override
		public Card getCard() {
			return StubCard.this;
		}

		@Override
		public int getChannelNumber() {
			return 0;
		}

		@Override
		public ResponseAPDU transmit(CommandAPDU command) {
			if(!connected)
				throw new IllegalStateException("Card has been disconnected");
			return new ResponseAPDU(process(command));
		}

		@Override
		public int transmit(ByteBuffer command, ByteBuffer response) {
			// The ByteBuffer form throws here, unlike javax.smartcardio, which writes the response
			// into the buffer and returns its length.
			throw new UnsupportedOperationException();
		}

		@Override
		public void close() {
			throw new IllegalStateException("The basic channel can not be closed");
		}
	}
}
