package norverix.akis.cif.dataStructures;

/** Holds the different file descriptor bytes in an enum. */
public enum FileDescriptor {
	/** For DirectoryFileTypes.*/
	DedicatedFile((byte)0x38),
	
	/** For transparent (unstructured, {@link #Binary}) files */
	Binary((byte)0x01),
	
	/** For fixed lenght File */
	FixedRecord((byte)0x02),
	
	/** For variable lenght file */
	VarRecord((byte)0x04),
	
	/** For fixed cycled lenght file */
	FixedCycRecord((byte)0x06);

	
	/** Holds the value of  an instance of the FileDescriptor enum */
	protected byte mValue;

	/**
	 * Constructor of the enum FileDescriptor
	 * @param aValue
	 */
	FileDescriptor(byte aValue) {
		// Each descriptor is the byte written first by FDB.toByteArray.
		mValue = aValue;
	}

	/**
	 * @return the value
	 */
	public byte getValue() {
		return mValue;
	}
	
	/**
	 * This function returns the {@link FileDescriptor} for the given value. 
	 * @param fd The value of the {@link FileDescriptor} as a byte
	 * @return the {@link FileDescriptor} associated with the given value 
	 */
	public static FileDescriptor getFileDescriptor(byte fd) {
		// This is a linear search by exact byte over values(), which returns a new array on each
		// call. A byte that is not listed, such as 0x03, returns null.
		FileDescriptor[] values = FileDescriptor.values();
		
		for(FileDescriptor value : values) {
			if(value.getValue() == fd) {
				return value;
			}
		}
		return null;
	}
	
}
