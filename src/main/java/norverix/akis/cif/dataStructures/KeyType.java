package norverix.akis.cif.dataStructures;

/**
 * Enum for key types. 
 */
public enum KeyType {
	/** Private RSA key (only CRT). */
	PRIVATE_RSA, 
	/** Public RSA key. */
	PUBLIC_RSA, 
	/** Symmetric key. */
	SYMMETRIC, 
	/** Symmetric 3DES key. */
	SYMMETRIC_3DES,
	/** Symmetric AES key. */
	SYMMETRIC_AES,
	/**
	 * The entries carry no values, so reordering them changes ordinal() and compareTo results.
	 */
	PIN,
	/** Private Elliptic Curve Cryptographic key. */
	PRIVATE_ECC, 
	/** Public Elliptic Curve Cryptographic key. */
	PUBLIC_ECC,
	/** Private Discrete Logarithm key. */
	PRIVATE_DH, 
	/** Unknown key type. */
	UNKNOWN
}
