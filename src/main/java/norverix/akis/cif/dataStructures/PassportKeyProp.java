package norverix.akis.cif.dataStructures;

/**
 * Holds passport key property values 
 */
public class PassportKeyProp {
	/** Boolean false: 0x00 */
	byte DELETABLE = 0x00;
	/** Boolean true: 0x01 */
	byte UNDELETABLE = 0x01;
}
