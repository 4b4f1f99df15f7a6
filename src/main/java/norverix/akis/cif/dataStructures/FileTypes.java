package norverix.akis.cif.dataStructures;

/**
 * Holds the file descriptor bytes of the supported file types.
 */
public class FileTypes {
    /** Holds the file type value and command to be accessed*/
	public class FileType {
		/** Holds the file type value */
		public byte value;
	}
	
	/** File descriptor byte for a binary file data (operations are done using offsets) */
	public FileType binary = new FileType();
	
	/** File descriptor byte for a linear fixed length record file */
	public FileType record = new FileType();
	
	/** File descriptor byte for a cyclic fixed length record file */
	public FileType recordRing = new FileType();
	
	/** File descriptor byte for a TLV record file */
	public FileType recordTLV = new FileType();

	
	/**
	 * @param binary File descriptor byte for a binary file data (operations are done using offsets)
	 * @param record File descriptor byte for a linear fixed length record file
	 * @param recordRing File descriptor byte for a cyclic fixed length record file
	 * @param recordTLV File descriptor byte for a TLV record file
	 */
	public FileTypes(byte binary, byte record, byte recordRing, byte recordTLV){
		// The bytes are stored as given, without checks. FileType is an inner class, so each
		// holder belongs to this instance.
		this.binary.value = binary;
		this.record.value = record;
		this.recordRing.value = recordRing;
		this.recordTLV.value = recordTLV;
	}
}
