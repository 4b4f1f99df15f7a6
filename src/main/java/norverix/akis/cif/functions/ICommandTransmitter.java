package norverix.akis.cif.functions;

import javax.smartcardio.ATR;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCardException;

/**
 * <h1>Description</h1>
 * <p>This interface includes command transmitter functions</p>
 *
 */
public interface ICommandTransmitter {
	/**
	 * <p>Sends command to card</p>
	 *
	 * @param command Command sent to card
	 * @return Answer from card
	 * @throws AkisCardException is thrown if error occurs while sending command card or card response is error
	 */
	public ResponseAPDU transmit(CommandAPDU command) throws AkisCardException;

	/**
	 * <p>Sends opcode to terminal</p>
	 *
	 * @param data Opcode sent to terminal
	 * @return Answer from terminal
	 * @throws AkisCardException is thrown if error occurs while sending opcode card or card response is error
	 */
	public byte[] control(byte[] data) throws AkisCardException;

	/**
	 * <p>Returns the card's ATR</p>
	 *
	 * @return Answer from card
	 * @throws AkisCardException is thrown if error occurs while trying to get ATR from card or card response is error
	 */
	public ATR atr() throws AkisCardException;

	/**
	 * <p>Closes connection to card and releases all resources</p>
	 */
	void closeCardTerminal();

	/**
	 * <p>Maximum allowed length of command.</p>
	 *
	 * @return Maximum length of a command allowed
	 */
	@Deprecated
	int getCommandBufferSize();

	/**
	 * <p>Resets the smart card</p>
	 *
	 * @throws AkisCardException is thrown if error occurs while trying to reset card or card response is error
	 */
	public abstract void reset() throws AkisCardException;

	/**
	 * Resets card with reason for reset
	 *
	 * @param reason reason for reset
	 * @throws AkisCardException is thrown if error occurs while trying to reset card or card response is error
	 */
	public abstract void reset(String reason) throws AkisCardException;
}
