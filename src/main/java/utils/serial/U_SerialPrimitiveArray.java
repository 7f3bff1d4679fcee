/*
 * Holds one named array of primitives as a flat block of encoded bytes, plus a one-byte element
 * type code and an element count, under a PRIMITIVE_ARRAY header. The newPrimitiveArray factories
 * encode a Java array into the block through U_Serializer's static write cursor, resetting it
 * first. The typed getters decode the block through U_Deserializer, resetting it first. serialize
 * and deserialize move the record as header, type byte, int32 count, then the block, and getSize
 * reports exactly the bytes serialize writes.
 */
package utils.serial;

import utils.U_Utils;
import utils.logger.U_LogLevel;

final class U_SerialPrimitiveArray{
	
	private static final String ERR_TYPE = "Invalid primitive-array-type requested!";
	
	private final U_SerialHeader header;
	/**
	 * Element type code from U_Serializer (BYTE through FLOAT64). Char arrays are stored as INT16,
	 * so a decoded record does not say whether it came from a short[] or a char[].
	 */
	private final byte dataType;
	/**
	 * Number of elements, not bytes. Together with dataType it fixes the expected block length:
	 * for example, 3 ints need 12 bytes.
	 */
	private final int primitiveCount;
	/**
	 * Elements packed back to back, multi-byte values high byte first, as U_Serializer writes
	 * them.
	 */
	private final byte[] data;
	
	
	/**
	 * Used by deserialize to keep the header already read from the source.
	 */
	private U_SerialPrimitiveArray( U_SerialHeader header,
									byte dataType,
									int primitiveCount,
									byte[] data) {
		this.header = header;
		this.dataType = dataType;
		this.primitiveCount = primitiveCount;
		this.data = data;
	}
	
	/**
	 * Used by the factories; builds a fresh header tagged PRIMITIVE_ARRAY.
	 */
	private U_SerialPrimitiveArray(String name,
								byte dataType,
								int primitiveCount,
								byte[] data) {
		this( new U_SerialHeader(U_Serializer.PRIMITIVE_ARRAY, name),
			  dataType,
			  primitiveCount,
			  data );
	}
	
	
	String getName() {
		return header.getName();
	}
	
	byte[] getByteValues() {
		// Called before reading so the element reads run over this block from its start.
		U_Deserializer.resetDeserializer();
		// Only the byte length is checked, not dataType, so a BOOL array of the same count also
		// passes here. A mismatch logs FATAL and returns null; no exception is thrown.
		if( data.length != U_Serializer.sizeOf(U_Serializer.BYTE)*primitiveCount ) {
			err();
			return null;
		}
		byte[] values = new byte[ primitiveCount ];
		for(int i=0; i<primitiveCount; i++) {
			values[i] = U_Deserializer.getByte(data);
		}
		return values;
	}
	
	boolean[] getBooleanValues() {
		U_Deserializer.resetDeserializer();
		if( data.length != U_Serializer.sizeOf(U_Serializer.BOOL)*primitiveCount ) {
			err();
			return null;
		}
		boolean[] values = new boolean[ primitiveCount ];
		for(int i=0; i<primitiveCount; i++) {
			values[i] = U_Deserializer.getBool(data);
		}
		return values;
	}
	
	short[] getShortValues() {
		U_Deserializer.resetDeserializer();
		if( data.length != U_Serializer.sizeOf(U_Serializer.INT16)*primitiveCount ) {
			err();
			return null;
		}
		short[] values = new short[ primitiveCount ];
		for(int i=0; i<primitiveCount; i++) {
			values[i] = U_Deserializer.getInt16(data);
		}
		return values;
	}
	
	char[] getCharValues() {
		U_Deserializer.resetDeserializer();
		// Uses the same 2-byte width as getShortValues, so either getter accepts either kind of
		// 16-bit array.
		if( data.length != U_Serializer.sizeOf(U_Serializer.INT16)*primitiveCount ) {
			err();
			return null;
		}
		char[] values = new char[ primitiveCount ];
		for(int i=0; i<primitiveCount; i++) {
			// The cast reinterprets the short's 16 bits as an unsigned code unit; for example, -1
			// becomes 0xFFFF.
			values[i] = (char)U_Deserializer.getInt16(data);
		}
		return values;
	}
	
	int[] getIntValues() {
		U_Deserializer.resetDeserializer();
		// Example: a 3-element int array stores 12 bytes. That passes here and in getFloatValues,
		// while getShortValues expects 6 and returns null.
		if( data.length != U_Serializer.sizeOf(U_Serializer.INT32)*primitiveCount ) {
			err();
			return null;
		}
		int[] values = new int[ primitiveCount ];
		for(int i=0; i<primitiveCount; i++) {
			values[i] = U_Deserializer.getInt32(data);
		}
		return values;
	}
	
	float[] getFloatValues() {
		U_Deserializer.resetDeserializer();
		if( data.length != U_Serializer.sizeOf(U_Serializer.FLOAT32)*primitiveCount ) {
			err();
			return null;
		}
		float[] values = new float[ primitiveCount ];
		for(int i=0; i<primitiveCount; i++) {
			values[i] = U_Deserializer.getFloat32(data);
		}
		return values;
	}
	
	long[] getLongValues() {
		U_Deserializer.resetDeserializer();
		if( data.length != U_Serializer.sizeOf(U_Serializer.INT64)*primitiveCount ) {
			err();
			return null;
		}
		long[] values = new long[ primitiveCount ];
		for(int i=0; i<primitiveCount; i++) {
			values[i] = U_Deserializer.getInt64(data);
		}
		return values;
	}
	
	double[] getDoubleValues() {
		U_Deserializer.resetDeserializer();
		if( data.length != U_Serializer.sizeOf(U_Serializer.FLOAT64)*primitiveCount ) {
			err();
			return null;
		}
		double[] values = new double[ primitiveCount ];
		for(int i=0; i<primitiveCount; i++) {
			values[i] = U_Deserializer.getFloat64(data);
		}
		return values;
	}
	
	
	/**
	 * Header, 1 type byte, 4 count bytes, then the block. For example, 3 ints add 1 + 4 + 12 = 17
	 * bytes after the header.
	 */
	int getSize() {
		return 	header.getSize() + 
				U_Serializer.sizeOf(U_Serializer.BYTE) +
				U_Serializer.sizeOf(U_Serializer.INT32) + 
				data.length;
	}
	
	void serialize(byte[] destination) {
		// Field order must match deserialize. The U_Serializer writes land at its current shared
		// cursor, wherever the caller left it.
		header.serialize(destination);
		U_Serializer.setByte(destination, dataType);
		U_Serializer.setInt32(destination, primitiveCount);
		U_Serializer.setBytes(destination, data);
	}
	
	static U_SerialPrimitiveArray deserialize(byte[] source) {
		U_SerialHeader header = U_SerialHeader.deserialize(source);
		byte dataType = U_Deserializer.getByte(source);
		int primitiveCount = U_Deserializer.getInt32(source);
		// The block length is not stored but derived as count times element width; for example, 5
		// longs read 40 bytes.
		byte[] data = U_Deserializer.getBytes(source, 
											  primitiveCount * U_Serializer.sizeOf(dataType));
		return new U_SerialPrimitiveArray(header, 
										  dataType, 
										  primitiveCount,
										  data);
	}
	
	
	static U_SerialPrimitiveArray newPrimitiveArray(String name, byte[] values) {
		// Resets the static write cursor so encoding starts at data[0]. Calling any factory
		// between the writes of an outer serialize pass moves that pass's cursor back to 0.
		U_Serializer.resetSerializer();
		byte dataType = U_Serializer.BYTE;
		int primitiveCount = values.length;
		byte[] data = new byte[ primitiveCount * U_Serializer.sizeOf(dataType) ];
		// setBytes copies element by element into the new block, so later changes to the caller's
		// array do not reach it.
		U_Serializer.setBytes(data, values);
		return new U_SerialPrimitiveArray( name, 
										   dataType, 
										   primitiveCount,
										   data );
	}
	
	static U_SerialPrimitiveArray newPrimitiveArray(String name, boolean[] values) {
		U_Serializer.resetSerializer();
		byte dataType = U_Serializer.BOOL;
		int primitiveCount = values.length;
		byte[] data = new byte[ primitiveCount * U_Serializer.sizeOf(dataType) ];
		for(boolean value : values) {
			// true is written as 1 and false as 2, never 0.
			U_Serializer.setBool(data, value);
		}
		return new U_SerialPrimitiveArray( name, 
										   dataType, 
										   primitiveCount,
										   data );
	}
	
	static U_SerialPrimitiveArray newPrimitiveArray(String name, short[] values) {
		U_Serializer.resetSerializer();
		byte dataType = U_Serializer.INT16;
		int primitiveCount = values.length;
		byte[] data = new byte[ primitiveCount * U_Serializer.sizeOf(dataType) ];
		for(short value : values) {
			U_Serializer.setInt16(data, value);
		}
		return new U_SerialPrimitiveArray( name, 
										   dataType, 
										   primitiveCount,
										   data );
	}
	
	static U_SerialPrimitiveArray newPrimitiveArray(String name, char[] values) {
		U_Serializer.resetSerializer();
		byte dataType = U_Serializer.INT16;
		int primitiveCount = values.length;
		byte[] data = new byte[ primitiveCount * U_Serializer.sizeOf(dataType) ];
		for(char value : values) {
			// Uses the char overload of setInt16, writing the 16-bit code unit high byte first.
			U_Serializer.setInt16(data, value);
		}
		return new U_SerialPrimitiveArray( name, 
										   dataType, 
										   primitiveCount,
										   data );
	}
	
	static U_SerialPrimitiveArray newPrimitiveArray(String name, int[] values) {
		U_Serializer.resetSerializer();
		byte dataType = U_Serializer.INT32;
		int primitiveCount = values.length;
		byte[] data = new byte[ primitiveCount * U_Serializer.sizeOf(dataType) ];
		for(int value : values) {
			U_Serializer.setInt32(data, value);
		}
		return new U_SerialPrimitiveArray( name, 
										   dataType, 
										   primitiveCount,
										   data );
	}
	
	static U_SerialPrimitiveArray newPrimitiveArray(String name, float[] values) {
		U_Serializer.resetSerializer();
		byte dataType = U_Serializer.FLOAT32;
		int primitiveCount = values.length;
		byte[] data = new byte[ primitiveCount * U_Serializer.sizeOf(dataType) ];
		for(float value : values) {
			U_Serializer.setFloat32(data, value);
		}
		return new U_SerialPrimitiveArray( name, 
										   dataType, 
										   primitiveCount,
										   data );
	}
	
	static U_SerialPrimitiveArray newPrimitiveArray(String name, long[] values) {
		U_Serializer.resetSerializer();
		byte dataType = U_Serializer.INT64;
		int primitiveCount = values.length;
		byte[] data = new byte[ primitiveCount * U_Serializer.sizeOf(dataType) ];
		for(long value : values) {
			U_Serializer.setInt64(data, value);
		}
		return new U_SerialPrimitiveArray( name, 
										   dataType, 
										   primitiveCount,
										   data );
	}
	
	static U_SerialPrimitiveArray newPrimitiveArray(String name, double[] values) {
		U_Serializer.resetSerializer();
		byte dataType = U_Serializer.FLOAT64;
		int primitiveCount = values.length;
		byte[] data = new byte[ primitiveCount * U_Serializer.sizeOf(dataType) ];
		for(double value : values) {
			U_Serializer.setFloat64(data, value);
		}
		return new U_SerialPrimitiveArray( name, 
										   dataType, 
										   primitiveCount,
										   data );
	}
	
	
	/**
	 * Only logs. Each caller then returns null, so a failure reaches the caller as a null array.
	 */
	private static void err() {
		U_Utils.LOGGER.log(U_LogLevel.FATAL, ERR_TYPE);
	}
	
}
