package norverix.akis.cif.dataStructures;

/** Holds the level of a file in an enum. */
public enum FileLevel {
	/** Dedicated Files*/
	DF(0),
	/** Element Files*/
	EF(1);

	/** Holds the value of  an instance of the FileLevel enum */
	protected int mValue;

	/**
	 * Constructor of the enum FileLevel
	 * @param aValue
	 */
	FileLevel(int aValue) {
		// DF is 0 and EF is 1. Only the enum-to-int direction is offered.
		mValue = aValue;
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return mValue;
	}
}
