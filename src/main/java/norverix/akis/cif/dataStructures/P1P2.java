/*
 * Holds a fixed pair of P1 and P2 bytes, read through two getters.
 */
package norverix.akis.cif.dataStructures;

public class P1P2 {
	private byte p1;
	private byte p2;

	public P1P2( byte p1, byte p2){
		this.p1=p1;
		this.p2=p2;
	}
	
	/**@return p1*/
	public byte getp1(){
		return this.p1;
	}
	
	/**@return p2*/
	public byte getp2(){
		return this.p2;
	}
}
