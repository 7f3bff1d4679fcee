package utils.io;

import java.io.File;

/**
 * Contains the basics for a supported file-format
 */
abstract class U_Struct
{
    /**
     * Associated {@link File} to this Struct
     */
    protected File file;

    /**
     * Creates a new Struct
     * @param file {@link File} to associate with
     */
    public U_Struct(final File file)
    {
        this.file = file;
    }

    /**
     * Creates a new Struct
     * @param file Path to the {@link File} to associate with
     */
    public U_Struct(final String file)
    {
        // Goes through setFile so a path string becomes a File the same way in both places.
        this.setFile(file);
    }

    /**
     * Reads the Struct from the disk into memory
     * @return {@code true} if successful
     */
    public abstract boolean read();

    /**
     * Writes the Struct from memory to the disk
     * @return {@code true} if successful
     */
    public abstract boolean write();

    /**
     * Clears the Struct from memory
     */
    public abstract void clear();

    /**
     * Creates the directory of the Struct
     * @return {@code true} if successful
     */
    public final boolean createDirectory()
    {
        // A bare file name has no parent, which counts as success with nothing to create.
        final File dir = this.file.getParentFile();
        if (dir != null && !dir.exists())
        {
            // mkdirs also creates missing parent directories; false means creation failed.
            return dir.mkdirs();
        }
        return true;
    }

    /**
     * Returns the associated {@link File} that this Struct originates from
     * @return Associated {@link File}
     */
    public final File getFile()
    {
        return this.file;
    }

    /**
     * Sets the associated {@link File} that this Struct originates from
     * @param path Path to the associated {@link File}
     */
    public final void setFile(final String path)
    {
        this.file = new File(path);
    }
}
