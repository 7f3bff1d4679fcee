/*
 * Holds an array of objects as one pre-serialized byte block, together with its element count and
 * byte size, and writes or reads that block under its own header. newObjectArray encodes the
 * objects up front, and getObjectValues decodes them again on demand.
 */
package utils.serial;

final class U_SerialObjectArray
{
    // *************************************
    // members
    // *************************************
    private final U_SerialHeader header;

    /**
     * objectCount tells getObjectValues how many objects to read back from data; dataSize is the
     * length written ahead of the block.
     */
    private final int objectCount;
    private final int dataSize;
    private final byte[] data;

    // *************************************
    // private constructor
    // *************************************
    private U_SerialObjectArray(U_SerialHeader header, int objectCount,
                                int dataSize, byte[] data)
    {
        this.header = header;

        this.objectCount = objectCount;
        this.dataSize = dataSize;
        this.data = data;
    }

    private U_SerialObjectArray(String name, int objectCount, int dataSize,
                                byte[] data)
    {
        this(new U_SerialHeader(U_Serializer.OBJECT_ARRAY, name),
                objectCount, dataSize, data);
    }

    // *************************************
    // getters
    // *************************************
    String getName()
    {
        return header.getName();
    }

    U_SerialObject[] getObjectValues()
    {
        // Resetting the shared read position makes decoding start at index 0 of data, and it also
        // discards the position of any other deserialize pass, so call this only after outer
        // reading is done.
        U_Deserializer.resetDeserializer();

        // Each deserialize leaves the position just after the object it read, so the objects come
        // back in stored order; an empty array yields a zero-length result.
        final U_SerialObject[] objects = new U_SerialObject[objectCount];
        for (int i = 0; i < objectCount; i++)
        {
            objects[i] = U_SerialObject.deserialize(data);
        }

        return objects;
    }

    // *************************************
    // size/serialize methods
    // *************************************
    int getSize()
    {
        // header plus two int32 fields plus the raw data
        return header.getSize() + U_Serializer.sizeOf(U_Serializer.INT32) * 2 +
                data.length;
    }

    void serialize(byte[] destination)
    {
        header.serialize(destination);

        // The count and size precede the block so deserialize knows how many bytes to take.
        U_Serializer.setInt32(destination, objectCount);
        U_Serializer.setInt32(destination, dataSize);

        U_Serializer.setBytes(destination, data);
    }

    // *************************************
    // deserialize
    // *************************************
    static U_SerialObjectArray deserialize(byte[] source)
    {
        final U_SerialHeader header = U_SerialHeader.deserialize(source);

        final int objectCount = U_Deserializer.getInt32(source);
        final int dataSize = U_Deserializer.getInt32(source);

        // The block is kept as raw bytes and parsed only when getObjectValues is called.
        final byte[] data = U_Deserializer.getBytes(source, dataSize);

        return new U_SerialObjectArray(header, objectCount, dataSize, data);
    }

    // *************************************
    // factory method
    // *************************************
    static U_SerialObjectArray newObjectArray(String name, U_SerialObject[] objects)
    {
        // Resetting the shared write position makes the objects land from index 0 of the new data
        // array, so build arrays before starting to serialize any enclosing object.
        U_Serializer.resetSerializer();

        // calculate needed data size
        int dataSize = 0;
        // Sizing first lets data be allocated exactly; for example, two objects of 30 and 50 bytes
        // give an 80-byte block, and the factory sets dataSize to that same length.
        for (U_SerialObject object : objects)
        {
            dataSize += object.getSize();
        }

        // serialize objects
        byte[] data = new byte[dataSize];
        for (U_SerialObject object : objects)
        {
            object.serialize(data);
        }

        return new U_SerialObjectArray(name, objects.length, dataSize, data);
    }
}
