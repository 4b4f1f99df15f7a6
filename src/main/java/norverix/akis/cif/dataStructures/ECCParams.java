/*
 * Holds the seven parts of an elliptic curve's domain parameters and neither checks nor copies
 * them, so each getter returns the array that was passed in. The empty constructor leaves the
 * arrays null and characteristic zero. Because the fields are protected, only a subclass or a
 * class in this package can fill them afterwards.
 */
package norverix.akis.cif.dataStructures;

/** Holds the domain parameters of an elliptic curve. */
public class ECCParams {
	protected byte characteristic;
	protected byte[] modulus;
	protected byte[] coefficientA;
	protected byte[] coefficientB;
	protected byte[] basepointX;
	protected byte[] basepointY;
	protected byte[] basepointOrder;

	/** Instantiates empty curve parameters */
	public ECCParams() {
	}

	/**
	 * Stores each argument as given, in the same order as the getters; null is accepted for any
	 * array.
	 */
	public ECCParams(byte characteristic, byte[] modulus, byte[] coefficientA, byte[] coefficientB,
			byte[] basepointX, byte[] basepointY, byte[] basepointOrder) {
		this.characteristic = characteristic;
		this.modulus = modulus;
		this.coefficientA = coefficientA;
		this.coefficientB = coefficientB;
		this.basepointX = basepointX;
		this.basepointY = basepointY;
		this.basepointOrder = basepointOrder;
	}

	public byte getCharacteristic() {
		return characteristic;
	}

	public byte[] getModulus() {
		return modulus;
	}

	public byte[] getCoefficientA() {
		return coefficientA;
	}

	public byte[] getCoefficientB() {
		return coefficientB;
	}

	public byte[] getBasepointX() {
		return basepointX;
	}

	public byte[] getBasepointY() {
		return basepointY;
	}

	public byte[] getBasepointOrder() {
		return basepointOrder;
	}
}
