package norverix.akis.cif.functions;

import javax.smartcardio.CardTerminal;

/**
 * <h1>Description</h1>
 * <p>It is implemented for reader event listeners.</p>
 */
public interface SmartCardEventListener {
	/**
	 * <p>If smart card is removed from terminal, this function is executed.</p>
	 *
	 * @param terminal smart card readers connected to computer
	 */
	void cardRemoved(CardTerminal terminal);

	/**
	 * <p>If smart card is absent in terminal, this function is executed.</p>
	 *
	 * @param terminal smart card readers connected to computer
	 */
	void cardAbsent(CardTerminal terminal);

	/**
	 * <p>If smart card is inserted into terminal, this function is executed.</p>
	 *
	 * @param terminal smart card readers connected to computer
	 */
	void cardInserted(CardTerminal terminal);
	
	/**
	 * <p>If smart card is present in terminal, this function is executed.</p>
	 *
	 * @param terminal smart card readers connected to computer
	 */
	void cardPresent(CardTerminal terminal);
}
