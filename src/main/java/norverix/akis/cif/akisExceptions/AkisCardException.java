package norverix.akis.cif.akisExceptions;

import javax.smartcardio.CardException;

/**This is the top level exception class for the card errors.
 */
public class AkisCardException extends AkisException
{
	/**AkisCardException constructor contains the throwable exception.
	 * @param cause Throwable which is to be connected with this exception.
	 */
	public AkisCardException(CardException cause)
	{
		// The message defaults to the CardException's toString(), and the CardException itself
		// stays available through getCause().
		super(cause);
	}
}
