/*
 * Holds one named string as its encoded bytes with a byte-length prefix under a STRING header.
 * serialize writes header, length and bytes at the shared write cursor, and deserialize reads them
 * in that order.
 */
package utils.serial;

final class U_SerialString {
	
	private final U_SerialHeader header;
	/**
	 * Byte count of data, not character count.
	 */
	private final int length;
	private final byte[] data;
	
	
	private U_SerialString(U_SerialHeader header,
						   int length,
						   byte[] data) {
		this.header = header;
		this.length = length;
		this.data = data;
	}
	
	private U_SerialString(String name,
						   int length,
						   byte[] data) {
		this( new U_SerialHeader(U_Serializer.STRING, name),
			  length,
			  data );
	}
	
	
	String getName() {
		return header.getName();
	}
	
	/**
	 * Decodes with the platform default charset, the same one newString encodes with, so a round
	 * trip holds only where both sides share that default.
	 */
	String getStringValue() {
		return new String(data);
	}
	
	
	int getSize() {
		return 	header.getSize() + 
				U_Serializer.sizeOf(U_Serializer.INT32) + 
				data.length;
	}
	
	void serialize(byte[] destination) {
		header.serialize(destination);
		U_Serializer.setInt32(destination, length);
		U_Serializer.setBytes(destination, data);
	}
	
	static U_SerialString deserialize(byte[] source) {
		U_SerialHeader header = U_SerialHeader.deserialize(source);
		int length = U_Deserializer.getInt32(source);
		byte[] data = U_Deserializer.getBytes(source, length);
		return new U_SerialString(header, length, data);
	}
	
	
	static U_SerialString newString(String name, String value) {
		final byte[] data = value.getBytes();
		return new U_SerialString(name, data.length, data);
	}
	
}
