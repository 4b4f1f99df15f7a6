package norverix.akis.cif.akisExceptions;

/**	This runtime exception class is used in this API to handle the runtime-related exceptions.
 *
 */
public class AkisRuntimeException extends RuntimeException
{
	/**AkisRuntimeException default constructor.
	 */
	public AkisRuntimeException() {
		
		// Unchecked and outside the AkisException hierarchy. UnrecognizedCardException and
		// UnsupportedVersionException extend it, so callers need not declare or catch them.
		super();
		
	}

	/**AkisRuntimeException constructor which contains the message of this exception.
	 * @param message The message to be assigned.
	 */
	public AkisRuntimeException(String message) {
		
		super(message);
		
	}

	/**AkisRuntimeException constructor which contains the thowable whose message will be assigned.
	 * @param throwable Throwable whose message is to be assigned.
	 */
	public AkisRuntimeException(Throwable throwable) {
		
		super(throwable);
		
	}

	/**AkisRuntimeException constructor which contains the message and the throwable.
	 * @param message Message to be assigned to this exception.
	 * @param throwable Throwable which has to be connected with this exception.
	 */
	public AkisRuntimeException(String message, Throwable throwable) {
		
		super(message, throwable);
		
	}

	/**AkisRuntimeException constructor which contains the message, throwable, suppression flag and writable stack trace.
	 * @param message Message to be assigned to this exception.
	 * @param throwable Throwable which has to be connected with this exception.
	 * @param suppressionFlag Flag to enable/disable suppressing.
	 * @param writableStackTrace Flag to make the stack trace writable/unwritable.
	 */
	public AkisRuntimeException(String message, Throwable throwable, boolean suppressionFlag, boolean writableStackTrace) {
		
		// As in Throwable, a false writableStackTrace leaves no stack trace filled in, and a false
		// suppressionFlag discards suppressed exceptions.
		super(message, throwable, suppressionFlag, writableStackTrace);
		
	}

}
