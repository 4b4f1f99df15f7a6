package norverix.akis.cif.dataStructures;

/** Holds the life cycle status of a file in an enum. */
public enum FileLifeCycle {
	/** Bytecode assigned to "no information" life cycle state*/
	NO_INFORMATION((byte)0x00),
	
	/** Bytecode assigned to "creation" life cycle state */
	CREATION((byte)0x01),

	/** Bytecode assigned to "initialization" life cycle state */
	INITIALIZATION((byte)0x03),
	
	/** Bytecode assigned to "active operation" life cycle state */
	OPERATION_ACTIVE((byte)0x05),

	/** Bytecode assigned to "deactive operation" life cycle state */
	OPERATION_DEACTIVE((byte)0x04),

	/** Bytecode assigned to "termination" life cycle state */
	TERMINATION((byte)0x09);

	/** Holds the value of  an instance of the FileLifeCycle enum */
	protected byte mValue;

	/**
	 * Constructor of the enum FileLifeCycle
	 * @param aValue		
	 */
	FileLifeCycle(byte aValue) {
		// The bytes are not in declaration order, since OPERATION_DEACTIVE (0x04) is listed after
		// OPERATION_ACTIVE (0x05).
		mValue = aValue;
	}

	/**
	 * @return the value
	 */
	public byte getValue() {
		return mValue;
	}
	
	/**
	 * This function returns the {@link FileLifeCycle} for the given value. 
	 * @param evre The value of the {@link FileLifeCycle} as a byte
	 * @return the {@link FileLifeCycle} associated with the given value 
	 */
	public static FileLifeCycle getLifeCycle(byte evre) {
		// The argument must match a listed byte exactly, with no masking. Any other value, such as
		// 0x02, returns null.
		FileLifeCycle[] values = FileLifeCycle.values();
		
		for(FileLifeCycle value : values) {
			if(value.getValue() == evre) {
				return value;
			}
		}
		return null;
	}
}
