package utils.logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * This class is for CONSOLE and/OR FILE logging.
 * 
 * Use it to print CONSOLE and FILE outputs in an
 * easy and convenient way.
 * 
 * Note: FILE default output is the execution directory (.)
 * 
 * Set a level for both console and file output and
 * set a border to know what output should be generated
 */
public final class U_Logger {
	
	//--------------------------------------------------------Constants--------------------------------------------------------//
	
	/**
	 * DON'T TOUCH THIS unless you know what you are doing!!!!
	 * 
	 * <D> for date<br>
	 * <L> for level<br>
	 * <M> for messge
	 * 
	 * You need to place <E> for exception messages (logging exceptions too)
	 */
	private static final String LOG_MESSAGE = "<D> - <L>: <M>\n<E>";
	
	//-------------------------------------------------------Statics-----------------------------------------------------------//
	
	/**
	 * The simple date format object<br>
	 * This object is used to create a proper date format
	 * (simple date format)
	 * 
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("HH:mm:ss dd.MM.yyyy");
	
	/**
	 * A static map to get instances by a key object
	 * 
	 */
	private static final HashMap<Object, U_Logger> loggers = new HashMap<Object, U_Logger>();
	
	/**
	 * The static directory
	 * This values shows the directory where the logger is working
	 */
	private static String standardDirectory = "";
	
	/**
	 * The standard console log border default: {@link U_LogLevel#DEBUG}
	 */
	private static U_LogLevel standardCLogBorder; 
	
	/**
	 * The standard file log border default: {@link U_LogLevel#WARN}
	 */
	private static U_LogLevel standardFLogBorder;
	
	/**
	 * The standard log date
	 */
	private static boolean standardLogDate;
	
	/**
	 * The standard fatal exit
	 */
	private static boolean standardFatalExit;
	
	//-------------------------------------------------------Constants---------------------------------------------------------//
	
	static {
		//here are just init the values with there standard value
		standardCLogBorder = U_LogLevel.DEBUG;
		// File output is quieter by default than console output, which shows everything from DEBUG
		// up.
		standardFLogBorder = U_LogLevel.WARN;
		
		standardLogDate = false;
		
		// By default a FATAL log ends the whole process.
		standardFatalExit = true;
	}
	
	//------------------------------------------------------Initialization-----------------------------------------------------//
	
	/**
	 * Sets the standard directory for this class (for file logging)
	 * 
	 * Use "." for the current directory
	 * 
	 * If the directory does not exist, it will be created
	 * 
	 * If you don't write a "/" in the end, it will be added
	 * 
	 * @param path The standard directory
	 * @see U_Logger#getLogger(Object)
	 */
	public static void setStandardDirectory(String path) {
		if (path == null) return;
		// A blank or empty path is kept as is, so files go to the working directory; a path
		// already ending in "/" gets a second one.
		if (!path.trim().isEmpty()) path += "/";
		standardDirectory = path;
		// Only loggers created after this call pick up the new directory; existing ones keep their
		// own copy.
		create(standardDirectory);
	}
	
	/**
	 * Sets the standard console border for this class
	 * 
	 * Default: {@link U_LogLevel#DEBUG} 
	 * 
	 * @param type The standard border
	 * @see U_Logger#getLogger(Object)
	 */
	public static void setStandardConsoleLogBorder(U_LogLevel type) {
		// A null border turns console logging off for loggers created afterwards, since toLog
		// refuses every level.
		standardCLogBorder = type;
	}
	
	/**
	 * Sets the standard file border for this class
	 * 
	 * Default: {@link U_LogLevel#WARN} 
	 * 
	 * @param type The standard border
	 * @see U_Logger#getLogger(Object)
	 */
	public static void setStandardFileLogBorder(U_LogLevel type) {
		standardFLogBorder = type;
	}
	
	/**
	 * Sets if the logger should log the date and time
	 * 
	 * Default: false<p>
	 * 
	 * @param bol The boolean to set
	 */
	public static void setStandardLogDate(boolean bol) {
		standardLogDate = bol;
	}
	
	/**
	 * Sets if to exit when logging from log level {@link U_LogLevel#FATAL}
	 * 
	 * Default: true
	 * 
	 * @param bol The boolean to set
	 */
	public static void setStandardFatalExit(boolean bol) {
		standardFatalExit = bol;
	}
	
	//-------------------------------------------------Initialization-(Methods)------------------------------------------------//
	
	/**
	 * Creates the given path
	 * 
	 * Note: No null checking will be done
	 * 
	 * @param path The path to create
	 */
	private static void create(String path) {
		final File file = new File(path);
		// A failed mkdirs is not reported; the error shows up later when the file writer is
		// opened.
		if (!file.exists()) file.mkdirs();
	}
	
	//------------------------------------------------------Getter(static)-----------------------------------------------------//
	
	/**
	 * Gets an instance of the logger
	 * @param key The key of the logger
	 * @return The logger or null if the key was null
	 */
	public static U_Logger getLogger(Object key) {
		// Keys are compared with equals and hashCode, so equal keys share one logger and one file.
		if (key == null) return null;
		U_Logger logger = loggers.get(key);
		if (logger == null) {
			// The map is not synchronized; concurrent first calls with the same key can create two
			// loggers.
			logger = new U_Logger(key);
			loggers.put(key, logger);
		}
		return logger;
	}

	//----------------------------------------------------------Logger---------------------------------------------------------//
	
	/**
	 * The key to make this logger known by an object
	 */
	private final Object key;
	
	/**
	 * The directory
	 * This values shows the directory where the logger is working
	 */
	private String directory;
	
	/**
	 * The console log border
	 */
	private U_LogLevel cLogBorder;
	
	/**
	 * The file log border
	 */
	private U_LogLevel fLogBorder;
	
	/**
	 * Should the logger log the date and time?
	 */
	private boolean logDate;
	
	/**
	 * Should the logger exit when logging from log level {@link U_LogLevel#FATAL}?
	 */
	private boolean fatalExit;
	
	//---------------------------------------------------------Writing---------------------------------------------------------//
	

	/**
	 * The writer to log to the file
	 */
	private BufferedWriter writer;
	
	/**
	 * is the writer initialized?
	 */
	private boolean init;
	
	/**
	 * private constructor
	 * <p>
	 * 
	 * @param key The key of the logger
	 * @see #getLogger(Object)
	 */
	private U_Logger(Object key) {
		// The key's toString becomes the log file name in init.
		this.key = key;
		//first, set some attributes to there default value
		directory = standardDirectory;
		cLogBorder = standardCLogBorder;
		fLogBorder = standardFLogBorder;
		logDate = standardLogDate;
		fatalExit = standardFatalExit;
	}
	//------------------------------------------------------Logging (connection)-----------------------------------------------//
	
	/**
	 * Prints a message to the given border
	 * 
	 * 
	 * @param level The log level
	 * @param msg The message to pring
	 * @param e The exception (may be null)
	 */
	public void log(U_LogLevel level, String msg, Exception e) {
		// The message is built before the border checks, even when neither output will log it.
		final String message = getMessage(level, msg, e);
		if (U_LogLevel.toLog(level, cLogBorder)) cLog(message);
		if (U_LogLevel.toLog(level, fLogBorder)) fLog(message);
		// Exit comes after both outputs, so the FATAL line is printed and flushed to the file
		// first.
		if (fatalExit && level == U_LogLevel.FATAL) System.exit(1);
	}

	/**
	 * Returns the message to log
	 * 
	 * @param level The level to use
	 * @param mes the message to use
	 * @param e THe exception to use (may be null)
	 * @return A formated string
	 */
	private String getMessage(U_LogLevel level, String mes, Exception e) {
		// The date and exception tags are removed before the others are filled, so an unused tag
		// never shows up in the output.
		String string = modifyDate();
		string = modifyException(string, e);
		// replaceAll treats the replacement as a regex replacement, which is fine here because the
		// date and level letters hold no "$" or "\".
		string = string.replaceAll("<D>", FORMAT.format(new Date()));
		string = string.replaceAll("<L>", level.toString());
		// replace is literal, so messages with "$" or "\" are kept as written; a null message
		// throws here.
		string = string.replace("<M>", mes);
		// When e is null the tag was already removed by modifyException.
		if (e != null) string = string.replace("<E>", getException(e));
		
		return string;
	}
	
	/**
	 * modifies the log message to fit the logDate boolean
	 * 
	 * @return The modified message
	 */
	private String modifyDate() {
		if (logDate) return LOG_MESSAGE;
		// The separator is removed with the tag, so "<D> - <L>: <M>" becomes "<L>: <M>".
		return LOG_MESSAGE.replace("<D> - ", "");
	}
	
	/**
	 * modifies the log message to fit the exception boolean
	 * 
	 * @param message The message to modify
	 * @return The modified message
	 */
	private String modifyException(String message, Exception e) {
		if (e != null) return message;
		// Without an exception the line ends with the newline after the message.
		return message.replace("<E>", "");
	}
	
	/**
	 * Returns the given exception as string
	 * 
	 * @param e The exception to use
	 * @return The exception as string
	 */
	private String getException(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// The full stack trace, including causes, is written into the string, ending with its own
		// newline.
		e.printStackTrace(pw);
		return sw.toString();
	}
	
	//------------------------------------------------------Logging (normal)---------------------------------------------------//
	
	/**
	 * Logs the given message to the console
	 * @param message The message to report
	 */
	private void cLog(String message) {
		//System.out is the receiver's PrintStream object
		//print prints the given object as string
		System.out.print(message);
	}
	
	/**
	 * Logs the given message to the file
	 * @param message The message to report
	 */
	private void fLog(String message) {
		// After a failed init the flag stays false and writer is null, so every later file log
		// retries opening and skips the file while it cannot be opened.
		if (!init) init();
		if (writer == null) return;
		try {
			writer.write(message);
			// Flushing each message keeps the file current if the process exits right after, as
			// FATAL does.
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//---------------------------------------------------------Writing---------------------------------------------------------//
	
	/**
	 * Creates the writer
	 */
	private void init() {
		// Any old writer is closed first so a directory change does not leave the previous file
		// open.
		close();
		try {
			// Append mode keeps earlier logs; the file is "<directory><key>.txt".
			writer = new BufferedWriter(new FileWriter(new File(directory + key + ".txt"), true));
			init = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Closes the writer and deletes it
	 */
	private void close() {
		if (writer != null) {
			try {
				writer.close();
				// writer is only cleared when close succeeds; on failure the old reference stays
				// until init replaces it.
				writer = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	//------------------------------------------------------Logging (connection)-----------------------------------------------//
	
	/**
	 * Prints a message to the given border
	 * 
	 * 
	 * @param level The log level
	 * @param msg The message to pring
	 */
	public void log(U_LogLevel level, String msg) {
		log(level, msg, null);
	}
	
	//----------------------------------------------------------Setter---------------------------------------------------------//
	
	/**
	 * Sets the directory for this instance (for file logging)
	 * 
	 * Use "." for the current directory
	 * 
	 * If the directory does not exist, it will be created
	 * 
	 * If you don't write a "/" in the end, it will be added
	 * 
	 * @param path The directory
	 */
	public void setDirectory(String path) {
		if (path == null) return;
		// Same path rules as setStandardDirectory.
		if (!path.trim().isEmpty()) path += "/"; 
		directory = path;
		create(directory);
		// Forces the next file log to reopen the writer in the new directory.
		init = false;
	}
	
	/**
	 * Sets the standard console log border for this instance
	 * 
	 * Default: {@link U_LogLevel#DEBUG}
	 * 
	 * @param lvl
	 */
	public void setCLogBorder(U_LogLevel lvl) {
		cLogBorder = lvl;
	}
	
	/**
	 * Sets the standard file log border for this instance
	 * 
	 * Default: {@link U_LogLevel#WARN}
	 * 
	 * @param lvl
	 */
	public void setFLogBorder(U_LogLevel lvl) {
		fLogBorder = lvl;
	}
	
	/**
	 * Sets if the logger should log the date and time
	 * 
	 * Default: false<p>
	 * 
	 * @param bol The boolean to set
	 */
	public void setLogDate(boolean bol) {
		logDate = bol;
	}
	
	/**
	 * Sets if to exit when logging from log level {@link U_LogLevel#FATAL}
	 * 
	 * Default: true
	 * 
	 * @param bol The boolean to set
	 */
	public void setFatalExit(boolean bol) {
		fatalExit = bol;
	}
}
