package norverix.akis.cif.functions;

/**
 * <h1>Description</h1>
 * <p>TLV parser tool</p>
 *
 */
public class TLVParser {
	/**
	 * <p>Parse TLV</p>
	 *
	 * @param TLVData data to be parsed
	 * @param tag tag in TLV
	 * @return value of tag
	 */
	public static byte[] getTagData(byte[] TLVData, byte tag){
		byte[] tagData = null;

		int len = TLVData.length;
		int tagStart = 0;

		int dataLen = 0;
		while (len > 0) {
			if(tagStart + 1 >= TLVData.length){
				break;
			}
			// Tags and lengths are single bytes; the length is read unsigned, so 0x81 means 129.
			dataLen = TLVData[tagStart + 1] & 0xFF;
			if(TLVData[tagStart] == tag){
				// A zero length or a value running past the array end returns null.
				if(dataLen > 0 && dataLen <= TLVData.length - (tagStart + 2)){
					tagData = new byte[dataLen];
					System.arraycopy(TLVData, (tagStart+2), tagData, 0, tagData.length);
				}
				break;
			}else{
				len -= (2 + dataLen);
				tagStart += (2 + dataLen);
			}
			if(tagStart >= TLVData.length || tagStart < 0){
				break;
			}
		}
		return tagData;
	}

}
