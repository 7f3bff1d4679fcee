/*
 * Models one named node of a binary tree format. It collects named primitives, strings, nested
 * objects and the array forms of each, and it refuses a second entry of the same kind under the
 * same name. It writes or reads itself as a header, then six counts, then every member grouped by
 * kind. getSize and serialize walk the lists in the same order and recurse into child objects, so
 * a caller can size a buffer exactly before writing. Reads and writes pass no offset, so they rely
 * on the positions kept by U_Serializer and U_Deserializer advancing between calls, and
 * deserialize mirrors serialize step for step.
 */
package utils.serial;

import java.util.ArrayList;
import java.util.List;

import utils.U_Utils;
import utils.logger.U_LogLevel;

final class U_SerialObject
{
    // *************************************
    // messages
    // *************************************
    private static final String ERR_VALUE = "Invalid values(s)-key: '<N>'!";

    // *************************************
    // members
    // *************************************
    private final U_SerialHeader header;

    /**
     * Each counter rises only together with its own list's add, so it always equals that list's
     * size, and serialize writes it as the member count for that kind.
     */
    private int primitiveCount;
    private int primitiveArrayCount;
    private int stringCount;
    private int stringArrayCount;
    private int objectCount;
    private int objectArrayCount;

    /**
     * Lookups scan these lists linearly. A name is unique within one list, but the same name may
     * appear once in each of the six lists, because every add checks only its own kind.
     */
    private final List<U_SerialPrimitive> primitives;
    private final List<U_SerialPrimitiveArray> primitiveArrays;
    private final List<U_SerialString> strings;
    private final List<U_SerialStringArray> stringArrays;
    private final List<U_SerialObject> objects;
    private final List<U_SerialObjectArray> objectArrays;

    // *************************************
    // private constructor
    // *************************************
    private U_SerialObject(U_SerialHeader header)
    {
        // The header carries the name and type tag, and getName reads the name from it.
        this.header = header;

        primitives = new ArrayList<>();
        primitiveArrays = new ArrayList<>();
        strings = new ArrayList<>();
        stringArrays = new ArrayList<>();
        objects = new ArrayList<>();
        objectArrays = new ArrayList<>();
    }

    private U_SerialObject(String name)
    {
        // Objects built by name get the OBJECT tag; the header-taking constructor instead keeps
        // whatever header deserialize read from the stream.
        this(new U_SerialHeader(U_Serializer.OBJECT, name));
    }

    // *************************************
    // getters
    // *************************************
    String getName()
    {
        return header.getName();
    }

    // *************************************
    // add method
    // *************************************
    void add(U_SerialPrimitive primitive)
    {
        final String name = primitive.getName();
        // A name already present among the primitives is reported through err and the new entry is
        // dropped, so the first one added wins and the counter stays in step with the list.
        if (getPrimitive(name) != null)
        {
            err(name);
        } else
        {
            primitives.add(primitive);
            primitiveCount++;
        }
    }

    void add(U_SerialPrimitiveArray primitiveArray)
    {
        final String name = primitiveArray.getName();
        if (getPrimitiveArray(name) != null)
        {
            err(name);
        } else
        {
            primitiveArrays.add(primitiveArray);
            primitiveArrayCount++;
        }
    }

    void add(U_SerialString string)
    {
        final String name = string.getName();
        if (getString(name) != null)
        {
            err(name);
        } else
        {
            strings.add(string);
            stringCount++;
        }
    }

    void add(U_SerialStringArray stringArray)
    {
        final String name = stringArray.getName();
        if (getStringArray(name) != null)
        {
            err(name);
        } else
        {
            stringArrays.add(stringArray);
            stringArrayCount++;
        }
    }

    void add(U_SerialObject object)
    {
        final String name = object.getName();
        // A child is matched by its own header name and stored by reference, so later additions to
        // it show up in this object's size and output.
        if (getObject(name) != null)
        {
            err(name);
        } else
        {
            objects.add(object);
            objectCount++;
        }
    }

    void add(U_SerialObjectArray objectArray)
    {
        final String name = objectArray.getName();
        if (getObjectArray(name) != null)
        {
            err(name);
        } else
        {
            objectArrays.add(objectArray);
            objectArrayCount++;
        }
    }

    // *************************************
    // get primitives
    // *************************************
    private U_SerialPrimitive getPrimitive(String name)
    {
        // Returns the first entry whose name equals the argument, or null when none does; because
        // equals is called on the stored name, a null argument matches nothing.
        for (U_SerialPrimitive primitive : primitives)
        {
            if (primitive.getName().equals(name))
            {
                return primitive;
            }
        }

        return null;
    }

    U_SerialPrimitive getPrimitiveValue(String name)
    {
        final U_SerialPrimitive primitive = getPrimitive(name);
        // A missing name is logged through err and null is still returned, so callers receive null
        // rather than a default value; the other Value getters behave the same way.
        if (primitive == null) err(name);

        return primitive;
    }

    private U_SerialPrimitiveArray getPrimitiveArray(String name)
    {
        for (U_SerialPrimitiveArray primitiveArray : primitiveArrays)
        {
            if (primitiveArray.getName().equals(name))
            {
                return primitiveArray;
            }
        }

        return null;
    }

    U_SerialPrimitiveArray getPrimitiveArrayValue(String name)
    {
        final U_SerialPrimitiveArray primitiveArray = getPrimitiveArray(name);
        if (primitiveArray == null) err(name);

        return primitiveArray;
    }

    // *************************************
    // get strings
    // *************************************
    private U_SerialString getString(String name)
    {
        for (U_SerialString string : strings)
        {
            if (string.getName().equals(name))
            {
                return string;
            }
        }

        return null;
    }

    U_SerialString getStringValue(String name)
    {
        final U_SerialString string = getString(name);
        if (string == null) err(name);

        return string;
    }

    private U_SerialStringArray getStringArray(String name)
    {
        for (U_SerialStringArray stringArray : stringArrays)
        {
            if (stringArray.getName().equals(name))
            {
                return stringArray;
            }
        }

        return null;
    }

    U_SerialStringArray getStringArrayValue(String name)
    {
        final U_SerialStringArray stringArray = getStringArray(name);
        if (stringArray == null) err(name);

        return stringArray;
    }

    // *************************************
    // get objects
    // *************************************
    private U_SerialObject getObject(String name)
    {
        for (U_SerialObject object : objects)
        {
            if (object.getName().equals(name))
            {
                return object;
            }
        }

        return null;
    }

    U_SerialObject getObjectValue(String name)
    {
        final U_SerialObject object = getObject(name);
        if (object == null) err(name);

        return object;
    }

    private U_SerialObjectArray getObjectArray(String name)
    {
        for (U_SerialObjectArray objectArray : objectArrays)
        {
            if (objectArray.getName().equals(name))
            {
                return objectArray;
            }
        }

        return null;
    }

    U_SerialObjectArray getObjectArrayValue(String name)
    {
        final U_SerialObjectArray objectArray = getObjectArray(name);
        if (objectArray == null) err(name);

        return objectArray;
    }

    // *************************************
    // size/serialize methods
    // *************************************
    int getSize()
    {
        // header plus six int32 counters
        int size = header.getSize() + U_Serializer.sizeOf(U_Serializer.INT32) * 6;

        for (U_SerialPrimitive primitive : primitives)
        {
            size += primitive.getSize();
        }

        for (U_SerialPrimitiveArray primitiveArray : primitiveArrays)
        {
            size += primitiveArray.getSize();
        }

        for (U_SerialString string : strings)
        {
            size += string.getSize();
        }

        for (U_SerialStringArray stringArray : stringArrays)
        {
            size += stringArray.getSize();
        }

        // Recursion adds each child's whole subtree.
        for (U_SerialObject object : objects)
        {
            size += object.getSize();
        }

        for (U_SerialObjectArray objectArray : objectArrays)
        {
            size += objectArray.getSize();
        }

        return size;
    }

    void serialize(byte[] destination)
    {
        // The header comes first so deserialize can read it before the counts.
        header.serialize(destination);

        // All six counts precede every member because deserialize reads them first and uses each
        // as a loop bound; changing this order, or the member order below, breaks reading of data
        // already written.
        U_Serializer.setInt32(destination, primitiveCount);
        U_Serializer.setInt32(destination, primitiveArrayCount);
        U_Serializer.setInt32(destination, stringCount);
        U_Serializer.setInt32(destination, stringArrayCount);
        U_Serializer.setInt32(destination, objectCount);
        U_Serializer.setInt32(destination, objectArrayCount);

        // destination needs room for getSize bytes from the current write position.
        for (U_SerialPrimitive primitive : primitives)
        {
            primitive.serialize(destination);
        }

        for (U_SerialPrimitiveArray primitiveArray : primitiveArrays)
        {
            primitiveArray.serialize(destination);
        }

        for (U_SerialString string : strings)
        {
            string.serialize(destination);
        }

        for (U_SerialStringArray stringArray : stringArrays)
        {
            stringArray.serialize(destination);
        }

        // Children write into the same destination without a reset, continuing at the shared
        // position.
        for (U_SerialObject object : objects)
        {
            object.serialize(destination);
        }

        for (U_SerialObjectArray objectArray : objectArrays)
        {
            objectArray.serialize(destination);
        }
    }

    // *************************************
    // deserialize
    // *************************************
    static U_SerialObject deserialize(byte[] source)
    {
        // Reading starts wherever the shared read position currently is, so a call made for a
        // nested child continues through the parent's buffer.
        final U_SerialHeader header = U_SerialHeader.deserialize(source);
        final U_SerialObject object = new U_SerialObject(header);

        // The counts are read in the order serialize wrote them; a negative count makes its loop
        // run zero times.
        final int primitiveCount = U_Deserializer.getInt32(source);
        final int primitiveArrayCount = U_Deserializer.getInt32(source);
        final int stringCount = U_Deserializer.getInt32(source);
        final int stringArrayCount = U_Deserializer.getInt32(source);
        final int objectCount = U_Deserializer.getInt32(source);
        final int objectArrayCount = U_Deserializer.getInt32(source);

        // Members pass through add, so a stream that repeats a name within one kind logs an error
        // and keeps only the first copy.
        for (int i = 0; i < primitiveCount; i++)
        {
            object.add(U_SerialPrimitive.deserialize(source));
        }

        for (int i = 0; i < primitiveArrayCount; i++)
        {
            object.add(U_SerialPrimitiveArray.deserialize(source));
        }

        for (int i = 0; i < stringCount; i++)
        {
            object.add(U_SerialString.deserialize(source));
        }

        for (int i = 0; i < stringArrayCount; i++)
        {
            object.add(U_SerialStringArray.deserialize(source));
        }

        for (int i = 0; i < objectCount; i++)
        {
            // Recursion consumes the whole child subtree, leaving the read position just past it
            // for the next member.
            object.add(U_SerialObject.deserialize(source));
        }

        for (int i = 0; i < objectArrayCount; i++)
        {
            object.add(U_SerialObjectArray.deserialize(source));
        }

        return object;
    }

    // *************************************
    // factory method
    // *************************************
    static U_SerialObject newObject(String name)
    {
        // A new object starts empty with all six counters at zero.
        return new U_SerialObject(name);
    }

    // *************************************
    // error
    // *************************************
    private static void err(String name)
    {
        // replace copies the name literally, even with a dollar sign or backslash in it
        U_Utils.LOGGER.log(U_LogLevel.FATAL, ERR_VALUE.replace("<N>", name));
    }
}
