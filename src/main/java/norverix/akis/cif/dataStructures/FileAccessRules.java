package norverix.akis.cif.dataStructures;

/** Structure for an entry of the Access Rule Table */
public class FileAccessRules {
	/** Holds the access rule value and command to be accessed*/
	public class FileAccessRule {
		/** Holds the access rule value of a command */
		public byte value;
	}
	
	/** File access rules for a public file */
	public FileAccessRule PUBLIC_FILE = new FileAccessRule();
	
	/** File access rules for a private file, ie, a PIN protected file */
	public FileAccessRule PRIVATE_FILE = new FileAccessRule();
	
	/** File access rules for an undeletable file. When enabled, the only way to delete the 
	 * file or structure is to delete the whole chip.*/
	public FileAccessRule UNDELETABLE_FILE = new FileAccessRule();
	
	/** File access rules for other file operations*/
	public FileAccessRule OTHER = new FileAccessRule();
	
	/**
	 * @param PUBLIC_FILE File access rules for a public file 
	 * @param PRIVATE_FILE File access rules for a private file, ie, a PIN protected file 
	 * @param UNDELETABLE_FILE File access rules for an undeletable file
	 * @param OTHER File access rules for other file operations
	 */
	public FileAccessRules(byte PUBLIC_FILE, byte PRIVATE_FILE, byte UNDELETABLE_FILE, byte OTHER){
		// The bytes are stored as given, without checks. Each rule is its own mutable holder per
		// instance. FileAccessRule is an inner class and needs an enclosing FileAccessRules.
		this.PUBLIC_FILE.value = PUBLIC_FILE;
		this.PRIVATE_FILE.value = PRIVATE_FILE;
		this.UNDELETABLE_FILE.value = UNDELETABLE_FILE;
		this.OTHER.value = OTHER;
	}
}
