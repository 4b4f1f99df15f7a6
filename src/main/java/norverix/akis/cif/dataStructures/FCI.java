package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;
import norverix.akis.cif.functions.TLVParser;

/** Holds the File Control Information. */
public class FCI{
	/** Raw File Control Information data */
	protected byte[] fileProperties;
	/** Holds the file length in bytes */
	protected int fileLength = -1;
	/** Holds the File Descriptor Byte of a file */
	protected byte[] FDB = null;
	/** Holds the File Identifier of a file */
	protected byte[] FID = null;
	/** Holds the Dedicated File Name of a directory */
	protected byte[] DFName = null;
	/** Holds the File Control Information File Identifier of a file */
	protected byte[] FCI_FID = null;
	/** Holds the Short File Identifier of a file */
	public byte SFI = 0;
	/** Holds information of a file's access rules*/
	protected ARR ARR = null;
	/**
	 * Constants for TLV encoded FCI structure
	 */
	public static byte FCI_6F = (byte)0x6F;
	/**
	 * FCI(byte[]) and setFCI look for a 0x6F template first and use 0x62 only when no 6F is found,
	 * so data holding both is read from the 6F contents. Both constants are static but not final,
	 * so assigning one changes the lookup for every instance.
	 */
	public static byte FCP_62 = 0x62;


	/**
	 * Instantiates a new empty File Control Information object
	 */
	public FCI() {
		// Until setFCI is given data, fileLength stays -1, SFI stays 0, and the arrays and ARR
		// stay null.
		this.fileProperties = null;
	}

	/**
	 * Instantiates a new File Control Information object using provided data
	 * @param TLVData Raw TLV encoded FCI data
	 */
	public FCI(byte[] TLVData) {
		// Null or empty input leaves every field at its default.
		if(TLVData != null && TLVData.length > 0) {
			// fileProperties keeps only the template's value field, so every tag lookup below
			// searches inside that field.
			this.fileProperties = TLVParser.getTagData(TLVData, FCI_6F);

			if(fileProperties == null)
				fileProperties = TLVParser.getTagData(TLVData, FCP_62);

			if(fileProperties != null) {
				byte[] value = TLVParser.getTagData(fileProperties, FCITags.EFLength_80);
				// Tag 80 is read as a big-endian 16-bit length. For example, 01 00 gives 256. Only
				// the first two value bytes are used, and at least two must be present.
				if(value != null)
					fileLength = ((value[0] & 0xFF) << 8) + (value[1] & 0xFF);

				// These four fields are reassigned on every parse, even when their tag is absent
				// from the data.
				FDB = TLVParser.getTagData(fileProperties, FCITags.FDB_82);
				FID = TLVParser.getTagData(fileProperties, FCITags.FID_83);
				DFName = TLVParser.getTagData(fileProperties, FCITags.DFName_84);
				FCI_FID = TLVParser.getTagData(fileProperties, FCITags.FCI_FID_87);

				byte[] data = TLVParser.getTagData(fileProperties, FCITags.SFI_88);
				// The SFI sits in the upper five bits of the tag 88 byte, so 0x28 gives 5. The
				// mask drops the sign bits that the shift copies from a negative byte, so 0xF8
				// gives 31.
				if(data != null)
					SFI = (byte) ((data[0] >> 3) & 0x1F);

				// The value of the A1 template is handed to ARR, and decoding it is left to ARR.
				data = TLVParser.getTagData(fileProperties, FCITags.ARR_A1);
				if(data != null)
					ARR = new ARR(data);
			}
		}
	}
	
	/**
	 * Instantiates a new File Control Information object using provided data
	 * @param fileLen Length of a file
	 * @param FDB File descriptor byte 
	 * @param FID File Identifier
	 * @param DFName Dedicated File Name
	 * @param FCI_FID File Identifier for the EF containing FCI
	 * @param SFI Short File Identifier
	 * @param ARR File's Access Rules
	 */
	public FCI(int fileLen, FDB FDB, byte[] FID, byte[] DFName, byte[] FCI_FID, byte SFI, ARR ARR) {
		// This check passes when a FID is given. Without a FID, both a DFName and a nonzero SFI
		// are required.
		if((DFName == null && FID == null) || (SFI == 0 && FID == null))
			throw new AkisRuntimeException("Invalid parameter");

		// A length of zero or below leaves fileLength at -1.
		if(fileLen > 0)
			this.fileLength = fileLen;

		// FDB must be non-null. Only its encoded bytes are kept, not the FDB object.
		if(FDB.toByteArray() != null)
			this.FDB = FDB.toByteArray();
		else
			throw new AkisRuntimeException("Invalid parameter");

		// The arrays are copied, so later changes to the caller's arrays do not reach this object.
		if(FID != null) {
			this.FID = new byte[FID.length];
			System.arraycopy(FID, 0, this.FID, 0, FID.length);
		}
		if(DFName != null) {
			this.DFName = new byte[DFName.length];
			System.arraycopy(DFName, 0, this.DFName, 0, DFName.length);
		}
		if(FCI_FID != null) {
			this.FCI_FID = new byte[FCI_FID.length];
			System.arraycopy(FCI_FID, 0, this.FCI_FID, 0, FCI_FID.length);
		}
		// The SFI is kept as given, as parsing keeps the SFI read from tag 88.
		if(SFI != 0)
			this.SFI = SFI;
		
		// ARR must be non-null and is kept by reference.
		if(ARR.toByteArray() != null)
			this.ARR = ARR;
		else
			throw new AkisRuntimeException("Invalid parameter");
	}
	
	/**
	 * @param TLVData the TLVData to set
	 */
	public void setFCI(byte[] TLVData) {
		// fileLength, SFI and ARR are assigned only when their tag is present, so they keep
		// earlier values. The four arrays are always reassigned.
		if(TLVData != null && TLVData.length > 0) {
			this.fileProperties = TLVParser.getTagData(TLVData, FCI_6F);

			if(fileProperties == null)
				fileProperties = TLVParser.getTagData(TLVData, FCP_62);

			if(fileProperties != null) {
				byte[] value = TLVParser.getTagData(fileProperties, FCITags.EFLength_80);
				if(value != null)
					fileLength = ((value[0] & 0xFF) << 8) + (value[1] & 0xFF);

				FDB = TLVParser.getTagData(fileProperties, FCITags.FDB_82);
				FID = TLVParser.getTagData(fileProperties, FCITags.FID_83);
				DFName = TLVParser.getTagData(fileProperties, FCITags.DFName_84);
				FCI_FID = TLVParser.getTagData(fileProperties, FCITags.FCI_FID_87);

				byte[] data = TLVParser.getTagData(fileProperties, FCITags.SFI_88);
				if(data != null)
					SFI = (byte) ((data[0] >> 3) & 0x1F);

				data = TLVParser.getTagData(fileProperties, FCITags.ARR_A1);
				if(data != null)
					ARR = new ARR(data);
			}
		}
	}

	/**
	 * @return the fileLength
	 */
	public int getFileLength() {
		return fileLength;
	}

	/**
	 * @param fileLength the fileLength to set
	 */
	public void setFileLength(int fileLength) {
		// No range check is done here, so -1 or any other int is accepted.
		this.fileLength = fileLength;
	}

	/**
	 * @return the FDB
	 */
	public byte[] getFDB() {
		return FDB;
	}

	/**
	 * @param FDB the FDB to set
	 */
	public void setFDB(FDB FDB) {
		// The encoded bytes are stored in place of the object, and FDB must be non-null.
		this.FDB = FDB.toByteArray();
	}

	/**
	 * @return the FID
	 */
	public byte[] getFID() {
		return FID;
	}

	/**
	 * @param FID the FID to set
	 */
	public void setFID(byte[] FID) {
		// A null argument throws NullPointerException. Otherwise the array is copied.
		this.FID = new byte[FID.length];
		System.arraycopy(FID, 0, this.FID, 0, FID.length);
	}

	/**
	 * @return the DFName
	 */
	public byte[] getDFName() {
		return DFName;
	}

	/**
	 * @param DFName the DFName to set
	 */
	public void setDFName(byte[] DFName) {
		this.DFName = new byte[DFName.length];
		System.arraycopy(DFName, 0, this.DFName, 0, DFName.length);
	}

	/**
	 * @return the FCI_FID
	 */
	public byte[] getFCI_FID() {
		return FCI_FID;
	}

	/**
	 * @param FCI_FID the FCI_FID to set
	 */
	public void setFCI_FID(byte[] FCI_FID) {
		this.FCI_FID = new byte[FCI_FID.length];
		System.arraycopy(FCI_FID, 0, this.FCI_FID, 0, FCI_FID.length);
	}

	/**
	 * @return the SFI
	 */
	public byte getSFI() {
		return SFI;
	}

	/**
	 * @param SFI the SFI to set
	 */
	public void setSFI(byte SFI) {
		// The value is kept as given, so setSFI(5) followed by getSFI() returns 5.
		this.SFI = SFI;
	}

	/**
	 * @return the ARR
	 */
	public ARR getARR() {
		return ARR;
	}

	/**
	 * @param ARR the ARR to set
	 */
	public void setARR(ARR ARR) {
		this.ARR = ARR;
	}

	/**
	 * Retrieves the value of the provided tag from the File Control Information data held by this object. The result is a byte array containing the data fields of the tag.   
	 * @param tag Tag for which to retrieve the value
	 * @return Value of the specified Tag as byte array
	 */
	public byte[] getTagValue(byte tag) {
		// This searches only the template value kept by the last parse. Before any parse,
		// fileProperties is null.
		return TLVParser.getTagData(fileProperties, tag);
	}
	
	/**
	 * Retrieves the value of the provided tag from the specified array. The result is a byte array containing the data fields of the tag.   
	 * @param TLVData TLV encoded data 
	 * @param tag Tag for which to retrieve the value
	 * @return Value of the specified Tag as byte array
	 */
	public byte[] getTagValue(byte[] TLVData, byte tag) {
		// This reads only the given array and never touches this object's state.
		return TLVParser.getTagData(TLVData, tag);
	}
}
