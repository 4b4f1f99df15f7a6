/*
 * Builds ISO 7816 APDUs for selecting files, checking a PIN, reading a whole file in chunks and
 * signing, and sends every one through send. send hides response chaining and turns any final
 * status other than success into an AkisSWException. All commands go out on the
 * ICommandTransmitter given to the constructor; version is kept for subclasses, and psoParameters
 * supplies the P1/P2 pair that sign uses. Results depend on card state:
 * readFileBySelectingUnderActiveDF selects relative to whatever DF is active, and sign relies on
 * its MSE:SET reaching the card before the PSO.
 */
package norverix.akis.cif.commands;

import java.io.ByteArrayOutputStream;

import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.CardErrorCodes;
import norverix.akis.cif.dataStructures.FCI;
import norverix.akis.cif.dataStructures.FileIDs;
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.dataStructures.PSOParameters;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * Card commands shared by every card version. CIFFactory picks the subclass that fits the card.
 */
public abstract class AbstractAkisCommands {

	protected ICommandTransmitter transmitter;

	protected Version version;

	protected PSOParameters psoParameters = new PSOParameters();

	public AbstractAkisCommands(ICommandTransmitter transmitter, Version version) {
		this.transmitter = transmitter;
		this.version = version;
		// Sets the P1/P2 pair that sign sends with PSO; the field is protected, so a subclass can
		// change it before sign reads it.
		psoParameters.cds = new P1P2((byte) 0x9E, (byte) 0x9A);
	}

	/**
	 * Selects the Master File.
	 * @return the card's answer
	 */
	public byte[] selectMF() throws AkisCardException, AkisSWException {
		return send(new CommandAPDU(0x00, 0xA4, 0x00, 0x00, FileIDs.MF));
	}

	/**
	 * Selects a Dedicated File by its name.
	 * @return the card's answer
	 */
	public byte[] selectDFByName(byte[] name) throws AkisCardException, AkisSWException {
		return send(new CommandAPDU(0x00, 0xA4, 0x04, 0x00, name));
	}

	/**
	 * Verifies a PIN.
	 * @param pin PIN bytes
	 * @param puk true verifies the PUK (reference 2), false the user PIN (reference 1)
	 */
	public void verify(byte[] pin, boolean puk) throws AkisCardException, AkisSWException {
		send(new CommandAPDU(0x00, 0x20, 0x00, puk ? 0x02 : 0x01, pin));
	}

	/**
	 * Selects an EF under the active DF and reads the whole file.
	 * @param fid File Identifier of the EF
	 * @return the file's content
	 */
	public byte[] readFileBySelectingUnderActiveDF(byte[] fid) throws AkisCardException, AkisSWException {
		// P1 02 selects an EF under the current DF, and Le 256 asks for its FCI, whose length says
		// how many bytes to read. A length of zero or less skips the loop and returns an empty
		// array.
		int fileLength = new FCI(send(new CommandAPDU(0x00, 0xA4, 0x02, 0x00, fid, 256))).getFileLength();
		ByteArrayOutputStream content = new ByteArrayOutputStream();

		while(content.size() < fileLength) {
			// The offset goes high byte in P1 and low byte in P2, and each READ BINARY asks for at
			// most 256 bytes. For a 300-byte file the reads are P1 00 P2 00 Le 256, then P1 01 P2
			// 00 Le 44.
			int offset = content.size();
			content.writeBytes(send(new CommandAPDU(0x00, 0xB0, offset >> 8, offset & 0xFF,
					Math.min(256, fileLength - offset))));
		}
		return content.toByteArray();
	}

	/**
	 * Chooses the key with MSE:SET and signs the data with PSO:COMPUTE DIGITAL SIGNATURE.
	 * @param data data to be signed as the card takes it (for RSA a DigestInfo)
	 * @param keyID key to sign with
	 * @return the signature
	 */
	public byte[] sign(byte[] data, byte keyID) throws AkisCardException, AkisSWException {
		// The key is chosen first because the PSO that follows signs with whatever key this
		// MSE:SET (P1 41, P2 B6, key reference under tag 84) selected.
		send(new CommandAPDU(0x00, 0x22, 0x41, 0xB6, new byte[] { (byte) 0x84, 0x01, keyID }));
		// The mask matters if getp1 or getp2 gives a byte: 0x9E would widen to -98 instead of 158.
		return send(new CommandAPDU(0x00, 0x2A, psoParameters.cds.getp1() & 0xFF,
				psoParameters.cds.getp2() & 0xFF, data, 256));
	}

	/**
	 * Sends a command. 61XX is answered with GET RESPONSE and 6CXX by sending the command again
	 * with Le XX; any status word but 9000 is thrown as AkisSWException.
	 * @return the data of the answer
	 */
	protected byte[] send(CommandAPDU command) throws AkisCardException, AkisSWException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		ResponseAPDU response = transmitter.transmit(command);

		while(true) {
			// The data of every response in the chain is appended, so the bytes from a 61XX reply
			// and from the GET RESPONSE that follows come back as one array.
			data.writeBytes(response.getData());
			// XX = 00 stands for 256 bytes.
			int ne = (response.getSW2() == 0) ? 256 : response.getSW2();
			// Example: 61 10 sends GET RESPONSE with Le 16, and 6C 04 resends the original header
			// and data with Le 4, as the 6CXX test expects.
			if(response.getSW1() == 0x61)
				response = transmitter.transmit(new CommandAPDU(0x00, 0xC0, 0x00, 0x00, ne));
			else if(response.getSW1() == 0x6C)
				response = transmitter.transmit(new CommandAPDU(command.getCLA(), command.getINS(),
						command.getP1(), command.getP2(), command.getData(), ne));
			else
				break;
		}
		// Only the last response's status word is judged; on failure, the bytes gathered so far
		// are dropped along with the exception.
		if(response.getSW() != CardErrorCodes.BASARILI)
			throw new AkisSWException(response.getSW());
		return data.toByteArray();
	}
}
