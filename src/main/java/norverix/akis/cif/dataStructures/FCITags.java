package norverix.akis.cif.dataStructures;

/**
 * These are tag bytes looked up inside the FCI template. Tags 80 to 8B are primitive. A1 is
 * constructed, so its value holds nested data, which FCI passes on to ARR.
 */
public class FCITags {
		/** Value for the length (in bytes) of a EF. */
		public static final byte EFLength_80 = (byte)0x80;
		/** Value for the maximum record length (in bytes) of a EF. */
		public static final byte EFLength_81 = (byte)0x81;
		/** Value for the value of the File Descriptor Byte. */
		public static final byte FDB_82 = (byte)0x82;
		/** Value for the file identifier FID. */
		public static final byte FID_83 = (byte)0x83;
		/** Value for the dedicated file name DFNAME. */
		public static final byte DFName_84 = (byte)0x84;
		/** Value for the access info byte AccessInfo (optional, to be used in case of other FCI templates than FCPTemplate). */
		public static final byte AccessInfo_86 = (byte)0x86;
		/** Value for the file identifier FID of the status information EF. */
		public static final byte FCI_FID_87 = (byte)0x87;
		/** Value for the short file ID SFI of a EF. */
		public static final byte SFI_88 = (byte)0x88;
		/** Value for the life cycle status LCS of the file or application (only for MF & DF). */
		public static final byte LCS_8A = (byte)0x8A;
		/** Value for (after or again) security attributes bound to a command. */
		public static final byte SAExp_8B = (byte)0x8B;
		/** Value for the access rule reference of the file or application. */		
		public static final byte ARR_A1 = (byte)0xA1;
	
}
