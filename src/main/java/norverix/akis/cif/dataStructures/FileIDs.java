package norverix.akis.cif.dataStructures;

/** File Identifiers of File and Directory file templates */
public class FileIDs {
	/** File Identifier of the Master File directory */
	public static final byte[] MF = {0x3F,(byte)0x00};
	/** File Identifier of the PKCS15 directory */
	public static final byte[] PKCS15 = {0x3D,(byte)0x00};
	/** File Identifier of the PrKDF file */
	public static final byte[] PrKDF = {0x2F,0x01};
	/** File Identifier of the PuKDF file */
	public static final byte[] PuKDF = {0x2F,0x02};
	/** File Identifier of the CDF file */
	public static final byte[] CDF = {0x2F,0x04};
}
