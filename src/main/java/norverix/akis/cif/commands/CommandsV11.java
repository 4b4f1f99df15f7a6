/*
 * Passes the transmitter and version to AbstractAkisCommands and overrides nothing, so it behaves
 * exactly like the base class.
 */
package norverix.akis.cif.commands;

import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.ICommandTransmitter;

/** Commands of the card versions that CIFFactory gives this class. */
public class CommandsV11 extends AbstractAkisCommands {

	public CommandsV11(ICommandTransmitter transmitter, Version version) {
		super(transmitter, version);
	}
}
