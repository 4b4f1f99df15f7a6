package norverix.akis.cif.dataStructures;

/** Header of a Gezgin card SDO: the {@link SDOHeader} entries and two dates. */
public class SDOHeaderGezgin extends SDOHeader {
	/** Six bytes when set */
	public byte[] effectiveDate = null;
	/** Six bytes when set */
	public byte[] expirationDate = null;
}
