package utils.net.tcp.client;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * The thread to wait for incoming messages
 * @see	{@link Runnable}
 *
 */
final class U_ReceivingThread implements Runnable {

	//the tcp-client reference
	private final U_AbstractTCPClient client;
	//the reader to read the input stream
	private final BufferedReader in;

	//this value is used for while loop
	private volatile boolean running;

	//-------------------------------------------------------Constructor-------------------------------------------------------//
	
	//the package constructor
	//to prohibit calls from outside
	
	/**
	 * The project constructor to prohibit the creation outside of the API
	 * 
	 * @param client The client
	 * @param in The input stream reader
	 */
	U_ReceivingThread(U_AbstractTCPClient client, BufferedReader in) {
		// The thread is started inside the constructor, so run may already be reading before the
		// caller gets the reference.
		this.client = client;
		this.in = in;
		final Thread t = new Thread(this);
		t.start();
	}

	//----------------------------------------------------------Methods--------------------------------------------------------//
	

	/**
	 * Stops this thread
	 */
	void stop() {
		running = false;
	}
	
	//------------------------------------------------------Runnable methods---------------------------------------------------//
	
	/**
	 * Starts a new thread and listens for incoming messages
	 */
	@Override
	public void run() {
		running = true;
		while (running) {
			try {
				final String message = in.readLine();
				//if the connection gets lost an IOException will be thrown
				//otherwise readLine will return null
				if (message != null) {
					client.received(message);
				} else {
					// End of stream is treated like a lost connection, so both cases take the same
					// close path.
					throw new IOException();
				}
			} catch (IOException e) {
				//an error has occurred
				client.close();
				// The loop does not end here by itself; running stays true unless close or closed
				// calls stop, and readLine on a closed reader keeps throwing.
				client.closed();
			}
		}
	}
}
