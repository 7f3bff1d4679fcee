package utils.net.tcp.server;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * The thread for clients
 * 
 * This thread runs for each client separately
 * 
 *
 */
public class U_ClientThread implements Runnable {

	//--------------------------------------------------------Statics----------------------------------------------------------//
	
	/**
	 * The next id for a new client
	 */
	private static int nextID;
	
	//--------------------------------------------------------Statics----------------------------------------------------------//
	
	//reference to the server
	private final U_AbstractTCPServer server;
	
	//the socket of the client
	private final Socket socket;
	//the id of the client
	private final int ID;
	
	//in and out for the buffer and stream
	private BufferedReader in;
	/**
	 * writeBytes sends only the low byte of each char, so only single-byte text arrives intact.
	 */
	private DataOutputStream out;
	
	//true if the thread is running
	private volatile boolean running;
	
	//-------------------------------------------------------Constructor-------------------------------------------------------//
	
	/**
	 * Only package-visible constructor
	 * 
	 * @param server The server
	 * @param socket The socket of the connection
	 */
	U_ClientThread(U_AbstractTCPServer server, Socket socket) {
		this.server = server;
		this.socket = socket;
		//generates the unique ID
		this.ID = nextID++;
		
		try {
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			out = new DataOutputStream(socket.getOutputStream());
			
			//start the thread
			running = true;
			final Thread t = new Thread(this);
			t.start();
		} catch (IOException e) {
			// On a failed setup the thread is never started and the server is told at once.
			close();
			this.server.closed(this);
		}
	}

	//----------------------------------------------------------Methods--------------------------------------------------------//
	

	/**
	 * Sends a string to the client
	 * 
	 * If no newline was received, there is no line
	 * 
	 * @param message The message to send
	 * @return A boolean if everything went normal
	 */
	public final boolean send(String message) {
		try {
			//"\n" breaks the line
			//so that the receiver gets the correct line
			//without the escape charackter(s)
			out.writeBytes(message + "\n");
			return true;
		} catch (IOException e) {
			close();
			server.closed(this);
			return false;
		}
	}
	
	//----------------------------------------------------------U_ClientThread-------------------------------------------------//
	
	/**
	 * Tries to stop this thread
	 * and closes the socket
	 * 
	 * @return true if everything is fine<br> Otherwise false
	 */
	final boolean close() {
		try {
			// running is cleared before the socket closes so the reading thread, woken by the
			// close, sees it and skips the error path.
			running = false;
			// The client is removed from the server before the socket closes.
			server.removeClient(ID);
			socket.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	//--------------------------------------------------------Getter-----------------------------------------------------------//
	

	/**
	 * Returns the unique id of the client
	 * 
	 * @return The client's id
	 */
	public final int getID() {
		return ID;
	}
	
	//------------------------------------------------------Runnable methods---------------------------------------------------//
	
	/**
	 * Starts a new thread and listens for incoming messages
	 */
	@Override
	public final void run() {
		while (running) {
			try {
				final String message = in.readLine();
				//if the connection gets lost an IOException will be thrown
				//otherwise readLine will return null
				if (running) {
					if (message != null) {
						server.received(this, message);
					} else {
						throw new IOException();
					}
				}
			} catch (IOException e) {
				// When the client itself closed the socket, the resulting exception is ignored and
				// closed is not reported twice.
				if (running) {
					//an error has occurred
					close();
					server.closed(this);
				}
			}
		}
	}
}
