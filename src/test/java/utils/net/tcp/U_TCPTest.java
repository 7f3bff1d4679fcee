/*
 * Runs real TCP servers and clients on localhost to check the line echo, close notices in both
 * directions, refused clients and failures to connect or bind. The Server subclass echoes in upper
 * case and queues the IDs passed to closed(); the Client subclass queues replies and opens a
 * one-shot latch in closed(), so each test waits with a timeout on the other side's thread instead
 * of sleeping. freePort binds port 0 and releases it, so the port is expected to be free when the
 * test binds it shortly after.
 */
package utils.net.tcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import utils.net.tcp.client.U_AbstractTCPClient;
import utils.net.tcp.server.U_AbstractTCPServer;
import utils.net.tcp.server.U_ClientThread;

class U_TCPTest {

	/**
	 * A server that answers each line in upper case, or refuses every client
	 */
	private static final class Server extends U_AbstractTCPServer {
		private final boolean accept;
		private final BlockingQueue<Integer> closedIDs = new LinkedBlockingQueue<Integer>();

		Server(int port, boolean accept) {
			super(port);
			this.accept = accept;
		}

		@Override
		protected boolean register(U_ClientThread client) {
			return accept;
		}

		@Override
		protected void received(U_ClientThread client, String message) {
			client.send(message.toUpperCase());
		}

		@Override
		protected void closed(U_ClientThread client) {
			closedIDs.add(client.getID());
		}
	}

	/**
	 * A client that keeps what it gets
	 */
	private static final class Client extends U_AbstractTCPClient {
		private final BlockingQueue<String> replies = new LinkedBlockingQueue<String>();
		private final CountDownLatch closed = new CountDownLatch(1);

		Client(int port) {
			super("localhost", port);
		}

		@Override
		protected void received(String message) {
			replies.add(message);
		}

		@Override
		protected void closed() {
			closed.countDown();
		}
	}

	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@Test
	void linesGoAndComeBackAndTheClientsCloseReachesTheServer() throws Exception {
		final int port = freePort();
		final Server server = new Server(port, true);
		assertTrue(server.start());
		final Client client = new Client(port);
		assertTrue(client.connect());

		assertTrue(client.send("hello"));
		assertTrue(client.send("World"));
		assertEquals("HELLO", client.replies.poll(5, TimeUnit.SECONDS));
		assertEquals("WORLD", client.replies.poll(5, TimeUnit.SECONDS));

		assertTrue(client.close());
		// The client's close reaches the server on another thread, so the queue is polled with a
		// timeout before the server itself is closed.
		assertNotNull(server.closedIDs.poll(5, TimeUnit.SECONDS));
		assertTrue(server.close());
	}

	@Test
	void aClientClosedRightAfterItsConnectIsToldClosed() throws Exception {
		final int port = freePort();
		final Server server = new Server(port, true);
		assertTrue(server.start());
		// client.close() itself never calls closed(), so the latch opening proves the receiving
		// side still reports the end even when the client closes right after connecting.
		for (int i = 0; i < 5; i++) {
			final Client client = new Client(port);
			assertTrue(client.connect());
			assertTrue(client.close());
			assertTrue(client.closed.await(2, TimeUnit.SECONDS));
		}
		assertTrue(server.close());
	}

	@Test
	void theServersCloseReachesTheClient() throws Exception {
		final int port = freePort();
		final Server server = new Server(port, true);
		assertTrue(server.start());
		final Client client = new Client(port);
		assertTrue(client.connect());
		assertTrue(client.send("x"));
		assertEquals("X", client.replies.poll(5, TimeUnit.SECONDS));

		assertTrue(server.close());
		assertTrue(client.closed.await(5, TimeUnit.SECONDS));
		// The server's close reaches the client, but the server's own closed() is not called for
		// clients it closes itself, so its queue stays empty.
		assertTrue(server.closedIDs.isEmpty());
	}

	@Test
	void aRefusedClientIsToldClosedAndNeverReachesTheServersClosed() throws Exception {
		final int port = freePort();
		final Server server = new Server(port, false);
		assertTrue(server.start());
		// Each refused connection must end on the client side, seen through its latch, and a final
		// short poll checks that refusal never reached the server's closed().
		for (int i = 0; i < 20; i++) {
			final Client client = new Client(port);
			assertTrue(client.connect());
			assertTrue(client.closed.await(5, TimeUnit.SECONDS));
		}
		assertNull(server.closedIDs.poll(200, TimeUnit.MILLISECONDS));
		assertTrue(server.close());
	}

	@Test
	void connectWithoutServerAndStartOnABoundPortAnswerFalse() throws IOException {
		final int port = freePort();
		// Nothing listens on the freed port yet, so connect answers false instead of throwing.
		assertFalse(new Client(port).connect());

		final Server server = new Server(port, true);
		assertTrue(server.start());
		// A second server on the same port cannot bind it, so its start answers false.
		assertFalse(new Server(port, true).start());
		assertTrue(server.close());
	}

	@Test
	void aServerClosedRightAfterItsStartLogsNoError() throws InterruptedException {
		final PrintStream stdout = System.out;
		final ByteArrayOutputStream console = new ByteArrayOutputStream();
		// Standard output is captured because the failure looked for is printed text, not an
		// exception.
		System.setOut(new PrintStream(console, true));
		try {
			// Port 0 lets the system choose a port each time; 500 immediate start-then-close pairs
			// repeat the case many times.
			for (int i = 0; i < 500; i++) {
				final Server server = new Server(0, true);
				assertTrue(server.start());
				assertTrue(server.close());
			}
			// The pause gives listening threads still winding down time to print before output is
			// restored and checked.
			Thread.sleep(200);
		} finally {
			System.setOut(stdout);
		}
		assertFalse(console.toString().contains("Error while running"), console.toString());
	}
}
