package norverix.akis.cif.dataStructures;

/**
 * Holds passport key IDs
 */
public class PassportKeyId { 
	/** Active authentication key */
	byte ACTIVE_AUTH = 0x01;
	/** Basic access control encryption key */
	byte BAC_ENC = 0x02;
	/** Basic access control MAC key */
	byte BAC_MAC = 0x03;
}
