/*
 * Models an elliptic-curve private key with its curve parameters and encodes it as
 * tag-length-value bytes. CreateSDOHeaderList writes an A0 header from SDOHeader fields, and when
 * LengthFlag is false it adds a 7F48 template with the tag and BER length of the private value and
 * of each curve parameter. SDOUpdate wraps one of those parts, value included, for a single tag.
 * Both read the same header, private_ecc and eccParams fields.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;
import norverix.akis.cif.functions.Conversions;

public class ECCKey 
{
	/**
	 * Supplies keyID, name, maxUsageCount, nonRepFlag, len, access and info to
	 * CreateSDOHeaderList. A value of -1 in a numeric field means that entry is left out, except
	 * nonRepFlag, which must be set.
	 */
	public SDOHeader header;
	/**
	 * Private scalar, which the two-argument constructor stores with even length.
	 */
	protected byte[] private_ecc;
	/**
	 * Curve data read through getters by both builders; SDOUpdate reads every parameter before
	 * looking at the tag, so it must be non-null there.
	 */
	protected ECCParams eccParams;
	
	/**
	 * The private value stays null, so CreateSDOHeaderList with LengthFlag false and SDOUpdate
	 * with tag 92 throw until private_ecc is set.
	 */
	public ECCKey()
	{
		header = new SDOHeader();
		private_ecc = null;
		eccParams = new ECCParams();
	}
	
	/**
	 * private_ecc and eccParams must be non-null. An odd-length private value gets one leading
	 * zero byte, and eccParams is rebuilt as a separate ECCParams object from its getter values.
	 */
	public ECCKey(SDOHeader header, byte[] private_ecc, ECCParams eccParams)
	{
		this.header = header;
		
		if((private_ecc.length % 2) != 0)
		{
			this.private_ecc = new byte[private_ecc.length + 1];
			this.private_ecc[0] = 0x00;
			System.arraycopy(private_ecc, 0, this.private_ecc, 1, private_ecc.length);
		}
		else
		{
			this.private_ecc = private_ecc;
		}
		
		this.eccParams = new ECCParams(eccParams.getCharacteristic(), 
									   eccParams.getModulus(),
									   eccParams.getCoefficientA(),
									   eccParams.getCoefficientB(),
									   eccParams.getBasepointX(),
									   eccParams.getBasepointY(),
									   eccParams.getBasepointOrder());
	}
	
	/**
	 * Writes lengths as single bytes and trims the 256-byte buffer at the end. With LengthFlag
	 * true the A0 header carries values; with false the value bytes of name, usage count,
	 * non-repudiation flag, len and info are left out while their tags and lengths stay, and the
	 * access entry takes a fixed shape.
	 */
	public byte[] CreateSDOHeaderList(KeyType keyType, boolean LengthFlag)
	{
		byte[] headerList = new byte[256];
		int i = 0;
		int j;
		int k;
		byte[] temp;

		if(header.access == null)
		{
		    throw new AkisRuntimeException("Invalid parameter");
		}

		if(LengthFlag == false)
		{
			headerList[i++] = (byte)0x4D;
			headerList[i++] = 0x00;
		}

		if(keyType == KeyType.PRIVATE_ECC)
		{
			headerList[i++] = (byte)0xBF;
			headerList[i++] = (byte)0x91;
			headerList[i++] = header.keyID;
			headerList[i++] = 0x00;
			headerList[i++] = (byte)0xA0;
			j = i;
			headerList[i++] = 0x00;
			
			if(header.name != null)
			{
				headerList[i++] = (byte)0x84;
				
				headerList[i++] = (byte)header.name.length;
				if(LengthFlag == true)
				{
					System.arraycopy(header.name, 0, headerList, i, header.name.length);
					i += header.name.length;	
				}
			}
			
			// maxUsageCount and len are written big-endian in two bytes, keeping only the low 16
			// bits; for example 300 becomes 01 2C.
			if(header.maxUsageCount != -1)
			{
				headerList[i++] = (byte)0x9C;
				headerList[i++] = (byte) 0x02;
				if(LengthFlag == true)
				{
					headerList[i++] = (byte)(header.maxUsageCount >> 8);
					headerList[i++] = (byte)(header.maxUsageCount);
				}
			}
			
			// Always true here because the outer check already requires PRIVATE_ECC, so nonRepFlag
			// is mandatory for every header list.
			if(keyType == KeyType.PRIVATE_ECC)
			{
				if(header.nonRepFlag == -1)
				{
				    throw new AkisRuntimeException("Invalid parameter");
				}
				
				headerList[i++] = (byte)0x9E;
				headerList[i++] = (byte) 0x01;
				if(LengthFlag == true)
				{
					headerList[i++] = (byte)(header.nonRepFlag);
				}
			}

			if(header.len != -1)
			{
				headerList[i++] = (byte)0x80;
				headerList[i++] = (byte) 0x02;
				if(LengthFlag == true)
				{
					headerList[i++] = (byte)(header.len >> 8);
					headerList[i++] = (byte)(header.len);
				}
			}
			
			// With LengthFlag true the access encoding is copied with its length. Otherwise the
			// bytes depend on the length of access.toByteArray(): length 5 gives 02, its first
			// byte, 03, and any other length gives 04 CB 03 CC 03.
			headerList[i++] = (byte)0xA1;
			if(LengthFlag == true)
			{
				k = header.access.toByteArray().length;
				headerList[i++] = (byte)k;
				System.arraycopy(header.access.toByteArray(), 0, headerList, i, k);
				i += k;
			}
			else
			{
				if(header.access.toByteArray().length == 5)
				{
					headerList[i++] = (byte)0x02;
					headerList[i++] = header.access.toByteArray()[0];
					headerList[i++] = (byte)0x03;
				}
				else
				{
					headerList[i++] = (byte)0x04;
					headerList[i++] = (byte)0xCB;
					headerList[i++] = (byte)0x03;
					headerList[i++] = (byte)0xCC;
					headerList[i++] = (byte)0x03;
				}
			}

			// info is written last in the A0 block, so the A0 length patched next covers every
			// entry from name through info.
			if(header.info != null)
			{
				headerList[i++] = (byte)0x85;
				headerList[i++] = (byte) header.info.length;
				if(LengthFlag == true)
				{
					System.arraycopy(header.info, 0, headerList, i, header.info.length);
					i += header.info.length;
				}
			}

			headerList[j] = (byte)(i - j - 1);
			
			if(keyType == KeyType.PRIVATE_ECC && LengthFlag == false)
			{
			    // The private value and every curve parameter must be present, and the
			    // characteristic must be 0 or 1, before the template is listed.
			    if((private_ecc == null) || (eccParams == null)
			            || ((eccParams.getCharacteristic() != 0x00) && (eccParams.getCharacteristic() != 0x01))
			            || (eccParams.getModulus() == null) || (eccParams.getCoefficientA() == null)
			            || (eccParams.getCoefficientB() == null) || (eccParams.getBasepointX() == null)
			            || (eccParams.getBasepointY() == null) || (eccParams.getBasepointOrder() == null))
			    {
			        throw new AkisRuntimeException("Invalid parameter");
			    }
			    
	            byte[] modulus = eccParams.getModulus();
	            byte[] coefficientA = eccParams.getCoefficientA();
	            byte[] coefficientB = eccParams.getCoefficientB();
	            byte[] basepointX = eccParams.getBasepointX();
	            byte[] basepointY = eccParams.getBasepointY();
	            byte[] basepointOrder = eccParams.getBasepointOrder();
			    
                headerList[i++] = (byte)0x7F;
                headerList[i++] = 0x48;
                j = i;
                headerList[i++] = (byte)0x00;
                headerList[i++] = (byte)0x92;
	            
                temp = Conversions.GetBerLen(private_ecc.length);
                System.arraycopy(temp, 0, headerList, i, temp.length);
                i += temp.length;
                
                // The characteristic gets C7 with a fixed length of 1 because it is a single byte;
                // every other part gets a BER length from its array size.
                headerList[i++] = (byte)0xC7;
                headerList[i++] = (byte)0x01;
                headerList[i++] = (byte)0x93;
                
                temp = Conversions.GetBerLen(modulus.length);
                System.arraycopy(temp, 0, headerList, i, temp.length);
                i += temp.length;
                
                headerList[i++] = (byte)0x94;
                
                temp = Conversions.GetBerLen(coefficientA.length);
                System.arraycopy(temp, 0, headerList, i, temp.length);
                i += temp.length;
                
                headerList[i++] = (byte)0x95;
                
                temp = Conversions.GetBerLen(coefficientB.length);
                System.arraycopy(temp, 0, headerList, i, temp.length);
                i += temp.length;
                
                headerList[i++] = (byte)0xC3;
                
                temp = Conversions.GetBerLen(basepointX.length);
                System.arraycopy(temp, 0, headerList, i, temp.length);
                i += temp.length;
                
                headerList[i++] = (byte)0xC4;
                
                temp = Conversions.GetBerLen(basepointY.length);
                System.arraycopy(temp, 0, headerList, i, temp.length);
                i += temp.length;
                
                headerList[i++] = (byte)0x97;
                
                temp = Conversions.GetBerLen(basepointOrder.length);
                System.arraycopy(temp, 0, headerList, i, temp.length);
                i += temp.length;
                
                // Example: a 32-byte private value and 32-byte modulus, A, B, X, Y and order give
                // 92 20, C7 01, 93 20, 94 20, 95 20, C3 20, C4 20, 97 20, which is 16 bytes, so
                // the template length byte is 16.
                headerList[j] = (byte)(i - j - 1);
			}
			
			if(LengthFlag == false)
			{
				// Index 1 counts everything after the 4D length byte, and index 5, the BF91
				// length, is that count minus the four bytes BF, 91, key ID and the length byte
				// itself.
				headerList[1] = (byte) (i - 2);
				headerList[5] = (byte) (headerList[1] - 4);
			}
			else
			{
				// Without the wrapper the BF91 length sits at index 3 and covers everything after
				// it.
				headerList[3] = (byte) (i - 4);
			}
			
			byte[] resizedHeaderList = new byte[i];
			System.arraycopy(headerList, 0, resizedHeaderList, 0, i);
			
			return resizedHeaderList;
		}
		else
		{
		    throw new AkisRuntimeException("Invalid parameter");
		}
	}
	
	/**
	 * Builds BF 91 id, a BER length, and a 7F48 template with one component picked by tag: 92
	 * private value, C7 characteristic, 93 modulus, 94 A, 95 B, C3 X, C4 Y, 97 order. The data is
	 * built in its own buffer first because the BER length of the whole template fixes where it
	 * starts in the output.
	 */
	public byte[] SDOUpdate(KeyType keyType, int tag)
	{
		byte[] data = new byte[512];
		byte[] sdo = new byte[512];
		int i = 0;
		int j;
		byte[] temp;
		
	    // Every parameter is fetched up front, so eccParams must be non-null whatever tag is
	    // requested.
	    byte characteristic = eccParams.getCharacteristic();
        byte[] modulus = eccParams.getModulus();
        byte[] coefficientA = eccParams.getCoefficientA();
        byte[] coefficientB = eccParams.getCoefficientB();
        byte[] basepointX = eccParams.getBasepointX();
        byte[] basepointY = eccParams.getBasepointY();
        byte[] basepointOrder = eccParams.getBasepointOrder();

		sdo[0] = (byte)0xBF;
		sdo[2] = header.keyID;
		
		if(keyType == KeyType.PRIVATE_ECC)
		{
		    sdo[1] = (byte)0x91;
		    
		    data[i++] = (byte)0x7F;
		    data[i++] = 0x48;
		    
		    if(tag == 0x92)
		    {
		        // The template length counts the component tag byte, the value's BER length and the value.
		        temp = Conversions.GetBerLen(private_ecc.length + 1 + Conversions.GetBerLen(private_ecc.length).length);
		        System.arraycopy(temp, 0, data, i, temp.length);
		        i += temp.length;

		        data[i++] = (byte)0x92;
		        
		        temp = Conversions.GetBerLen(private_ecc.length);
		        System.arraycopy(temp, 0, data, i, temp.length);
		        i += temp.length;
		        
		        System.arraycopy(private_ecc, 0, data, i, private_ecc.length);
		        i += private_ecc.length;
		    }
		    else if(tag == 0xC7)
		    {
		        // The characteristic template always holds the three bytes C7, 01 and the value,
		        // so its length is the constant 03 and needs no BER calculation.
		        data[i++] = (byte)0x03;
		        data[i++] = (byte)0xC7;
		        data[i++] = (byte)0x01;
		        
		        data[i++] = characteristic;
		    }
		    else if(tag == 0x93)
		    {
		        // Example: a 32-byte modulus gives a template length of 34, so the data is 7F 48
		        // 22 93 20 followed by the 32 bytes, 37 bytes in all.
		        temp = Conversions.GetBerLen(modulus.length + 1 + Conversions.GetBerLen(modulus.length).length);
		        System.arraycopy(temp, 0, data, i, temp.length);
		        i += temp.length;

		        data[i++] = (byte)0x93;
		        
		        temp = Conversions.GetBerLen(modulus.length);
		        System.arraycopy(temp, 0, data, i, temp.length);
		        i += temp.length;
		        
		        System.arraycopy(modulus, 0, data, i, modulus.length);
		        i += modulus.length;
		    }
		    else if(tag == 0x94)
		    {
		        temp = Conversions.GetBerLen(coefficientA.length + 1 + Conversions.GetBerLen(coefficientA.length).length);
		        System.arraycopy(temp, 0, data, i, temp.length);
		        i += temp.length;

		        data[i++] = (byte)0x94;
		        
		        temp = Conversions.GetBerLen(coefficientA.length);
		        System.arraycopy(temp, 0, data, i, temp.length);
		        i += temp.length;
		        
		        System.arraycopy(coefficientA, 0, data, i, coefficientA.length);
		        i += coefficientA.length;
		    }
		    else if(tag == 0x95)
		    {
		        temp = Conversions.GetBerLen(coefficientB.length + 1 + Conversions.GetBerLen(coefficientB.length).length);
		        System.arraycopy(temp, 0, data, i, temp.length);
		        i += temp.length;

		        data[i++] = (byte)0x95;
		        
		        temp = Conversions.GetBerLen(coefficientB.length);
		        System.arraycopy(temp, 0, data, i, temp.length);
		        i += temp.length;
		        
		        System.arraycopy(coefficientB, 0, data, i, coefficientB.length);
		        i += coefficientB.length;
		    }
		    else if(tag == 0xC3)
		    {
		        temp = Conversions.GetBerLen(basepointX.length + 1 + Conversions.GetBerLen(basepointX.length).length);
		        System.arraycopy(temp, 0, data, i, temp.length);
		        i += temp.length;

		        data[i++] = (byte)0xC3;
		        
		        temp = Conversions.GetBerLen(basepointX.length);
		        System.arraycopy(temp, 0, data, i, temp.length);
		        i += temp.length;
		        
		        System.arraycopy(basepointX, 0, data, i, basepointX.length);
		        i += basepointX.length;
		    }
		    else if(tag == 0xC4)
		    {
		        temp = Conversions.GetBerLen(basepointY.length + 1 + Conversions.GetBerLen(basepointY.length).length);
		        System.arraycopy(temp, 0, data, i, temp.length);
		        i += temp.length;

		        data[i++] = (byte)0xC4;
		        
		        temp = Conversions.GetBerLen(basepointY.length);
		        System.arraycopy(temp, 0, data, i, temp.length);
		        i += temp.length;
		        
		        System.arraycopy(basepointY, 0, data, i, basepointY.length);
		        i += basepointY.length;
		    }
		    else if(tag == 0x97)
		    {
		        temp = Conversions.GetBerLen(basepointOrder.length + 1 + Conversions.GetBerLen(basepointOrder.length).length);
		        System.arraycopy(temp, 0, data, i, temp.length);
		        i += temp.length;

		        data[i++] = (byte)0x97;
		        
		        temp = Conversions.GetBerLen(basepointOrder.length);
		        System.arraycopy(temp, 0, data, i, temp.length);
		        i += temp.length;
		        
		        System.arraycopy(basepointOrder, 0, data, i, basepointOrder.length);
		        i += basepointOrder.length;
		    }
		    
		    // The data length goes at index 3, and the data follows right after it. For example,
		    // tag C7 gives 6 data bytes, so the output is BF 91 id 06 followed by those 6 bytes.
		    j = i;
		    temp = Conversions.GetBerLen(j);
		    System.arraycopy(temp, 0, sdo, 3, temp.length);
		    i = 3 + temp.length;
		    
		    System.arraycopy(data, 0, sdo, i, j);

		    byte[] resizedData = new byte[j + i];
		    System.arraycopy(sdo, 0, resizedData, 0, j + i);
		        
		    return resizedData;
		}
		else
		{
		    throw new AkisRuntimeException("Invalid parameter");
		}
	}
}
