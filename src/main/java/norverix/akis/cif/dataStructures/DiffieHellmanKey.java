/*
 * Models a Diffie-Hellman private key object and converts it to and from tag-length-value byte
 * strings. The constructor pads odd-length arrays to even length. CreateSDOHeaderList and
 * CreateSDOHeaderListv10 build a header list of A0 header fields, and when LengthFlag is false
 * they also list the tags and BER lengths of the key parts inside a 7F48 template. SDOUpdate wraps
 * one key part together with its value, and CreateKeyFromSDO reads a BF-tagged string back into
 * the header, pub or modulus. All of them share the header, prv, pub and modulus fields.
 */
package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;
import norverix.akis.cif.functions.Conversions;

public class DiffieHellmanKey 
{
	/**
	 * Supplies keyID and name to the builders and parses the A0 block in CreateKeyFromSDO; every
	 * method dereferences it, so it must not be null.
	 */
	public SDOHeaderGezgin header;
	/**
	 * Final, so it is set only by a constructor; after the no-argument constructor it stays null,
	 * and the header-list builders then throw when LengthFlag is false.
	 */
	private final byte[] prv;
	private byte[] pub;
	private byte[] modulus;

	/**
	 * Leaves every key part null, so only the LengthFlag true header list works until
	 * CreateKeyFromSDO fills pub or modulus.
	 */
	public DiffieHellmanKey()
	{
	    header = new SDOHeaderGezgin();
	    prv = null;
	    pub = null;
	    modulus = null;
	}
	
	/**
	 * prv and modulus must be non-null because their lengths are read, while pub may be null;
	 * even-length arrays are stored as the same array objects the caller passed.
	 */
	public DiffieHellmanKey(SDOHeaderGezgin header, byte[] prv, byte[] pub, byte[] modulus)
	{
	    this.header = header;
	    
	    // An odd-length array gets one leading zero byte so each stored part has even length; for
	    // example a 127-byte prv becomes 128 bytes, with the original value in bytes 1 to 127.
	    if((prv.length % 2) != 0)
	    {
		this.prv = new byte[prv.length + 1];
		this.prv[0] = 0x00;
		System.arraycopy(prv, 0, this.prv, 1, prv.length);
	    }
	    else
	    {
		this.prv = prv;
	    }
	    
	    if(pub != null)
	    {
		if((pub.length % 2) != 0)
		{
		    this.pub = new byte[pub.length + 1];
		    this.pub[0] = 0x00;
		    System.arraycopy(pub, 0, this.pub, 1, pub.length);
		}
		else
		{
		    this.pub = pub;
		}
	    }
	    else
	    {
		this.pub = null;
	    }
	    
	    if((modulus.length % 2) != 0)
	    {
		this.modulus = new byte[modulus.length + 1];
		this.modulus[0] = 0x00;
		System.arraycopy(modulus, 0, this.modulus, 1, modulus.length);
	    }
	    else
	    {
		this.modulus = modulus;
	    }
	}
	
	/**
	 * Lengths are written as single bytes by casting, and the 256-byte scratch buffer is trimmed
	 * to the bytes used. With LengthFlag true only the A0 header and its name value are emitted;
	 * with false the name value is dropped, its length byte stays, and a 7F48 template of key-part
	 * tags and BER lengths follows.
	 */
	public byte[] CreateSDOHeaderList(KeyType keyType, boolean LengthFlag)
	{
	    byte[] headerList = new byte[256];
	    int i = 0;
	    int j;
	    byte[] temp;
	    
	    if((header.effectiveDate != null) && (header.effectiveDate.length != 6))
	    {
		throw new AkisRuntimeException("Invalid parameter");
	    }
	    
	    if((header.expirationDate != null) && (header.expirationDate.length != 6))
	    {
		throw new AkisRuntimeException("Invalid parameter");
	    }
	    
	    // 4D and a placeholder length open an outer wrapper whose length is patched once the total
	    // size is known.
	    if(LengthFlag == false)
	    {
		headerList[i++] = (byte)0x4D;
		headerList[i++] = 0x00;
	    }

	    if(keyType == KeyType.PRIVATE_DH)
	    {
	        headerList[i++] = (byte)0xBF;
	        headerList[i++] = (byte)0x92;
	        headerList[i++] = header.keyID;
	        headerList[i++] = 0x00;
	        headerList[i++] = (byte)0xA0;
	        // j remembers where the A0 length goes so it can be patched after the optional name is
	        // written.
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
	        
	        // Example with LengthFlag true and a 3-byte name: BF 92 id 00 A0 00 84 03 n n n leaves
	        // i at 11 and j at 5, so the A0 length becomes 5.
	        headerList[j] = (byte)(i - j - 1);
	        
	        if(keyType == KeyType.PRIVATE_DH && LengthFlag == false)
	        {
	            if(prv == null || modulus == null)
	            {
	                throw new AkisRuntimeException("Invalid parameter");
	            }


	            headerList[i++] = (byte)0x7F;
	            headerList[i++] = (byte)0x48;
	            j = i;
	            headerList[i++] = (byte)0x00;
	            headerList[i++] = (byte)0x85;
	            
	            // Only tags and lengths of the key parts are listed here; the value bytes are not
	            // copied, and SDOUpdate is the method that writes them.
	            temp = Conversions.GetBerLen(prv.length);
	            System.arraycopy(temp, 0, headerList, i, temp.length);
	            i += temp.length;
	            
	            if(pub != null)
	            {
	                headerList[i++] = (byte)0x84;
	                
	                temp = Conversions.GetBerLen(pub.length);
	                System.arraycopy(temp, 0, headerList, i, temp.length);
	                i += temp.length;
	            }
	            
	            headerList[i++] = (byte)0x81;
	            
	            temp = Conversions.GetBerLen(modulus.length);
	            System.arraycopy(temp, 0, headerList, i, temp.length);
	            i += temp.length;
	            
	            // Example: a 128-byte prv and modulus with no pub give 85 81 80 and 81 81 80, so
	            // with the template's length byte at index 12 and i at 19, the length becomes 6.
	            headerList[j] = (byte)(i - j - 1);
	        }
	        
	        if(LengthFlag == false)
	        {
	            // Index 1 counts everything after 4D and its length byte, and index 5, the BF92
	            // length, subtracts the four bytes BF, 92, id and that length byte. In the example
	            // above with a 3-byte name, i ends at 19, so index 1 is 17 and index 5 is 13.
	            headerList[1] = (byte) (i - 2);
	            headerList[5] = (byte) (headerList[1] - 4);
	        }
	        else
	        {
	            // Without the 4D prefix the BF92 length byte is at index 3 and covers everything
	            // after it; the 11-byte example above gets 7.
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
	 * Same layout as CreateSDOHeaderList, except that the 7F48 template ends with two fixed
	 * entries, 82 01 and 83 01, which add four to the template length and to both outer lengths.
	 */
	public byte[] CreateSDOHeaderListv10(KeyType keyType, boolean LengthFlag)
	{
	    byte[] headerList = new byte[256];
	    int i = 0;
	    int j = 0;
	    byte[] temp;

	    if((header.effectiveDate != null) && (header.effectiveDate.length != 6))
	    {
	        throw new AkisRuntimeException("Invalid parameter");
	    }
	    
	    if((header.expirationDate != null) && (header.expirationDate.length != 6))
	    {
	        throw new AkisRuntimeException("Invalid parameter");
	    }
	    
	    if(LengthFlag == false)
	    {
	        headerList[i++] = (byte)0x4D;
	        headerList[i++] = 0x00;
	    }

	    if(keyType == KeyType.PRIVATE_DH)
	    {
	        headerList[i++] = (byte)0xBF;
	        headerList[i++] = (byte)0x92;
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
	        
	        headerList[j] = (byte)(i - j - 1);
	        
	        if(keyType == KeyType.PRIVATE_DH && LengthFlag == false)
	        {
	            if(prv == null || modulus == null)
	            {
	                throw new AkisRuntimeException("Invalid parameter");
	            }


	            headerList[i++] = (byte)0x7F;
	            headerList[i++] = (byte)0x48;
	            j = i;
	            headerList[i++] = (byte)0x00;
	            headerList[i++] = (byte)0x85;
	            
	            temp = Conversions.GetBerLen(prv.length);
	            System.arraycopy(temp, 0, headerList, i, temp.length);
	            i += temp.length;
	            
	            if(pub != null)
	            {
	                headerList[i++] = (byte)0x84;
	                
	                temp = Conversions.GetBerLen(pub.length);
	                System.arraycopy(temp, 0, headerList, i, temp.length);
	                i += temp.length;
	            }
	            
	            headerList[i++] = (byte)0x81;
	            
	            temp = Conversions.GetBerLen(modulus.length);
	            System.arraycopy(temp, 0, headerList, i, temp.length);
	            i += temp.length;
	            
	            headerList[i++] = (byte)0x82;
	            headerList[i++] = 0x01;

	            headerList[i++] = (byte)0x83;
	            headerList[i++] = 0x01;
	            
	            headerList[j] = (byte)(i - j - 1);
	        }
	        
	        if(LengthFlag == false)
	        {
	            headerList[1] = (byte) (i - 2);
	            headerList[5] = (byte) (headerList[1] - 4);
	        }
	        else
	        {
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
	 * Builds BF 92 id, a BER length, then a 7F48 template holding one key part chosen by tag: 84
	 * for pub (only when pub is set), 85 for prv, 81 for modulus. The data goes into its own
	 * buffer first because the BER length of the whole template decides where the data starts in
	 * the output.
	 */
	public byte[] SDOUpdate(KeyType keyType, int tag)
	{
	    byte[] data = new byte[512];
	    byte[] sdo = new byte[512];
	    int i = 0;
	    int j;
	    byte[] temp;
	    
	    sdo[0] = (byte)0xBF;
	    sdo[2] = header.keyID;
	    
	    if(keyType == KeyType.PRIVATE_DH)
	    {
	        sdo[1] = (byte)0x92;
	        
	        data[i++] = (byte)0x7F;
	        data[i++] = (byte)0x48;
	        
	        if((tag == 0x84) && (pub != null))
	        {
	            // The template length counts the component tag byte, the value's BER length and the
	            // value. For example, a 64-byte value gives 66, and a 128-byte value gives 131.
	            temp = Conversions.GetBerLen(pub.length + 1 + Conversions.GetBerLen(pub.length).length);
	            System.arraycopy(temp, 0, data, i, temp.length);
	            i += temp.length;
	            
	            data[i++] = (byte)0x84;
	            
	            temp = Conversions.GetBerLen(pub.length);
	            System.arraycopy(temp, 0, data, i, temp.length);
	            i += temp.length;
	            
	            System.arraycopy(pub, 0, data, i, pub.length);
	            i += pub.length;
	        }
	        else if(tag == 0x85)
	        {
	            temp = Conversions.GetBerLen(prv.length + 1 + Conversions.GetBerLen(prv.length).length);
	            System.arraycopy(temp, 0, data, i, temp.length);
	            i += temp.length;
	            
	            data[i++] = (byte)0x85;
	            
	            temp = Conversions.GetBerLen(prv.length);
	            System.arraycopy(temp, 0, data, i, temp.length);
	            i += temp.length;
	            
	            System.arraycopy(prv, 0, data, i, prv.length);
	            i += prv.length;
	        }
	        else if(tag == 0x81)
	        {
	            temp = Conversions.GetBerLen(modulus.length + 1 + Conversions.GetBerLen(modulus.length).length);
	            System.arraycopy(temp, 0, data, i, temp.length);
	            i += temp.length;
	            
	            data[i++] = (byte)0x81;
	            
	            temp = Conversions.GetBerLen(modulus.length);
	            System.arraycopy(temp, 0, data, i, temp.length);
	            i += temp.length;
	            
	            System.arraycopy(modulus, 0, data, i, modulus.length);
	            i += modulus.length;
	        }
	        
	        // Example: a 64-byte prv gives data 7F 48 42 85 40 plus the 64 value bytes, 69 bytes
	        // in all; that count is BER-encoded at index 3 and the data is copied right after it.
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
	
	/**
	 * Accepts only strings starting with BF followed by 92 or A2. After the outer length, it hands
	 * the whole array to the header parser when A0 follows; when the next byte is 49 instead, it
	 * skips that two-byte tag and its length and reads one 84 or 81 component.
	 */
	public void CreateKeyFromSDO(byte[] sdo)
	{
	    int i;
	    int len;
	    
	    if(sdo[0] != (byte)0xBF || (sdo[1] != (byte)0x92 && sdo[1] != (byte)0xA2))
	    {
	        throw new AkisRuntimeException("Invalid parameter");
	    }
	    
	    // number of bytes taken by the BER length field
	    len = (sdo[3] < 0) ? (sdo[3] & 0x7F) + 1 : 1;
	    // i now points at the first content byte; for example, an outer length of 81 90 makes len
	    // 2 and i 5.
	    i = 3 + len;
	    
	    if(sdo[i] == (byte)0xA0)
	    {
	        header.CreateHeaderFromSDO(sdo);
	    }
	    else if(sdo[i + 1] == (byte)0x49)
	    {
	        // Same length-field size rule, applied to the template length at i + 2; i then moves
	        // past the two tag bytes and that field.
	        len = (sdo[i + 2] < 0) ? (sdo[i + 2] & 0x7F) + 1 : 1;
	        i += len + 2;
	        
	        if(sdo[i] == (byte)0x84)
	        {
	            len = (sdo[i + 1] < 0) ? (sdo[i + 1] & 0x7F) + 1 : 1;
	            i += len + 1;
	            
	            // The value is every remaining byte up to the end of sdo, so the component must be
	            // the last thing in the array; its own length field is skipped, not checked, and
	            // no padding byte is added.
	            pub = new byte[sdo.length - i];
	            System.arraycopy(sdo, i, this.pub, 0, pub.length);
	        }
	        else if(sdo[i] == (byte)0x81)
	        {
	            len = (sdo[i + 1] < 0) ? (sdo[i + 1] & 0x7F) + 1 : 1;
	            i += len + 1;
	            
	            // Same rule as for pub: modulus receives all bytes after its length field.
	            modulus = new byte[sdo.length - i];
	            System.arraycopy(sdo, i, modulus, 0, modulus.length);
	        }
	    }
	}
}
