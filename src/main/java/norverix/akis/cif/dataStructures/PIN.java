/*
 * Keeps a PIN value, an optional second value named pen, length bounds and an SDOHeader, and turns
 * them into tagged byte sequences or reads lengths back from one. Each builder writes into a fixed
 * scratch buffer, back-fills length bytes once the content is known, then returns a trimmed copy.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;

/** Holds PIN information: PIN data and {@link SDOHeader}. */
public class PIN {
	public SDOHeader header;
	byte minPinLen;
	byte maxPinLen;
	
	byte[] pin;
	byte[] pen;
	
	/**
	 * The default bounds are 4 and 16, and pin stays null, so CreateSDOHeaderList throws while pin
	 * is null.
	 */
	public PIN(){
		header = new SDOHeader();
		minPinLen = 4;
		maxPinLen = 16;
		pin = null;
		pen = null;
	}
	
	/** Constructor with specified {@link SDOHeader} and PIN data. */
	public PIN(SDOHeader header, byte minPinLen, byte maxPinLen, byte[] pin, byte[] pen ){
		this.header = header;
		this.minPinLen=minPinLen;
		this.maxPinLen=maxPinLen;
		
		// A PIN is required and capped at 16 bytes; a pen is optional and capped at 32 bytes. Both
		// arrays are stored as given, and the length bounds are not checked against the PIN.
		if(pin != null && pin.length <= 16 && (pen == null || pen.length <= 32)) {
			this.pin = pin;
			this.pen = pen;
		}
		else {
			throw new AkisRuntimeException("Invalid parameter");
		}
	}

	/** @return SDO header list for the PIN; with op false the value fields are left out */
	public byte[] CreateSDOHeaderList(boolean op){
		int i = 0;
		int index = 0;
		int len = 0;
		// Only the first i bytes of this buffer are returned.
		byte[] headerList = new byte[256];

		if(header.access != null && pin != null) {
			if(header.maxTryCount != -1 && maxPinLen != -1 && minPinLen != -1) {  

				// Create mode puts a two-byte list prefix first. This shifts the template header
				// from offsets 0..3 to 2..5, so the back-fills below use different offsets in each
				// mode.
				if(!op) {		//Create
					headerList[i++] = 77;	//Manage SDO list
					headerList[i++] = 0;
				}

				headerList[i++] = -65;				//SDO Template Tag					
				headerList[i++] = -127;				//SDO Template Tag
				headerList[i++] = header.keyID;		//Key ID
				headerList[i++] = 0;					//Length of SDO template
				headerList[i++] = -96;				//SDO Class
				// index marks the class length byte, which is filled in after all class entries
				// are written.
				index  = i;
				headerList[i++] = 0x00;				//Length of length fields
				if(header.name != null) {
					headerList[i++] = -124;				//SDO Name
					headerList[i++] = (byte) header.name.length;				
					if(op) {
						System.arraycopy(header.name, 0, headerList, i, header.name.length);
						i += header.name.length;
					}
				}
				headerList[i++] = -102;				//MaxTryCount
				headerList[i++] = 1;						
				if(op) {
					headerList[i++] = (byte) header.maxTryCount;	
				}
				if(header.maxUsageCount != -1) {
					headerList[i++] = -100;				//MaxUsageCount
					headerList[i++] = 2;
					if(op) {
						headerList[i++] = (byte) (header.maxUsageCount >> 8);
						headerList[i++] = (byte) header.maxUsageCount;		
					}
				}
				if(header.len != -1) {
					headerList[i++] = -128;				//SDO Length
					headerList[i++] = 2;
					if(op) { 
						headerList[i++] = (byte) (header.len >> 8);
						headerList[i++] = (byte) header.len;			
					}
				}
				headerList[i++] = -95;				//SDO ARR TAG
				if(op) {
					len = header.access.toByteArray().length;
					headerList[i++] = (byte) len;
					
					System.arraycopy(header.access.toByteArray(), 0, headerList, i, len);
					i+=len;
				}
				else {
					// Create mode writes fixed rule bytes instead of the access array. It picks
					// the shorter form only when that array is 5 bytes long.
					if(header.access.toByteArray().length == 5) {
						headerList[i++] = 2;
						headerList[i++] = header.access.toByteArray()[0];
						headerList[i++] = 3;
					}
					else {
						headerList[i++] = 4;
						headerList[i++] = (byte) 0xCB;
						headerList[i++] = 3;
						headerList[i++] = (byte) 0xCC;
						headerList[i++] = 3;
					}
				}
				if(header.berTLVInfo != null) {
					headerList[i++] = -91;			//SHA Seed and Key Info TAG
					headerList[i++] = (byte) header.berTLVInfo.length;
					if(op) {
						System.arraycopy(header.berTLVInfo, 0, headerList, i, header.berTLVInfo.length);		
						i+=header.berTLVInfo.length;
					}
				}
				if(header.info != null) {
					headerList[i++] = -123;			//EF Info TAG
					headerList[i++] = (byte) header.info.length;
					if(op) {
						System.arraycopy(header.info, 0, headerList, i, header.info.length);		
						i+=header.info.length;
					}
				}

				// The class length counts the bytes after its own position; for example, index 6
				// and i 20 give 13.
				headerList[index] = (byte) (i - index - 1);

				if(!op) {
					headerList[i++] = 0x7F;	//Security Domain Object
					headerList[i++] = 0x41;
					index = i;
					headerList[i++] = 0x00;
					headerList[i++] = (byte) 0x80;
					headerList[i++] = 0x01;
					headerList[i++] = (byte) 0x81;
					headerList[i++] = 0x01;
					headerList[i++] = (byte) 0x82;
					headerList[i++] = (byte) pin.length;
					if(pen != null) {
						headerList[i++] = (byte) 0xC0;
						headerList[i++] = (byte) pen.length;
					}

					// For example, if i is 40, offset 1 gets 38. Offset 5 gets 34, the number of
					// bytes after the template header.
					headerList[1] = (byte) (i - 2);
					headerList[5] = (byte) (headerList[1] - 4);
					headerList[index] = (byte) (i - index - 1);
				}
				else {
					// Without the prefix, the template length sits at offset 3 and counts every
					// byte after it.
					headerList[3] = (byte) (i - 4);
				}
				byte[] resizedHeaderList = new byte[i];	
				System.arraycopy(headerList, 0, resizedHeaderList, 0, i);
				return resizedHeaderList;
			}
			else {
				throw new AkisRuntimeException("Invalid parameter");
			}
		}		
		else {
			throw new AkisRuntimeException("Invalid parameter");
		}
	}

	/** @return SDO update data holding the PIN lengths, PIN and PEN */
	public byte[] SDOUpdate(){
		int i = 0;
		byte[] data = new byte[512];
		data[i++] = -65;	//SDO
		data[i++] = -127;
		data[i++] = header.keyID;

		data[i++] = 0;

		data[i++] = 127;
		data[i++] = 65;
		data[i++] = 0;
		data[i++] = -128;
		data[i++] = 1;
		data[i++] = maxPinLen;
		data[i++] = -127;
		data[i++] = 1;
		data[i++] = minPinLen;
		data[i++] = -126;
		data[i++] = (byte) pin.length;
		System.arraycopy(pin, 0, data, i, pin.length);
		i+=pin.length;
		if(pen != null) {
			data[i++] = (byte) 0xC0;
			data[i++] = (byte) pen.length;
			System.arraycopy(pen, 0, data, i, pen.length);	
			i+=pen.length;
		}

		// With a 4-byte PIN and no pen, i ends at 19. That puts 12 at offset 6 and 15 at offset 3.
		data[6] = (byte) (i - 7);
		data[3] = (byte) (i - 4);

		byte[] resizedData = new byte[i];
		System.arraycopy(data, 0, resizedData, 0, i);

		return resizedData;
	}

	public void CreateKeyFromSDO(byte[] sdo) {
		if(sdo[0] != -65 || sdo[1] != -127) {
			throw new AkisRuntimeException("Invalid parameter");
		}

		// Offset 4 holds the first tag after the template header. A class tag there hands the
		// whole array to the header parser.
		int i = 4;
		if(sdo[i] == -96) {
			header.CreateHeaderFromSDO(sdo);
		}
		else {
			if(sdo[i+1] == 65) {
				// This skips the two-byte tag at offsets 4-5 and its length byte. Only the first
				// value byte of each entry is kept, and the maximum entry must come before the
				// minimum one to be read.
				i=i+3;
				// skip tag, length byte and value to reach the next tag
				if(sdo[i] == -128) {
					maxPinLen = sdo[i+2];
					i+=2 + sdo[i+1];
				}
				if(sdo[i] == -127) {
					minPinLen = sdo[i+2];
					i+=2 + sdo[i+1];
				}
			}         
		}
	}

	public static byte[] UpdatePIN( byte pinNo, byte[] newPIN) {
		byte[] updatePINHeader = {-65, -127, pinNo, 0, 127, 65, 0, -126, 0};
		byte[] updatePIN = new byte[updatePINHeader.length + newPIN.length];

		System.arraycopy(updatePINHeader, 0, updatePIN, 0, updatePINHeader.length);
		System.arraycopy(newPIN, 0, updatePIN, updatePINHeader.length, newPIN.length);
		updatePIN[8] = (byte) newPIN.length;

		// For example, a 6-byte PIN yields 15 bytes, with 6 at offset 8, 8 at offset 6 and 11 at
		// offset 3.
		updatePIN[6] = (byte) (newPIN.length + 2);
		updatePIN[3] = (byte) (newPIN.length + 5); 

		return updatePIN;
	}
}
