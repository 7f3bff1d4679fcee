package utils.io;

import java.io.File;

/**
 * File that contains a single (continuous) String
 * <br>
 * This is simply a wrapper for a very long String
 */
public final class U_RawTextStruct extends U_Struct
{
    /**
     * Content (text) of this File
     */
    private String content;

    /**
     * Instantiates a new RawTextStructFile
     * @param file File to associate with
     */
    public U_RawTextStruct(final File file)
    {
        super(file);
    }

    /**
     * Instantiates a new RawTextStructFile
     * @param file Path to the File to associate with
     */
    public U_RawTextStruct(final String file)
    {
        super(file);
    }

    /**
     * Reads the RawTextStructFile into memory
     * @return {@code true} if successful
     */
    @Override
    public final boolean read()
    {
        // Check data in the File
        final String content = U_StructIO.readString(this.file);
        if (content == null)
        {
            return false;
        }
        // Only replaced on success, so a failed read keeps the old text.
        this.content = content;
        return true;
    }

    /**
     * Writes the RawTextStructFile to the disk
     * @return {@code true} if successful
     */
    @Override
    public final boolean write()
    {
        // A null content is written as the text "null" after the header, since string
        // concatenation prints null that way.
        return U_StructIO.write(this.file, this.content); // Attempts to write the output as bytes
    }

    /**
     * Clears the RawTextStructFile from memory
     */
    @Override
    public final void clear()
    {
        this.content = null;
    }

    /**
     * Returns the data of the RawTextStructFile
     * @return String
     */
    public final String getText()
    {
        return this.content;
    }

    /**
     * Sets the complete content of the data of the RawTextStructFile
     * @param data String
     */
    public final void setText(final String data)
    {
        // The clear is redundant here, as the next line overwrites content anyway.
        this.clear();
        this.content = data;
    }
}
