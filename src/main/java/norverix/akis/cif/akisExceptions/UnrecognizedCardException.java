package norverix.akis.cif.akisExceptions;

/**If no card is present or the present card is not an AKIS card, then this exception will be thrown.
 *
 */
public class UnrecognizedCardException extends AkisRuntimeException
{
	@Override
	public String getMessage(){

		// Fixed text for every instance; toString shows it too, through getLocalizedMessage.
		return "Smart Card with unrecognized ATR";

	}
}
