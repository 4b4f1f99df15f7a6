package norverix.akis.cif.commands;

import java.math.BigInteger;
import java.util.Arrays;

import javax.smartcardio.ATR;

import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.UnrecognizedCardException;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * 
 * Helps to create a AkisCIF instance for the smartcard in use.   
 *
 */
public class CIFFactory {
	
	/**
	 * Hex text of the whole V1.0 ATR, compared with the hex text of the ATR that
	 * resolveVersionFromATR receives.
	 */
	protected static String V10_ATR = "3BBA11008131FE4D55454B41452056312E30AE";
	
	static {
		// Runs once, when this class is first loaded, and prints this line to standard output each
		// time that happens.
		System.out.println("Set property");
		// Disable automatic GET RESPONSE handling of the PC/SC provider
		System.setProperty( "sun.security.smartcardio.t0GetResponse", "false" );
		// Both T=0 and T=1 are covered, so status words that ask for GET RESPONSE reach the
		// command layer as they are, whichever protocol the card uses.
		System.setProperty( "sun.security.smartcardio.t1GetResponse", "false" );
	}
	
	/**
	 * Creates a Akis smartcard command (CIF) instance according to 
	 * the ATR in the CommandTransmitter instance. 
	 * 
	 * Detection of the card depends heavily on the historical bytes in ATR.
	 * It is assumed that there is always a historical byte. 
	 * Currently works with Akis versions 1.0, 1.2, 1.22, 1.4, 2.0, 2.2, 2.5,
	 * and Gezgin versions V1.0 and V1.1.
	 * 
	 * @param cc
	 * 			The card command transmitter instance from where the ATR is 
	 * 			read.
	 * @return
	 * 			Return the specific AkisCIF instance.
	 * 
	 * @throws AkisCardException
	 * 			Throws AkisCardException if the card can not be handled.
	 * @throws UnrecognizedCardException
	 * 			Throws UnrecognizedCardException if card can not be recognized 
	 * 			according to ATR.
	 */
	public static AbstractAkisCommands getAkisCIFInstance(ICommandTransmitter cc) throws AkisCardException {
		
		// An ATR with too few historical bytes for the tests below ends in
		// UnrecognizedCardException from resolveVersionFromATR.
		ATR atr = cc.atr();
		
		byte[] historicalBytes = atr.getHistoricalBytes();
		
		// The version must be resolved first: the Gezgin test needs both 0x47 at historical byte 2
		// and one of the Gezgin versions.
		Version mCardVersion = resolveVersionFromATR(
				atr.getBytes(), historicalBytes);
		
		//Gezginlerin ATR'leridir
		if(historicalBytes[2] == 0x47 &&
			(mCardVersion == Version.GEZGIN_V10_UEKAE_INF ||
			mCardVersion == Version.GEZGIN_V10_UEKAE_NXP ||
			mCardVersion == Version.GEZGIN_V01_UEKAE_NXP ||
			mCardVersion == Version.GEZGIN_V11_UEKAE_NXP ||
			mCardVersion == Version.GEZGIN_V11_UEKAE_INF))
			return new CommandsGezgin10(cc, mCardVersion);
		
		// Checked only after the Gezgin test. V2.5 and V2.6 versions both get CommandsV25, and any
		// version not listed here ends in UnrecognizedCardException.
		if(mCardVersion == Version.V10_UEKAE) 			//AKISKART V1.0
			return new CommandsV10(cc, mCardVersion);
		
		//AKISKART V1.1
		else if(mCardVersion == Version.V11_UEKAE_INF ||
			//AKISKART V1.2
			mCardVersion == Version.V12_UEKAE_INF ||
			mCardVersion == Version.V12_UEKAE_NXP ||
			//AKISKART V1.21
			mCardVersion == Version.V121_UEKAE_INF ||
			mCardVersion == Version.V121_UEKAE_NXP ||
			//AKISKART V1.22
			mCardVersion == Version.V122_UEKAE_INF ||
			mCardVersion == Version.V122_UEKAE_NXP ||
			mCardVersion == Version.V122_UEKAE_UKiS_SMIC ||
			mCardVersion == Version.V122_UEKAE_UKiS_HHNEC ||
			//AKISKART V1.2 UKiS
			mCardVersion == Version.V12_UEKAE_UKiS ||
			//AKISKART V1.21 UKiS, SMIC ve HHNEC
			mCardVersion == Version.V121_UEKAE_UKiS ||
			mCardVersion == Version.V121_UEKAE_UKiS_SMIC ||
			mCardVersion == Version.V121_UEKAE_UKIS_HHNEC || 
			//AKISKART V1.3
			mCardVersion == Version.V13_UEKAE_INF )
			return new CommandsV11(cc, mCardVersion);
		
		else if(	//AKISKART V1.4 
				mCardVersion == Version.V14_UEKAE_NXP ||
				mCardVersion == Version.V14_UEKAE_INF )
			return new CommandsV14(cc, mCardVersion);
		
		else if(	//AKISKART V2.0
				mCardVersion == Version.V2_UEKAE_NXP ||
				mCardVersion == Version.V2_UEKAE_INF ||
				mCardVersion == Version.V21_UEKAE_NXP ||
				mCardVersion == Version.V21_UEKAE_INF ||
				//AKISKART V2.2 - 1.0
				mCardVersion == Version.V22_UEKAE_NXP ||
				mCardVersion == Version.V22_UEKAE_INF ||
				//AKISKART V2.2 - 2.0
				mCardVersion == Version.V22_UEKAE_UKIS_HHNEC ||
				mCardVersion == Version.V22_UEKAE_UKIS_SMIC )
			return new CommandsV20(cc, mCardVersion);
		
		else if(	//AKISKART V2.5
				mCardVersion == Version.V25_UEKAE_NXP ||
				mCardVersion == Version.V25_UEKAE_INF ) 
			return new CommandsV25(cc, mCardVersion);
		
		else if(	//AKISKART V2.6
				mCardVersion == Version.V26_UEKAE_NXP ||
				mCardVersion == Version.V26_UEKAE_INF )
			return new CommandsV25(cc, mCardVersion);
		else
			throw new UnrecognizedCardException();
		
	}

	/**
	 * 
	 * Resolves the true version of the smart card according to the ATR. 
	 * 
	 * @param atr
	 * 			@see javax.smartcardio.ATR
	 * @param historicalBytes
	 * 			@see javax.smartcardio.ATR
	 * @return
	 * 			Returns the version found.
	 * 
	 * @throws UnrecognizedCardException
	 * 			Throws UnrecognizedCardException if card can not be recognized 
	 * 			according to ATR.
	 */
	public static Version resolveVersionFromATR(byte[] atr, byte[] historicalBytes)
			throws UnrecognizedCardException {

		// Five-byte marker, compared at historical offset 0 in the first branch and at offset 2 in
		// the last one.
		byte[] akis = {0x55,0x45,0x4B,0x41,0x45};
		// The two bytes are read big-endian as the version number. If no branch below matches,
		// both stay zero and that value goes to Version.getVersion unchanged.
		byte[] versionBytes = new byte[2];
		
		// A Gezgin card is read from historical bytes 2 to 5, any other card from the first nine.
		if(historicalBytes.length < 3 || historicalBytes.length < (historicalBytes[2] == 0x47 ? 6 : 9))
			throw new UnrecognizedCardException();
		
		//Vnn UEKAE kartlar
		if(Arrays.equals(akis, Arrays.copyOfRange(historicalBytes, 0, 5))){
			if(V10_ATR.equals(Conversions.hexBytetoHexString(atr))){
				// Only the V1.0 ATR is known with the marker at offset 0: {0x10, 0x12} gives
				// 0x1012 = 4114.
				versionBytes[0] = 0x10;
				versionBytes[1] = 0x12;
			}
			else
				throw new UnrecognizedCardException();
		}
		//Gezgin karti
		else if(historicalBytes[2] == 0x47){
			// Keeps the high nibble of byte 4 and fills the low nibble with its low three bits
			// shifted up, plus the top bit of byte 5. The sum is at most 15, so the "+" never
			// carries into the high nibble. Example: 0x13 and 0x80 give 0x10 | (6 + 1) = 0x17. Bit
			// 3 of byte 4 is dropped.
			versionBytes[0]= (byte) (
				(historicalBytes[4] & 0xF0) |
				(((historicalBytes[4] & 0x07) << 1) + ((historicalBytes[5] >> 7) & 0x01))
			);
			// Low six bits of byte 3 with 0x30 set, e.g. 0xC2 gives 0x32.
			versionBytes[1]= (byte) (
					(historicalBytes[3] & 0x3F) | 0x30);
		} 
		//v1.2.2 UEKAE INF
		else if(	(historicalBytes[7] == 0x20) && (historicalBytes[8] == 0x12)) {
			// These exact matches on bytes 7 and 8 are tried before the byte-5 tests below.
			versionBytes[0] = historicalBytes[7];
			versionBytes[1] = historicalBytes[8];
		}
		//v1.3.2 UEKAE INF
		else if(	(historicalBytes[7] == 0x20) && (historicalBytes[8] == 0x13)) {
			versionBytes[0] = historicalBytes[7];
			versionBytes[1] = historicalBytes[8];
		} 
		
		else if(historicalBytes[5] == 0x20) {
			//v2.0.2 - v2.1.1 INF - 2.1.1.3 UEKAE NXP
			//v2.2.1 UEKAE INF
			if(historicalBytes[4] == 0x20) {
				// Example: byte 6 = 0x52 gives {0x20, 0x12}, which is version 0x2012.
				versionBytes[0] = historicalBytes[5];
				versionBytes[1] = (byte) (historicalBytes[6] & 0x3F);
			} else {
				//v2.0.1 UEKAE INF
				//v2.1.1.1 - v2.1.1.2 UEKAE NXP - v2.1.3 UEKAE INF
				//v1.4.0 - v2.1.1 INF - UEKAE NXP v2.1.1.3
				versionBytes[0] = (byte) (
						(historicalBytes[5] & 0xF0) |
						(((historicalBytes[5] & 0x07) << 1) +
						((historicalBytes[6] >> 7) & 0x01))
				);

				// Byte 4 is taken unmasked here, unlike the next branch, which masks it with 0x3F.
				// Since byte 5 is exactly 0x20, the high byte can only be 0x20 or 0x21.
				versionBytes[1] = historicalBytes[4];
			}
		}
		else if((historicalBytes[5] & 0xF0) == 0x20) {
			//v2.1.2 - v2.2.3 UEKAE NXP - v2.3.3 UEKAE INF, SMIC and HHNEC
			versionBytes[0] = (byte) (
					(historicalBytes[5] & 0xF0) |
					(((historicalBytes[5] & 0x07) << 1) +
					((historicalBytes[6] >> 7) & 0x01))
			);
			// This branch only sees a byte 5 with high nibble 2 other than 0x20 itself. Example:
			// byte 5 = 0x22, byte 6 = 0x80, byte 4 = 0x53 give {0x25, 0x13}.
			versionBytes[1] = (byte) (historicalBytes[4] & 0x3F);
		}
		//v2.5.0.9 UEKAE INF
		else if(  (atr[9] == 0x14) && (atr[10] == 0x13) ) {
			// Indexes the full ATR, not the historical bytes, so the ATR needs at least 11 bytes.
			// These two branches differ only in atr[10] and give 0x1413 or 0x1412.
			versionBytes[0] = atr[9];
			versionBytes[1] = atr[10];
		} 
		//v2.6.0.2 UEKAE INF
		else if(  (atr[9] == 0x14) && (atr[10] == 0x12) ) {
			versionBytes[0] = atr[9];
			versionBytes[1] = atr[10];
		} 
		//v2.5.0.9 UEKAE INF
		else if(historicalBytes[0] == 0x00 ||  historicalBytes[0] == (byte)0x80){
			// Here the marker is expected at offsets 2 to 6. A first byte other than 0x00 or 0x80
			// falls through with the zero version.
			if(Arrays.equals(akis, Arrays.copyOfRange(historicalBytes, 2, 7))){
				versionBytes[0] = historicalBytes[7];
				versionBytes[1] = historicalBytes[8];
			}	
			else
				throw new UnrecognizedCardException();
		} 
		
		// BigInteger reads the bytes as signed two's complement, so a high byte of 0x80 or more
		// gives a negative number, e.g. {0x80, 0x00} gives -32768.
		return Version.getVersion(new BigInteger(versionBytes).intValue());
	}
}
