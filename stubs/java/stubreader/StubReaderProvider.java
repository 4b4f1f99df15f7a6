/*
 * Stand-in for a PC/SC reader and card, not a real reader: a javax.smartcardio provider with one
 * reader that always holds the stand-in card (StubCard). It is picked only by the JVM's standard
 * settings, -Djava.security.properties=stubs/reader.security and
 * -Djavax.smartcardio.TerminalFactory.DefaultType=StubReader; the library does not know of it.
 */
package stubreader;

import java.security.Provider;
import java.util.List;

import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.TerminalFactorySpi;

public class StubReaderProvider extends Provider {

	public StubReaderProvider() {
		super("StubReader", "1.0", "Stand-in PC/SC reader and card");
		put("TerminalFactory.StubReader", Factory.class.getName());
	}

	/** The TerminalFactory type "StubReader". */
	public static class Factory extends TerminalFactorySpi {
		private final CardTerminals terminals = new Terminals();

		public Factory(Object params) {
		}

		@Override
		protected CardTerminals engineTerminals() {
			return terminals;
		}
	}

	/** One reader, with a card in it. */
	static class Terminals extends CardTerminals {
		private final CardTerminal reader = new Reader();

		@Override
		public List<CardTerminal> list(State state) {
			// Every state but CARD_ABSENT lists the reader, CARD_INSERTION and CARD_REMOVAL too,
			// which the API ties to waitForChange.
			return (state == State.CARD_ABSENT) ? List.of() : List.of(reader);
		}

		@Override
		public boolean waitForChange(long timeout) {
			throw new UnsupportedOperationException();
		}
	}

	static class Reader extends CardTerminal {
		/** The card stays in the reader, so its state lasts from one connection to the next. */
		private StubCard card;

		@Override
		public String getName() {
			return "Stand-in Reader 0";
		}

		@Override
		public synchronized Card connect(String protocol) throws CardException {
			if(card == null)
				card = new StubCard();
			card.connect();
			return card;
		}

		@Override
		public boolean isCardPresent() {
			return true;
		}

		@Override
		public boolean waitForCardPresent(long timeout) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean waitForCardAbsent(long timeout) {
			throw new UnsupportedOperationException();
		}
	}
}
