/*
 * Runs an echo round trip in one process: an anonymous server on port 4711 accepts every client
 * and sends each line back in upper case, while an anonymous client prints each reply and counts
 * it down on a latch sized to the argument count. main starts the server before connecting, sends
 * each argument as a line, waits up to ten seconds for the replies and then closes the client
 * before the server.
 */
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import utils.net.tcp.client.U_AbstractTCPClient;
import utils.net.tcp.server.U_AbstractTCPServer;
import utils.net.tcp.server.U_ClientThread;

/**
 * The library's example: a server on localhost port 4711 answers each line in upper case,
 * a client sends the command-line arguments and prints the replies
 */
public class Example {

	public static void main(String[] args) throws InterruptedException {
		final U_AbstractTCPServer server = new U_AbstractTCPServer(4711) {
			@Override
			protected boolean register(U_ClientThread client) {
				return true;
			}

			@Override
			protected void received(U_ClientThread client, String message) {
				client.send(message.toUpperCase());
			}

			@Override
			protected void closed(U_ClientThread client) {
			}
		};
		// With no arguments the count starts at zero, so the wait at the end returns at once.
		final CountDownLatch replies = new CountDownLatch(args.length);
		final U_AbstractTCPClient client = new U_AbstractTCPClient("localhost", 4711) {
			@Override
			protected void received(String message) {
				System.out.println(message);
				replies.countDown();
			}

			@Override
			protected void closed() {
			}
		};

		if (!server.start() || !client.connect()) {
			System.err.println("Could not start the server or connect to it on port 4711");
			System.exit(1);
		}
		for (final String arg : args) {
			client.send(arg);
		}
		replies.await(10, TimeUnit.SECONDS);
		client.close();
		server.close();
	}
}
