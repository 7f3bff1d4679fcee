/*
 * Encodes primitives into byte arrays, high byte first, at one static cursor shared by every
 * caller and every destination array. Each setter writes at the cursor and advances it by the
 * value's width, so successive calls pack fields back to back. resetSerializer returns the cursor
 * to 0 before a new buffer is filled. The cursor has no locking, so writes from separate threads
 * share it.
 */
package utils.serial;

final class U_Serializer {
	
	/**
	 * Element type codes; sizeOf gives each one's width in bytes.
	 */
	static final byte BYTE = 0x01;
	static final byte BOOL = 0x02;
	static final byte INT16 = 0x03;
	static final byte INT32 = 0x04;
	static final byte FLOAT32 = 0x06;
	static final byte INT64 = 0x05;
	static final byte FLOAT64 = 0x07;
	
	/**
	 * Record kind codes passed to U_SerialHeader, as the array and string classes do.
	 */
	static final byte PRIMITIVE = 0x10;
	static final byte PRIMITIVE_ARRAY = 0x11;
	static final byte STRING = 0x12;
	static final byte STRING_ARRAY = 0x13;
	static final byte OBJECT = 0x14;
	static final byte OBJECT_ARRAY = 0x15;
	static final byte DATABASE = 0x16;
	
	private static int pointer = 0;
	
	
	static void resetSerializer() {
		pointer = 0;
	}
	
	static void setByte(byte[] destination, byte value) {
		destination[ pointer++ ] = value;
	}
	
	static void setBytes(byte[] destination, byte[] values) {
		for(byte value : values) {
			destination[ pointer++ ] = value;
		}
	}
	
	static void setBool(byte[] destination, boolean value) {
		if(value) {
			destination[ pointer++ ] = (byte)1;
		} else {
			destination[ pointer++ ] = (byte)2;
		}
	}
	
	static void setInt16(byte[] destination, short value) {
		destination[ pointer++ ] = (byte)(value >> 8);
		destination[ pointer++ ] = (byte)value;
	}
	
	static void setInt16(byte[] destination, char value) {
		destination[ pointer++ ] = (byte)(value >> 8);
		destination[ pointer++ ] = (byte)value;
	}
	
	static void setInt32(byte[] destination, int value) {
		// Example: 0x01020304 is written as 01, 02, 03, 04.
		destination[ pointer++ ] = (byte)(value >> 24);
		destination[ pointer++ ] = (byte)(value >> 16);
		destination[ pointer++ ] = (byte)(value >> 8);
		destination[ pointer++ ] = (byte)value;
	}
	
	static void setFloat32(byte[] destination, float value) {
		// Stores the IEEE 754 bits; floatToIntBits collapses every NaN to one canonical pattern.
		setInt32(destination, Float.floatToIntBits(value));
	}
	
	static void setInt64(byte[] destination, long value) {
		destination[ pointer++ ] = (byte)(value >> 56);
		destination[ pointer++ ] = (byte)(value >> 48);
		destination[ pointer++ ] = (byte)(value >> 40);
		destination[ pointer++ ] = (byte)(value >> 32);
		destination[ pointer++ ] = (byte)(value >> 24);
		destination[ pointer++ ] = (byte)(value >> 16);
		destination[ pointer++ ] = (byte)(value >> 8);
		destination[ pointer++ ] = (byte)value;
	}
	
	static void setFloat64(byte[] destination, double value) {
		setInt64(destination, Double.doubleToLongBits(value));
	}
	
	
	static int sizeOf(byte dataType) {
		switch(dataType) {
		case BYTE: return 1;
		case BOOL: return 1;
		case INT16: return 2;
		case INT32: return 4;
		case FLOAT32: return 4;
		case INT64: return 8;
		case FLOAT64: return 8;
		// Any other code, including the record kinds, gives -1.
		default: return -1;
		}
	}
}
