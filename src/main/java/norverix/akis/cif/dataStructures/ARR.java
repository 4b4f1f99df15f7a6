/*
 * Wraps access rule bytes by reference: toByteArray hands back the very array that was given, so
 * changes on either side show in both.
 */
package norverix.akis.cif.dataStructures;

/** Holds the access rule bytes of a file or an SDO (the value of tag A1). */
public class ARR {
	/** Raw access rule data */
	protected byte[] arr;

	/**
	 * @param arr Access rule bytes, kept by reference
	 */
	public ARR(byte[] arr) {
		this.arr = arr;
	}

	/**
	 * @return the access rule bytes
	 */
	public byte[] toByteArray() {
		return arr;
	}
}
