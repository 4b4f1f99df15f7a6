package norverix.akis.cif.akisExceptions;

/**	This exception class encapsulates the exception classes which are thrown by the API.
 *
 */
public class AkisException extends Exception
{
	/**AkisException default constructor.
	 */
	public AkisException()
	{
		// Root checked exception of this package. AkisRuntimeException does not extend it, so
		// catching AkisException misses the unchecked errors of this API.
		super();
	}

	/**AkisException constructor which contains the message of this exception.
	 * @param message The message to be assigned.
	 */
	public AkisException(String message)
	{
		super(message);
	}

	/**AkisException constructor which contains the thowable whose message will be assigned.
	 * @param throwable Throwable whose message is to be assigned.
	 */
	public AkisException(Throwable throwable)
	{
		super(throwable);
	}

	/**AkisException constructor which contains the message and the throwable.
	 * @param message Message to be assigned to this exception.
	 * @param throwable Throwable which has to be connected with this exception.
	 */
	public AkisException(String message, Throwable throwable)
	{
		super(message, throwable);
	}

	/**AkisException constructor which contains the message, throwable, suppression flag and writable stack trace.
	 * @param message Message to be assigned to this exception.
	 * @param throwable Throwable which has to be connected with this exception.
	 * @param suppressionFlag Flag to enable/disable suppressing.
	 * @param writableStackTrace Flag to make the stack trace writable/unwritable.
	 */
	public AkisException(String message, Throwable throwable, boolean suppressionFlag, boolean writableStackTrace)
	{
		// Exposes Throwable's protected four-argument constructor. With suppressionFlag false,
		// addSuppressed has no effect; with writableStackTrace false, no stack trace is recorded.
		super(message, throwable, suppressionFlag, writableStackTrace);
	}

}
