package norverix.akis.cif.akisExceptions;

/**	This exception class is used in this API for the user-related or internal exceptions.
 *
 */
public class AkisCIFException extends AkisException
{/**AkisCIFException default constructor.
 */
	public AkisCIFException()
	{
		// Checked, and a subclass of AkisException, so a catch of AkisException also catches this;
		// every constructor only forwards to the matching AkisException one.
		super();
	}

	/**AkisCIFException constructor which contains the message of this exception.
	 * @param message The message to be assigned.
	 */
	public AkisCIFException(String message)
	{
		super(message);
	}

	/**AkisCIFException constructor which contains the thowable whose message will be assigned.
	 * @param throwable Throwable whose message is to be assigned.
	 */
	public AkisCIFException(Throwable throwable)
	{
		// The message becomes the cause's toString(), as Throwable does.
		super(throwable);
	}

	/**AkisCIFException constructor which contains the message and the throwable.
	 * @param message Message to be assigned to this exception.
	 * @param throwable Throwable which has to be connected with this exception.
	 */
	public AkisCIFException(String message, Throwable throwable)
	{
		super(message, throwable);
	}

}
