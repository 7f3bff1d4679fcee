package utils.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import utils.U_Utils;
import utils.logger.U_LogLevel;

/**
 * Handles basic writing and reading to a {@link U_Struct}-File
 */
final class U_StructIO
{
    /**
     * Tag: comment-line in a Struct
     */
    private static final String TAG_COMMENT = "#";

    /**
     * Tag: signs a StructFile(-like) file
     */
    private static final String TAG_U = TAG_COMMENT + "U_StructFile\n" + TAG_COMMENT + "by Alex Example\n";

    /**
     * U:Log: logging message for writing to disk
     * <br>
     * Parameter: &lt;F&gt; File (to write)
     */
    private static final String TAG_WRITING = "Writing File: '<F>'!";

    /**
     * U:Log: logging message for reading to memory
     * <br>
     * Parameter: &lt;F&gt; File (to read)
     */
    private static final String TAG_READING = "Reading File: '<F>'!";

    /**
     * U:Log: error message for an unsuccessful writing attempt
     * <br>
     * Parameter: &lt;F&gt; File (to write)
     */
    private static final String ERR_WRITING = "Could not write File: '<F>'!";

    /**
     * U:Log: error message for an unsuccessful reading attempt
     * <br>
     * Parameter: &lt;F&gt; File (to read)
     */
    private static final String ERR_READING = "Could not read File: '<F>'!";

    /**
     * Writes a byte array to the disk
     * @param file File to write to
     * @param bytes Data to write
     * @return {@code true} if successful
     */
    static boolean write(final File file, final byte[] bytes)
    {
        try
        {
            // Log which files are saved
            U_Utils.LOGGER.log(U_LogLevel.INFO, TAG_WRITING.replace("<F>", file.getName()));
            // The stream is closed whether write succeeds or throws
            try (final FileOutputStream out = new FileOutputStream(file))
            {
                out.write(bytes);
            }
            return true;
        }
        catch (final IOException e)
        {
            // Logged at FATAL; with fatal exit set in U_Utils this may end the program rather than
            // return false.
            U_Utils.LOGGER.log(U_LogLevel.FATAL, ERR_WRITING.replace("<F>", file.getName()));
            return false;
        }
    }

    /**
     * Writes an {@link String} to the disk<br>
     * Appends Tags to the {@link File}
     * @param file File to write to
     * @param content Data to write
     * @return {@code true} if successful
     */
    static boolean write(final File file, final String content)
    {
        // The header is prepended to every text write and removed again by readString. getBytes
        // uses the platform default charset.
        return write(file, (TAG_U + content).getBytes()); // Attempts to write the output as bytes
    }

    /**
     * Reads a {@link File} into memory
     * @param file File to read from
     * @return Read data
     */
    static byte[] readBytes(final File file)
    {
        try
        {
            // Debug read files
            U_Utils.LOGGER.log(U_LogLevel.INFO, TAG_READING.replace("<F>", file.getName()));
            try (final FileInputStream in = new FileInputStream(file))
            {
                // available() is an estimate; for regular files it is usually the full size, but
                // read may fill fewer bytes.
                final byte[] bytes = new byte[in.available()];
                // The count read is ignored, so a short read leaves trailing zero bytes.
                in.read(bytes);
                return bytes;
            }
        }
        catch (final IOException e)
        {
            U_Utils.LOGGER.log(U_LogLevel.FATAL, ERR_READING.replace("<F>", file.getName()));
            return null;
        }
    }

    /**
     * Reads a {@link File} into memory<br>
     * Removes Tags to the {@link File}
     * @param file File to read from
     * @return Read data, {@code null} if the file could not be read
     */
    static String readString(final File file)
    {
        final byte[] bytes = readBytes(file);
        if (bytes == null)
        {
            return null;
        }
        // Removes every occurrence of the header, not only a leading one; decoding uses the
        // platform default charset.
        return (new String(bytes)).replace(TAG_U, "");
    }
}
