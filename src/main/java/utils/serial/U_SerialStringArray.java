/*
 * Holds a named array of strings as one block of back-to-back serialized U_SerialString records,
 * with the string count and the block's byte size, under a STRING_ARRAY header. newStringArray
 * packs the records through the static write cursor, and getStringValues unpacks them in the same
 * order.
 */
package utils.serial;

final class U_SerialStringArray {
	
	private final U_SerialHeader header;
	private final int stringCount;
	/**
	 * Byte length of data, stored so deserialize can take the whole block without parsing each
	 * record.
	 */
	private final int dataSize;
	private final byte[] data;
	
	
	private U_SerialStringArray(U_SerialHeader header,
								int stringCount,
								int dataSize,
								byte[] data) {
		this.header = header;
		this.stringCount = stringCount;
		this.dataSize = dataSize;
		this.data = data;
	}
	
	private U_SerialStringArray(String name,
								int stringCount,
								int dataSize,
								byte[] data) {
		this( new U_SerialHeader(U_Serializer.STRING_ARRAY, name),
			  stringCount,
			  dataSize,
			  data );
	}
	
	
	String getName() {
		return header.getName();
	}
	
	U_SerialString[] getStringValues() {
		// Reset before reading so the records are decoded in sequence from the start of data.
		U_Deserializer.resetDeserializer();
		U_SerialString[] strings = new U_SerialString[ stringCount ];
		for(int i=0; i<stringCount; i++) {
			strings[i] = U_SerialString.deserialize(data);
		}
		return strings;
	}
	
	
	int getSize() {
		// Header, then 4 bytes each for stringCount and dataSize, then the records.
		return 	header.getSize() + 
				2*U_Serializer.sizeOf(U_Serializer.INT32) + 
				data.length;
	}
	
	void serialize(byte[] destination) {
		header.serialize(destination);
		U_Serializer.setInt32(destination, stringCount);
		U_Serializer.setInt32(destination, dataSize);
		U_Serializer.setBytes(destination, data);
	}
	
	static U_SerialStringArray deserialize(byte[] source) {
		U_SerialHeader header = U_SerialHeader.deserialize(source);
		final int stringCount = U_Deserializer.getInt32(source);
		final int dataSize = U_Deserializer.getInt32(source);
		final byte[] data = U_Deserializer.getBytes(source, dataSize);
		return new U_SerialStringArray(header, stringCount, dataSize, data);
	}
	
	
	static U_SerialStringArray newStringArray(String name, U_SerialString[] strings) {
		U_Serializer.resetSerializer();
		int dataSize = 0;
		for(U_SerialString string : strings) {
			// getSize writes nothing, so summing first sizes the block exactly; for example,
			// records of 10 and 12 bytes give 22.
			dataSize += string.getSize();
		}
		byte[] data = new byte[ dataSize ];
		for(U_SerialString string : strings) {
			string.serialize(data);
		}
		return new U_SerialStringArray( name, 
										strings.length, 
										dataSize, 
										data );
	}
	
}
