package utils.net.tcp.client;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * The base of a line-based TCP client
 * 
 * Extend it, connect to a server and send lines; the server's lines arrive in
 * {@link #received(String)}
 * 
 *
 */
public abstract class U_AbstractTCPClient {

	//-----------------------------------------------------FUNCTIONAL ATTRIBUTES--------------------------------------------//
	
	/**
	 * The host to connect to
	 */
	private final String host;
	
	/**
	 * The port to connect to
	 */
	private final int port;
	
	/**
	 * The socket of the connection
	 */
	private Socket socket;
	
	/**
	 * The stream to send lines through
	 */
	private DataOutputStream out;
	
	/**
	 * The thread that receives the server's lines
	 */
	private U_ReceivingThread thread;
	
	//-------------------------------------------------------Constructor------------------------------------------------------//
	
	/**
	 * Constructs a new client
	 * 
	 * @param host The host of the server
	 * @param port The port of the server
	 */
	public U_AbstractTCPClient(String host, int port) {
		// Nothing connects here. The connection is only made by connect().
		this.host = host;
		this.port = port;
	}
	
	//----------------------------------------------------------Methods--------------------------------------------------------//
	
	/**
	 * Connects to the server and starts receiving
	 * 
	 * Synchronized with {@link #close()}, which the receiving thread may call at once
	 * 
	 * @return false if the connection could not be made
	 */
	public final synchronized boolean connect() {
		try {
			// This constructor connects at once. An unknown host or a refused port throws
			// IOException and ends in false.
			socket = new Socket(host, port);
			out = new DataOutputStream(socket.getOutputStream());
			// The receiving thread gets its own reader over the socket's input. It is made last,
			// so it is only replaced once the socket and output stream exist.
			thread = new U_ReceivingThread(this, new BufferedReader(new InputStreamReader(socket.getInputStream())));
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Sends a line to the server
	 * 
	 * @param message The message to send
	 * @return A boolean if everything went normal
	 */
	public final boolean send(String message) {
		try {
			//"\n" ends the line for the receiver
			out.writeBytes(message + "\n");
			return true;
		} catch (IOException e) {
			// A failed write closes the connection and tells the subclass through closed(). The
			// caller only sees false.
			close();
			closed();
			return false;
		}
	}
	
	/**
	 * Stops the receiving thread and closes the socket
	 * 
	 * @return true if everything is fine<br> Otherwise false
	 */
	public final synchronized boolean close() {
		try {
			// The receiving thread is stopped before the socket is closed. An IOException from
			// either gives false.
			thread.stop();
			socket.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	//----------------------------------------------------Abstract methods-----------------------------------------------------//
	
	/**
	 * Gets a line that the server sent
	 * 
	 * @param message The line, without its line break
	 */
	protected abstract void received(String message);
	
	/**
	 * Tells that the connection ended
	 */
	protected abstract void closed();
}
