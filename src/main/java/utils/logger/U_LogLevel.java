package utils.logger;

/**
 * This is the log level object, used by the logger
 * 
 * It contains the possible log levels:
 * 
 * {@link #DEBUG}; the lowes log level<br>
 * {@link #INFO}: The next higher log level<br>
 * {@link #WARN}: The next higher log level<br>
 * {@link #FATAL}: The highest log level
 */
public enum U_LogLevel {
	
	/**
	 * The lowest log level
	 */
	DEBUG,
	
	/**
	 * The next higher log level
	 */
	INFO,
	
	/**
	 * The next higher log level
	 */
	WARN,
	
	/**
	 * The highest log level
	 */
	FATAL;
	
	/**
	 * 
	 * The integer values...
	 * 
	 * @return The integer number of the enum type
	 * 
	 */
	private int getLogLevel() {
		
		//classic switch command
		
		switch (this) {
		// The numbers follow the declaration order, so comparing them orders levels from DEBUG (0)
		// up to FATAL (3).
		case DEBUG:
			return 0;
		case INFO:
			return 1;
		case WARN:
			return 2;
		case FATAL:
			return 3;

		// Unreachable for the four declared constants; a new constant without a case here gets -1
		// and ranks below DEBUG.
		default:
			return -1;
		}
	}
	
	/**
	 * Returns if the given log level is major (important) to the
	 * border
	 * 
	 * @param log The level to check
	 * @param border The border level
	 * @return A boolena if the level should be logged
	 */
	static boolean toLog(U_LogLevel log, U_LogLevel border) {
		
		//without a border nothing is logged
		if (border == null) return false;
		//otherwise only if the level is big enough
		if (log.getLogLevel() < border.getLogLevel()) return false;
		// A level equal to the border is logged: with border WARN, WARN (2) and FATAL (3) pass,
		// INFO (1) does not.
		return true;
	}

	/**
	 * The toString Method
	 */
	@Override
	public String toString() {
		//just a representative string (one letter)
		//is returned here
		
		//classic switch command
		
		switch (this) {
		// One letter per level; this is what replaces the level tag in the log line.
		case DEBUG:
			return "D";
		case INFO:
			return "I";
		case WARN:
			return "W";
		case FATAL:
			return "F";

		// A new constant without a case here returns null and its tag is replaced by the text
		// "null".
		default:
			return null;
		}
	}

}
