package norverix.akis.cif.akisExceptions;

public class AkisSWException extends AkisException
{
	public long mAkisErrorCode;

	/**
	 * @param errorCode Error code to be contained in this class.
	 */
	public AkisSWException(long errorCode) {
		// The message is fixed here in lowercase hex without leading zeros. For example, 0x6982
		// gives "6982 GUVENLIK_KOSULU_SAGLANAMADI". Later changes to mAkisErrorCode do not alter
		// it.
		super(Integer.toHexString((int) errorCode) + " " +
				AkisErrorMessages.getAkisErrorMessage(errorCode));
		
		this.mAkisErrorCode = errorCode;
	}
	
	public long getErrorCode() {
		return this.mAkisErrorCode;
	}
}
