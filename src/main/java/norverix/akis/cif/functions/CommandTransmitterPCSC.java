/*
 * Implements ICommandTransmitter on javax.smartcardio. The constructor connects at once, and
 * transmit, control and atr then work on the Card and basic CardChannel held in fields.
 * CardException is rewrapped as AkisCardException everywhere except closeCardTerminal, which
 * swallows it. reset disconnects with a card reset and reconnects through the same connect, so
 * exclusive access and the channel are set up again and atr reports the new connection.
 */
package norverix.akis.cif.functions;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCardException;

/**
 * <h1>Description</h1>
 * <p>Command transmitter that reaches the card through a PC/SC reader (javax.smartcardio)</p>
 *
 */
public class CommandTransmitterPCSC implements ICommandTransmitter {
	/**
	 * Reader's escape command, SCARD_CTL_CODE(3500), which Windows and pcsc-lite number
	 * differently.
	 */
	protected static final int CONTROL_CODE =
			System.getProperty("os.name").startsWith("Windows") ? 0x313520 : 0x42000DAC;

	protected CardTerminal terminal;

	/**
	 * Kept so that connect can take exclusive access again after every reset.
	 */
	protected boolean exclusive;

	/**
	 * Replaced by each connect, so atr always reports the current connection.
	 */
	protected Card card;

	protected CardChannel channel;

	/**
	 * <p>Connects to the card in the reader</p>
	 *
	 * @param terminal reader holding the card
	 * @param exclusive true keeps other applications away from the card until closeCardTerminal
	 * @throws CardException is thrown if no card can be connected
	 */
	public CommandTransmitterPCSC(CardTerminal terminal, boolean exclusive) throws CardException {
		this.terminal = terminal;
		this.exclusive = exclusive;
		connect();
	}

	protected void connect() throws CardException {
		// "*" lets the reader use any protocol the card offers.
		card = terminal.connect("*");
		if(exclusive)
			card.beginExclusive();
		channel = card.getBasicChannel();
	}

	@Override
	public ResponseAPDU transmit(CommandAPDU command) throws AkisCardException {
		try {
			// Every APDU goes over the basic channel; no logical channels are opened here.
			return channel.transmit(command);
		} catch (CardException e) {
			throw new AkisCardException(e);
		}
	}

	@Override
	public byte[] control(byte[] data) throws AkisCardException {
		try {
			return card.transmitControlCommand(CONTROL_CODE, data);
		} catch (CardException e) {
			throw new AkisCardException(e);
		}
	}

	@Override
	public ATR atr() {
		return card.getATR();
	}

	@Override
	public void closeCardTerminal() {
		try {
			// Disconnecting also ends exclusive access.
			card.disconnect(false);
		} catch (CardException e) {
			// The card is gone already; there is nothing left to release.
		}
	}

	/**
	 * @return the longest short APDU: header, Lc, 255 data bytes and Le
	 */
	@Override
	@Deprecated
	public int getCommandBufferSize() {
		// 4 + 1 + 255 + 1 = 261 bytes.
		return 4 + 1 + 255 + 1;
	}

	@Override
	public void reset() throws AkisCardException {
		try {
			// disconnect(true) resets the card; connect then replaces both card and channel, so
			// the old objects are not used again.
			card.disconnect(true);
			connect();
		} catch (CardException e) {
			throw new AkisCardException(e);
		}
	}

	/**
	 * The reason is not passed to the reader; the card is reset as by reset().
	 */
	@Override
	public void reset(String reason) throws AkisCardException {
		reset();
	}
}
