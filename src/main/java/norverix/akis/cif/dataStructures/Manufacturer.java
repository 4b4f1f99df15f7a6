package norverix.akis.cif.dataStructures;

/** Holds the manufacturers of the chips in an enum. */
public enum Manufacturer {
	/** Name of the "NXP" {@link Manufacturer} */
	NXP("NXP"),
	
	/** Name of the "INF" {@link Manufacturer} */
	INF("INF"),

	/** Name of the "YITAL" {@link Manufacturer} */
	YITAL("YITAL"),
	
	/** Name of the "HHNEC" {@link Manufacturer} */
	HHNEC("HHNEC"),

	/** Name of the "SMIC" {@link Manufacturer} */
	SMIC("SMIC");

	/** Holds the value of  an instance of the Manufacturer enum */
	protected String mValue;

	/**
	 * Constructor of the enum Manufacturer
	 * @param aValue
	 */
	Manufacturer(String aValue) {
		mValue = aValue;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return mValue;
	}
	
	/**
	 * This function returns the {@link Manufacturer} of a {@link Version}. 
	 * @param vers The {@link Version} whose name contains the manufacturer
	 * @return the {@link Manufacturer} associated with the given value 
	 */
	public static Manufacturer getManufacturer(Version vers) {
		Manufacturer[] values = Manufacturer.values();
		
		for(Manufacturer value : values) {
			// The match is a substring test against the Version constant name, and the first
			// listed manufacturer found wins. No match returns null, and a null Version throws
			// NullPointerException.
			if(vers.name().contains(value.getValue())) {
				return value;
			}
		}
		
		return null;
	}
}
