/*
 * Checks that the library logger, the same instance the named lookup returns, writes to a file in
 * the chosen directory only while file logging is on. The directory is reset in a finally block so
 * later tests do not write there.
 */
package utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utils.logger.U_LogLevel;
import utils.logger.U_Logger;

class U_UtilsTest
{
    @Test
    void theLibrarysLoggerWritesDatedInfoLinesToItsFileWhileFileLogIsOn(@TempDir final File dir) throws IOException
    {
        assertSame(U_Logger.getLogger("utils-lib"), U_Utils.LOGGER);
        final File file = new File(dir, "utils-lib.txt");
        U_Utils.LOGGER.setDirectory(dir.getPath());
        try
        {
            U_Utils.setFileLog(false);
            U_Utils.LOGGER.log(U_LogLevel.WARN, "while off");
            assertFalse(file.exists());

            U_Utils.setFileLog(true);
            U_Utils.LOGGER.log(U_LogLevel.DEBUG, "below the border");
            U_Utils.LOGGER.log(U_LogLevel.INFO, "while on");
        }
        finally
        {
            U_Utils.LOGGER.setDirectory("");
        }
        final String text = new String(Files.readAllBytes(file.toPath()));
        // The whole text must be one line, a time and date prefix then "I: while on", so a WARN
        // line from the off period or a DEBUG line would fail the match.
        assertTrue(text.matches("\\d\\d:\\d\\d:\\d\\d \\d\\d\\.\\d\\d\\.\\d{4} - I: while on\n"), text);
    }
}
