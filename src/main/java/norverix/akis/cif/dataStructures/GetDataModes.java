package norverix.akis.cif.dataStructures;

/** Holds the modes of GetData command. */
public class GetDataModes {
	/** Returns the master controller name */
	public static byte copyright = (byte) 0x01;
	
	/** Returns the chip Id (IC manufacturer, MaskGroupNo) */
	public static byte chip = (byte) 0x02;
	
	/** Returns Answer to reset (ATR) data. */
	public static byte atr = (byte) 0x03;
	
	/** Returns the Java memory statistics at current time in CLEAR_ON_RESET memory areas */
	public static byte memory = (byte) 0x04;
	
	/** Returns the card type */
	public static byte cardType = (byte) 0x05;
	
	/**
	 * Returns the Java card revision 
	 */
	public static byte system = (byte) 0x06;
	
	/** Returns the card label */
	public static byte cardLabel = (byte) 0x06;
	
	/** Returns a checksum over the masked ROM content */
	public static byte romCheckSum = (byte) 0x07;
	
	/** Returns the MAC ROM checksum */
	public static byte macRomCheckSum = (byte) 0x08;
	
	/** Returns the card role */
	public static byte cardRole = (byte) 0x08;
	
	/** Returns the user info */
	public static byte userInfo = (byte) 0x09;
	
	/** Returns the product informations */
	public static byte versionInfo = (byte) 0x0A;
	
	/** Returns the chip serial number */
	public static byte serialNumber = (byte) 0x0B;
	
	/**
	 * This mode is 0x0C. Mode values are not unique, because 0x06 and 0x08 each appear twice. All
	 * fields are non-final statics, so assigning one changes the mode for every caller.
	 */
	public static byte oaoaPublicKey = (byte) 0x0C;
	
	/**
	 * Returns the company name 
	 */
	public static byte company = (byte) 0x0D;
	
	/**
	 * Returns the application unit 
	 */
	public static byte applicationUnit = (byte) 0x0E;
	
	/**
	 * Returns the card serial number 
	 */
	public static byte cardSerialNumber = (byte) 0x0F;
	
	/**
	 * Returns the current date 
	 */
	public static byte currentDate = (byte) 0x10;
	
	/** Returns optional ATR characters. */
	public static byte atrOptionalBytes = (byte) 0x11;
	
	/**
	 * This mode is 0x12.
	 */
	public static byte gemKeySeeds = (byte) 0x12;
}
