package norverix.akis.cif.dataStructures;

/** Holds the {@link LifeCycle} of the chip in an enum. */
public enum LifeCycle {
	/** Bytecode assigned to "activation" {@link LifeCycle} state*/
	ACTIVATION(0x00),
	
	/** Bytecode assigned to "production" {@link LifeCycle} state */
	PRODUCTION(0x50),

	/** Bytecode assigned to "initialization" {@link LifeCycle} state */
	INITIALIZATION(0x55),
	
	/** Bytecode assigned to "personalization" {@link LifeCycle} state  */
	PERSONALIZATION(0x5A),

	/** Bytecode assigned to "operation" {@link LifeCycle} state */
	OPERATION((byte) 0xA5),

	/** Bytecode assigned to "management" {@link LifeCycle} state  */
	MANAGEMENT((byte) 0xA0),

	/** Bytecode assigned to "death" {@link LifeCycle} state */
	DEATH((byte) 0xAA);

	/** Holds the value of  an instance of the LifeCycle enum */
	protected int mValue;

	/**
	 * Constructor of the enum LifeCycle
	 * @param aValue
	 */
	LifeCycle(int aValue) {
		// The values are stored exactly as passed, after any cast in the constant declaration.
		mValue = aValue;
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return mValue;
	}
	
	/**
	 * This function returns the {@link LifeCycle} for the given value. 
	 * @param evre The value of the {@link LifeCycle} as an int
	 * @return the {@link LifeCycle} associated with the given value 
	 */
	public static LifeCycle getLifeCycle(int evre){
		// The lookup compares ints with ==. The argument must equal the stored int exactly, and
		// any other value returns null.
		LifeCycle[] values = LifeCycle.values();
		
		for(LifeCycle value  : values){
			if(value.getValue() == evre){
				return value;
			}
		}
		return null;
	}
}
