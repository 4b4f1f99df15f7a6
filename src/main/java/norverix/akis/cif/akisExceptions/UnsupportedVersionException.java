package norverix.akis.cif.akisExceptions;

/**If the corresponding function is not supported by the current version, this exception should be thrown.
 *
 */
public class UnsupportedVersionException extends AkisRuntimeException
{
	@Override
	public String getMessage(){
		
		// Every instance reports this same text, since the message is not taken from any
		// constructor.
		return "This function is not supported by this version.";
		
	}
}
