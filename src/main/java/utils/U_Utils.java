package utils;

import utils.logger.U_LogLevel;
import utils.logger.U_Logger;

/**
 * Utilities (Logging)
 */
public final class U_Utils
{
    /**
     * Main (Utils-) Logger
     */
    public static final U_Logger LOGGER;

    /**
     * Runs once when the class loads, so every user of LOGGER sees these borders and flags before
     * logging; a FATAL entry may end the process.
     */
    static
    {
        LOGGER = U_Logger.getLogger("utils-lib");
        LOGGER.setCLogBorder(U_LogLevel.INFO);
        LOGGER.setFLogBorder(U_LogLevel.INFO);
        LOGGER.setFatalExit(true);
        LOGGER.setLogDate(true);
    }

    /**
     * Enables or disables File Logging
     * @param enable {@code true} to enable, {@code false} to disable
     */
    public static void setFileLog(final boolean enable)
    {
        if (enable)
        {
            LOGGER.setFLogBorder(U_LogLevel.INFO);
        }
        else
        {
            // A null border turns file logging off; enabling restores INFO, not any border set
            // elsewhere.
            LOGGER.setFLogBorder(null);
        }
    }
}
