package norverix.akis.cif.dataStructures;

import norverix.akis.cif.akisExceptions.AkisRuntimeException;

/** Object to hold File Descriptor Byte information. */
public class FDB{
	/** Holds the {@link FileDescriptor} of a file */
	private FileDescriptor fd;
	/** Holds the Data Coding Byte of a file */
	private byte dataCodingByte = 0x00;
	/** Holds the Record Length of a file */
	private int recordLength = -1;
	/** Holds the Record Number of a file */
	private int recordNumber = -1;

	/**
	 * @param fd {@link FileDescriptor} of a binary file 
	 */
	public FDB(FileDescriptor fd){
		// The fixed record kinds need a record length, so they are rejected here. Any other
		// descriptor is accepted and encodes to a single byte.
		if(fd == FileDescriptor.FixedRecord || fd == FileDescriptor.FixedCycRecord)
			throw new AkisRuntimeException("Requires more parameters.");
		this.fd=fd;    
	}
	
	/**
	 * @param fd {@link FileDescriptor} of a fixed record file
	 * @param recordLength Length of the record to be stored
	 */
	public FDB(FileDescriptor fd,int recordLength){
		// Only FixedRecord is accepted here. FixedCycRecord needs the three-argument constructor.
		if(fd != FileDescriptor.FixedRecord)
			throw new AkisRuntimeException("Invalid parameter");
		this.fd=fd;
		if(recordLength > 0)
			this.recordLength = recordLength;
		else
			throw new AkisRuntimeException("Invalid parameter");
	}
	
	/**
	 * @param fd {@link FileDescriptor} of a fixed record file
	 * @param recordLength Length of the record to be stored
	 * @param recordNumber Maximum number of records
	 */
	public FDB(FileDescriptor fd, int recordLength, int recordNumber){
		if(fd != FileDescriptor.FixedRecord && fd != FileDescriptor.FixedCycRecord)
			throw new AkisRuntimeException("Invalid parameter");
		this.fd = fd;
		if(recordLength > 0)
			this.recordLength = recordLength;
		else
			throw new AkisRuntimeException("Invalid parameter");
		if(recordNumber > 0)
			this.recordNumber = recordNumber;
		else
			throw new AkisRuntimeException("Invalid parameter");
	}

	/**
	 * @return FDB value as byte array
	 */
	public byte[] toByteArray(){
		// The output is either one descriptor byte, or the descriptor, a data coding byte and the
		// length. For example, FixedRecord with length 20 gives 02 00 14, and adding 10 records
		// gives 02 00 00 14 0A. A length of 300 gives 02 00 01 2C.
		int len = 1;
		byte[] bLen;

		if(recordLength > 0) {
			bLen = intToByteArray(recordLength);
			len = 2 + bLen.length;
			if(recordNumber > 0) {
				bLen = intToByteArray(recordNumber);
				len = 4 + bLen.length;
			}
		}
		byte[] arrData = new byte[len];

		arrData[0] = fd.getValue();

		if(this.recordLength>0){
			// dataCodingByte is private and never changed, so this byte is always 0x00.
			arrData[1] = dataCodingByte;

			bLen = intToByteArray(recordLength);
			System.arraycopy(bLen, 0, arrData, 2, bLen.length);

			if(recordNumber > 0) {
				bLen = intToByteArray(recordLength);
				// When a record number follows, the record length is padded to exactly two bytes
				// so that the number always starts at offset 4.
				if(bLen.length == 1) {
					arrData[2] = 0;
					arrData[3] = bLen[0];
				}
				else
					System.arraycopy(bLen, 0, arrData, 2, bLen.length);

				bLen = intToByteArray(recordNumber);
				System.arraycopy(bLen, 0, arrData, 4, bLen.length);
			}
		}
		return arrData; 
	}

	/**
	 * Converts an integer variable to a byte array
	 * @param len An integer that will be converted
	 * @return byte[] Data of the converted length
	 */
	protected byte[] intToByteArray(int len) {
		byte[] data;
		// Values below 256 take one byte, and others take two big-endian bytes, so 300 gives 01
		// 2C. Bits above 16 are dropped.
		if(len < 256) {
			data = new byte[1];
			data[0] = (byte) (len);
		}
		else {
			data = new byte[2];
			data[0] = (byte) (len >> 8);
			data[1] = (byte) (len);
		}

		return data;
	}
}
