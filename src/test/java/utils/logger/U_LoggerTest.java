package utils.logger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class U_LoggerTest {

	@TempDir
	File dir;

	/**
	 * JUnit makes a new instance for each test, so each test sees only its own console output.
	 */
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private PrintStream stdout;

	@BeforeEach
	void captureConsole() {
		stdout = System.out;
		System.setOut(new PrintStream(console, true));
	}

	@AfterEach
	void restoreConsole() {
		// The real console is put back even after a failed test, so later tests print normally.
		System.setOut(stdout);
	}

	/**
	 * A logger of its own for each test, writing into the test's folder
	 */
	private U_Logger logger(String key) {
		// getLogger returns the same logger for the same key. Each test therefore uses its own key
		// so that settings do not carry over.
		final U_Logger logger = U_Logger.getLogger(key);
		logger.setDirectory(dir.getPath());
		return logger;
	}

	private String file(String path) throws IOException {
		final File file = new File(dir, path);
		// A missing file reads as "", so a test can assert that nothing was written.
		return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
	}

	@Test
	void oneLoggerPerKeyWritesToConsoleAndToItsFile() throws IOException {
		// A null key gives no logger.
		assertNull(U_Logger.getLogger(null));
		final U_Logger logger = U_Logger.getLogger("job");
		assertSame(logger, U_Logger.getLogger("job"));
		logger.setDirectory(new File(dir, "logs/new").getPath());
		// setDirectory creates the missing folders at once, before anything is logged.
		assertTrue(new File(dir, "logs/new").isDirectory());

		logger.log(U_LogLevel.WARN, "hello");
		// Without a date, a line is the level letter, a colon and the message.
		assertEquals("W: hello\n", console.toString());
		assertEquals("W: hello\n", file("logs/new/job.txt"));
	}

	@Test
	void aFileThatCannotBeOpenedIsSkippedAndTheConsoleStillWritten() throws IOException {
		final File plain = new File(dir, "plain");
		assertTrue(plain.createNewFile());
		final U_Logger logger = U_Logger.getLogger("unopened");
		//a file stands where the folder should be
		logger.setDirectory(plain.getPath());
		logger.log(U_LogLevel.WARN, "console only");
		assertEquals("W: console only\n", console.toString());
	}

	@Test
	void eachOutputWritesLevelsAtOrAboveItsBorderAndNullWritesNothing() throws IOException {
		final U_Logger logger = logger("borders");
		// With WARN on the console and INFO in the file, DEBUG goes nowhere, INFO goes only to the
		// file, and WARN goes to both.
		logger.setCLogBorder(U_LogLevel.WARN);
		logger.setFLogBorder(U_LogLevel.INFO);
		logger.log(U_LogLevel.DEBUG, "d");
		logger.log(U_LogLevel.INFO, "i");
		logger.log(U_LogLevel.WARN, "w");
		assertEquals("W: w\n", console.toString());
		assertEquals("I: i\nW: w\n", file("borders.txt"));

		// A null border switches that output off completely.
		logger.setCLogBorder(null);
		logger.setFLogBorder(null);
		logger.log(U_LogLevel.WARN, "none");
		assertEquals("W: w\n", console.toString());
		assertEquals("I: i\nW: w\n", file("borders.txt"));
	}

	@Test
	void theDateIsWrittenOnlyWhenSetAndAnExceptionWithItsTrace() {
		final U_Logger logger = logger("format");
		// "$1" must appear literally, so the message is not treated as a replacement pattern.
		logger.log(U_LogLevel.INFO, "plain $1");
		logger.setLogDate(true);
		logger.log(U_LogLevel.INFO, "dated", new IllegalStateException("boom"));
		final String[] lines = console.toString().split("\n");

		assertEquals("I: plain $1", lines[0]);
		// The date has the form two digits per time and day field, a four-digit year, then " - ".
		assertTrue(lines[1].matches("\\d\\d:\\d\\d:\\d\\d \\d\\d\\.\\d\\d\\.\\d{4} - I: dated"), lines[1]);
		assertEquals("java.lang.IllegalStateException: boom", lines[2]);
		// The trace follows the message line and points into this test class.
		assertTrue(lines[3].startsWith("\tat utils.logger.U_LoggerTest."), lines[3]);
	}

	@Test
	void standardSettersGiveTheDefaultsOfLaterLoggers() throws IOException {
		// A logger made before the standards change keeps the settings it already has.
		final U_Logger before = U_Logger.getLogger("before-standards");
		before.setDirectory(dir.getPath());
		try {
			U_Logger.setStandardDirectory(new File(dir, "std").getPath());
			// The null console border of later loggers keeps the FATAL line off the console. Only
			// "D: debug" is expected there.
			U_Logger.setStandardConsoleLogBorder(null);
			U_Logger.setStandardFileLogBorder(U_LogLevel.DEBUG);
			U_Logger.setStandardFatalExit(false);
			assertTrue(new File(dir, "std").isDirectory());

			//with fatal exit off, a FATAL line does not end the run
			U_Logger.getLogger("after-standards").log(U_LogLevel.FATAL, "fatal");
			// This logger still has its own borders. DEBUG reaches the console but not its file,
			// as the last assertion checks.
			before.log(U_LogLevel.DEBUG, "debug");
		} finally {
			// The standards are put back to these values so that loggers made by later tests are
			// not affected.
			U_Logger.setStandardDirectory("");
			U_Logger.setStandardConsoleLogBorder(U_LogLevel.DEBUG);
			U_Logger.setStandardFileLogBorder(U_LogLevel.WARN);
			U_Logger.setStandardFatalExit(true);
		}
		assertEquals("D: debug\n", console.toString());
		assertEquals("F: fatal\n", file("std/after-standards.txt"));
		assertFalse(new File(dir, "before-standards.txt").exists());
	}
}
