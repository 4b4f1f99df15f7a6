/*
 * Maps each card version constant to an int code and back. The codes listed are all distinct, so
 * each code leads back to exactly one constant.
 */
package norverix.akis.cif.dataStructures;

/**
 * Holds the card versions in an enum. Each value is the number that
 * CIFFactory.resolveVersionFromATR reads from the ATR for that version.
 */
public enum Version {
	V10_UEKAE(0x1012),
	V11_UEKAE_INF(0x1101),
	V12_UEKAE_INF(0x1201),
	V12_UEKAE_NXP(0x1202),
	V12_UEKAE_UKiS(0x1203),
	V121_UEKAE_INF(0x1211),
	V121_UEKAE_NXP(0x1212),
	V121_UEKAE_UKiS(0x1213),
	V121_UEKAE_UKiS_SMIC(0x1214),
	V121_UEKAE_UKIS_HHNEC(0x1215),
	V122_UEKAE_INF(0x2012),
	V122_UEKAE_NXP(0x1222),
	V122_UEKAE_UKiS_SMIC(0x1224),
	V122_UEKAE_UKiS_HHNEC(0x1225),
	V13_UEKAE_INF(0x2013),
	V14_UEKAE_INF(0x2141),
	V14_UEKAE_NXP(0x2142),
	V2_UEKAE_INF(0x2001),
	V2_UEKAE_NXP(0x2002),
	V21_UEKAE_INF(0x2011),
	V21_UEKAE_NXP(0x2112),
	V22_UEKAE_INF(0x2021),
	V22_UEKAE_NXP(0x2422),
	V22_UEKAE_UKIS_SMIC(0x2424),
	V22_UEKAE_UKIS_HHNEC(0x2425),
	V25_UEKAE_INF(0x1413),
	V25_UEKAE_NXP(0x2512),
	V26_UEKAE_INF(0x1412),
	V26_UEKAE_NXP(0x2612),
	GEZGIN_V01_UEKAE_NXP(0x0132),
	GEZGIN_V10_UEKAE_INF(0x1031),
	GEZGIN_V10_UEKAE_NXP(0x1032),
	GEZGIN_V11_UEKAE_INF(0x1131),
	GEZGIN_V11_UEKAE_NXP(0x1132);

	/** Holds the value of  an instance of the Version enum */
	protected int mValue;

	/**
	 * Constructor of the enum Version
	 * @param aValue
	 */
	Version(int aValue) {
		// The code is fixed per constant and never changes after construction.
		mValue = aValue;
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return mValue;
	}

	/**
	 * This function returns the {@link Version} for the given value. 
	 * @param version The value of the {@link Version} as an int
	 * @return the {@link Version} associated with the given value, or null
	 */
	public static Version getVersion(int version) {
		Version[] values = Version.values();

		// Scans the 34 constants in declaration order, and the first one with an equal value wins.
		for(Version value : values) {
			if(value.getValue() == version) {
				return value;
			}
		}
		// An unknown code gives null rather than an exception, so callers must check the result.
		return null;
	}
}
