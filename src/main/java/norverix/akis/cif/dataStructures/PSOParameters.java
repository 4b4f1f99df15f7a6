package norverix.akis.cif.dataStructures;

/** Holds the P1-P2 parameters for PSO commands. */
public class PSOParameters {
	/**
	 * Every pair stays null until assigned, and nothing checks the assignments.
	 */
	public P1P2 cds = null;
	public P1P2 vds = null;
	public P1P2 enc = null;
	public P1P2 dec = null;
	public P1P2 ccc = null;
	public P1P2 vcc = null;
	public P1P2 hash = null;
	public P1P2 cer = null;
}
