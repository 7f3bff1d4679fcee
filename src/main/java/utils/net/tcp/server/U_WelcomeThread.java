package utils.net.tcp.server;

import java.io.IOException;
import java.net.ServerSocket;

import utils.U_Utils;
import utils.logger.U_LogLevel;

/**
 * The thread to send out clients
 * 
 * Only for {@link U_AbstractTCPServer}
 * 
 *
 */
final class U_WelcomeThread implements Runnable {
	
	//------------------------------------------------------------Final-----------------------------------------------------//
	
	private static final String ERROR_RUNNING = "Error while running!";
	
	//-----------------------------------------------------FUNCTIONAL ATTRIBUTES--------------------------------------------//
	
	//the server
	private final U_AbstractTCPServer server;
	
	//the port of the server
	private final int port;
	
	//the socket of the server
	private ServerSocket socket;
	
	//the while loop variable of the thread
	private volatile boolean running;
	
	//-------------------------------------------------------Constructor------------------------------------------------------//
	
	/**
	 * Constructs a new welcome thread
	 * @param server The server to connect to
	 * @param port The port to open it at
	 */
	U_WelcomeThread(U_AbstractTCPServer server, int port) {
		this.server = server;
		this.port = port;
	}
	
	//------------------------------------------------------Runnable methods---------------------------------------------------//
	
	/**
	 * Starts the thread
	 * <p>
	 * 
	 * Starts a new thread in which the server will send out clients
	 * <p>
	 * 
	 * 
	 * @return A boolean, if everything worked as expected
	 */
	boolean start() {
		try {
			// Binding happens here, on the caller's thread, so a port already in use is reported
			// by the false return.
			socket = new ServerSocket(port);
			running = true;
			final Thread t = new Thread(this);
			t.start();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Stops the thread, closes the socket
	 * 
	 * @return A boolean, if everything went fine
	 */
	boolean close() {
		try {
			running = false;
			// Closing the server socket makes the blocked accept throw, which ends the loop since
			// running is already false.
			socket.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	//----------------------------------------------------------Getter-------------------------------------------------------//
	
	public int getPort() {
		return port;
	}
	
	//------------------------------------------------------Runnable methods---------------------------------------------------//
	
	/**
	 * The code to run in this thread
	 * 
	 * Listens for clients and sends them to the server
	 */
	@Override
	public void run() {
		while (running) {
			try {
				// The client thread starts reading as soon as it is built, before the server
				// decides whether to register it.
				final U_ClientThread client = new U_ClientThread(server, socket.accept());
				
				//checks if the server accepts the client
				if (server.register(client)) {
					server.addClient(client);
				} else {
					//the client was refused
					//disconnects the client and closes 
					client.close();
				}
			} catch (IOException e) {
				// Only errors while running are logged; the FATAL level can exit the process if
				// the logger's fatal exit is on. The exception after close is expected and
				// ignored.
				if (running) U_Utils.LOGGER.log(U_LogLevel.FATAL, ERROR_RUNNING, e);
			}
		}
	}
}
