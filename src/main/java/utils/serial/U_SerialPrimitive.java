/*
 * Stores one named primitive value as its encoded bytes plus a type tag. The factories encode a
 * value into a fresh array sized for its type. Each getter checks that the stored length matches
 * the requested type before decoding from the array's start. serialize writes header, tag and
 * bytes, and deserialize reads the tag back and uses its size to know how many bytes follow.
 */
package utils.serial;

import utils.U_Utils;
import utils.logger.U_LogLevel;

final class U_SerialPrimitive
{
    // *************************************
    // messages
    // *************************************
    private static final String ERR_TYPE = "Invalid primitive-type requested!";

    // *************************************
    // members
    // *************************************
    private final U_SerialHeader header;

    /**
     * Type tag set by the factories, one of the U_Serializer types; short and char share INT16.
     */
    private final byte dataType;
    /**
     * Holds exactly sizeOf(dataType) bytes: the encoded value only, without the tag.
     */
    private final byte[] data;

    // *************************************
    // private constructor
    // *************************************
    private U_SerialPrimitive(U_SerialHeader header, byte dataType, byte[] data)
    {
        this.header = header;

        this.dataType = dataType;
        this.data = data;
    }

    private U_SerialPrimitive(String name, byte dataType, byte[] data)
    {
        this(new U_SerialHeader(U_Serializer.PRIMITIVE, name), dataType,
                data);
    }

    // *************************************
    // getters
    // *************************************
    String getName()
    {
        return header.getName();
    }

    byte getByteValue()
    {
        // Every getter resets the shared read position so decoding starts at index 0 of data; like
        // any reset, this discards the position of an ongoing deserialize pass.
        U_Deserializer.resetDeserializer();

        // The check compares lengths, not dataType, so a value of any type with the same size as
        // BYTE is decoded as a byte too; on a mismatch the error is logged and -1 is returned in
        // place of a value.
        if (U_Serializer.sizeOf(U_Serializer.BYTE) != data.length)
        {
            err();
            return -1;
        }

        return U_Deserializer.getByte(data);
    }

    boolean getBooleanValue()
    {
        U_Deserializer.resetDeserializer();

        // On a mismatch false is returned after logging, the same value a stored false yields.
        if (U_Serializer.sizeOf(U_Serializer.BOOL) != data.length)
        {
            err();
            return false;
        }

        return U_Deserializer.getBool(data);
    }

    short getShortValue()
    {
        U_Deserializer.resetDeserializer();

        if (U_Serializer.sizeOf(U_Serializer.INT16) != data.length)
        {
            err();
            return -1;
        }

        return U_Deserializer.getInt16(data);
    }

    char getCharValue()
    {
        U_Deserializer.resetDeserializer();

        // chars are stored as int16
        if (U_Serializer.sizeOf(U_Serializer.INT16) != data.length)
        {
            err();
            // A char and a short share the INT16 tag, so either getter accepts a value written by
            // the other.
            return 0xFFFF;
        }

        // The cast keeps the 16 bits unchanged, so a stored short -1 reads back as char 0xFFFF.
        return (char) U_Deserializer.getInt16(data);
    }

    int getIntValue()
    {
        U_Deserializer.resetDeserializer();

        if (U_Serializer.sizeOf(U_Serializer.INT32) != data.length)
        {
            err();
            return -1;
        }

        return U_Deserializer.getInt32(data);
    }

    float getFloatValue()
    {
        U_Deserializer.resetDeserializer();

        // Like the other getters, this accepts any stored value whose length equals
        // sizeOf(FLOAT32).
        if (U_Serializer.sizeOf(U_Serializer.FLOAT32) != data.length)
        {
            err();
            return -1.0f;
        }

        return U_Deserializer.getFloat32(data);
    }

    long getLongValue()
    {
        U_Deserializer.resetDeserializer();

        if (U_Serializer.sizeOf(U_Serializer.INT64) != data.length)
        {
            err();
            return -1L;
        }

        return U_Deserializer.getInt64(data);
    }

    double getDoubleValue()
    {
        U_Deserializer.resetDeserializer();

        if (U_Serializer.sizeOf(U_Serializer.FLOAT64) != data.length)
        {
            err();
            return -1.0d;
        }

        return U_Deserializer.getFloat64(data);
    }

    // *************************************
    // size/serialize methods
    // *************************************
    int getSize()
    {
        // header plus the data type byte plus the raw data
        return header.getSize() +
                U_Serializer.sizeOf(U_Serializer.BYTE) + data.length;
    }

    void serialize(byte[] destination)
    {
        header.serialize(destination);

        // The tag goes before the data because deserialize needs it to know how many data bytes to
        // read.
        U_Serializer.setByte(destination, dataType);
        U_Serializer.setBytes(destination, data);
    }

    // *************************************
    // deserialize
    // *************************************
    static U_SerialPrimitive deserialize(byte[] source)
    {
        final U_SerialHeader header = U_SerialHeader.deserialize(source);
        // The data length follows from the tag through sizeOf, so the stream stores no separate
        // length for a primitive.
        final byte dataType = U_Deserializer.getByte(source);
        final byte[] data = U_Deserializer.getBytes(source,
                U_Serializer.sizeOf(dataType));

        return new U_SerialPrimitive(header, dataType, data);
    }

    // *************************************
    // factory method
    // *************************************
    static U_SerialPrimitive newPrimitive(String name, byte value)
    {
        // Resetting the shared write position makes setByte write at index 0 of the new array; it
        // also moves the position any ongoing serialize call is using, so create primitives before
        // writing an enclosing object.
        U_Serializer.resetSerializer();

        final byte dataType = U_Serializer.BYTE;
        // The array is sized by sizeOf for the tag, which is the length every getter later
        // compares against.
        final byte[] data = new byte[U_Serializer.sizeOf(dataType)];
        U_Serializer.setByte(data, value);

        return new U_SerialPrimitive(name, dataType, data);
    }

    static U_SerialPrimitive newPrimitive(String name, boolean value)
    {
        U_Serializer.resetSerializer();

        final byte dataType = U_Serializer.BOOL;
        final byte[] data = new byte[U_Serializer.sizeOf(dataType)];
        U_Serializer.setBool(data, value);

        return new U_SerialPrimitive(name, dataType, data);
    }

    static U_SerialPrimitive newPrimitive(String name, short value)
    {
        U_Serializer.resetSerializer();

        final byte dataType = U_Serializer.INT16;
        final byte[] data = new byte[U_Serializer.sizeOf(dataType)];
        U_Serializer.setInt16(data, value);

        return new U_SerialPrimitive(name, dataType, data);
    }

    static U_SerialPrimitive newPrimitive(String name, char value)
    {
        U_Serializer.resetSerializer();

        // chars share the int16 data type
        final byte dataType = U_Serializer.INT16;
        final byte[] data = new byte[U_Serializer.sizeOf(dataType)];
        // The char is written by setInt16 under the INT16 tag, so both getCharValue and
        // getShortValue accept it.
        U_Serializer.setInt16(data, value);

        return new U_SerialPrimitive(name, dataType, data);
    }

    static U_SerialPrimitive newPrimitive(String name, int value)
    {
        U_Serializer.resetSerializer();

        // Each remaining factory repeats the same reset, allocate and write steps with its own
        // tag.
        final byte dataType = U_Serializer.INT32;
        final byte[] data = new byte[U_Serializer.sizeOf(dataType)];
        U_Serializer.setInt32(data, value);

        return new U_SerialPrimitive(name, dataType, data);
    }

    static U_SerialPrimitive newPrimitive(String name, float value)
    {
        U_Serializer.resetSerializer();

        final byte dataType = U_Serializer.FLOAT32;
        final byte[] data = new byte[U_Serializer.sizeOf(dataType)];
        U_Serializer.setFloat32(data, value);

        return new U_SerialPrimitive(name, dataType, data);
    }

    static U_SerialPrimitive newPrimitive(String name, long value)
    {
        U_Serializer.resetSerializer();

        final byte dataType = U_Serializer.INT64;
        final byte[] data = new byte[U_Serializer.sizeOf(dataType)];
        U_Serializer.setInt64(data, value);

        return new U_SerialPrimitive(name, dataType, data);
    }

    static U_SerialPrimitive newPrimitive(String name, double value)
    {
        U_Serializer.resetSerializer();

        final byte dataType = U_Serializer.FLOAT64;
        final byte[] data = new byte[U_Serializer.sizeOf(dataType)];
        U_Serializer.setFloat64(data, value);

        return new U_SerialPrimitive(name, dataType, data);
    }

    // *************************************
    // error
    // *************************************
    private static void err()
    {
        // Every type mismatch logs this same FATAL message, without the requested or stored type.
        U_Utils.LOGGER.log(U_LogLevel.FATAL, ERR_TYPE);
    }
}
