package utils.io;

import java.io.File;

/**
 * File that contains any bytes
 * <br><br>
 * <b>Extending this class:</b><br>
 * Consider overwriting:
 * <ul>
 * <li>{@link U_ByteStruct#read()}</li>
 * <li>{@link U_ByteStruct#write()}</li>
 * <li>{@link U_ByteStruct#clear()}</li>
 * </ul>
 */
public class U_ByteStruct extends U_Struct
{
    /**
     * Byte data
     */
    private byte[] bytes;

    /**
     * Instantiates a new ByteStructFile
     * @param file File to associate with
     */
    public U_ByteStruct(final File file)
    {
        super(file);
    }

    /**
     * Instantiates a new ByteStructFile
     * @param file Path to the File to associate with
     */
    public U_ByteStruct(final String file)
    {
        super(file);
    }

    /**
     * Reads the ByteStructFile into memory
     * @return {@code true} if successful
     */
    @Override
    public boolean read()
    {
        this.bytes = U_StructIO.readBytes(this.file);
        return this.bytes != null;
    }

    /**
     * Writes the ByteStructFile to the disk
     * @return {@code true} if successful
     */
    @Override
    public boolean write()
    {
        return U_StructIO.write(this.file, this.bytes);
    }

    /**
     * Clears the ByteStructFile from memory
     */
    @Override
    public void clear()
    {
        // After clear, getBytes returns null until read or setBytes runs again.
        this.bytes = null;
    }

    /**
     * Returns the data of the ByteStructFile
     * @return Bytes of this File
     */
    public byte[] getBytes()
    {
        // Returns the internal array itself, so changes by the caller alter what write stores.
        return this.bytes;
    }

    /**
     * Sets the data of the ByteStructFile
     * @param bytes Byte data
     */
    public void setBytes(final byte[] bytes)
    {
        this.bytes = bytes;
    }
}
