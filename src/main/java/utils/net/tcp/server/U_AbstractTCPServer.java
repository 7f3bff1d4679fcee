package utils.net.tcp.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base of a line-based TCP server
 * 
 * Extend it, decide in {@link #register(U_ClientThread)} which clients are accepted
 * and answer them through {@link U_ClientThread#send(String)}
 * 
 *
 */
public abstract class U_AbstractTCPServer {

	//-----------------------------------------------------FUNCTIONAL ATTRIBUTES--------------------------------------------//
	
	/**
	 * The thread that sends out the clients
	 */
	private final U_WelcomeThread welcomeThread;
	
	/**
	 * The registered clients by their id; the welcome thread and each client's thread change it
	 */
	private final Map<Integer, U_ClientThread> clients = new ConcurrentHashMap<Integer, U_ClientThread>();
	
	//-------------------------------------------------------Constructor------------------------------------------------------//
	
	/**
	 * Constructs a new server
	 * 
	 * @param port The port to listen at
	 */
	public U_AbstractTCPServer(int port) {
		// Each server has one welcome thread. start() and close() both go through it.
		welcomeThread = new U_WelcomeThread(this, port);
	}
	
	//----------------------------------------------------------Methods--------------------------------------------------------//
	
	/**
	 * Starts listening for clients
	 * 
	 * @return false if the port could not be bound
	 */
	public final boolean start() {
		return welcomeThread.start();
	}
	
	/**
	 * Stops listening and closes every registered client
	 * 
	 * @return true if everything went fine
	 */
	public final boolean close() {
		// The listener's result is kept and combined with each client's result below.
		boolean fine = welcomeThread.close();
		//each client removes itself while closing, so a copy is walked
		for (final U_ClientThread client : clients.values().toArray(new U_ClientThread[0])) {
			// &= does not short-circuit, so every client is still closed after an earlier close
			// failed.
			fine &= client.close();
		}
		return fine;
	}
	
	//--------------------------------------------------------Clients----------------------------------------------------------//
	
	/**
	 * Registers an accepted client
	 * 
	 * @param client The client to add
	 */
	final void addClient(U_ClientThread client) {
		// A client whose id is already present replaces the earlier entry.
		clients.put(client.getID(), client);
	}
	
	/**
	 * Removes a client
	 * 
	 * @param id The id of the client to remove
	 */
	final void removeClient(int id) {
		// Removing an id that is absent does nothing, so a client may be removed twice.
		clients.remove(id);
	}
	
	//----------------------------------------------------Abstract methods-----------------------------------------------------//
	
	/**
	 * Accepts or refuses a new client
	 * 
	 * @param client The new client
	 * @return true to accept the client, false to refuse it
	 */
	protected abstract boolean register(U_ClientThread client);
	
	/**
	 * Gets a line that a client sent
	 * 
	 * @param client The client
	 * @param message The line, without its line break
	 */
	protected abstract void received(U_ClientThread client, String message);
	
	/**
	 * Tells that a client's connection ended
	 * 
	 * @param client The client
	 */
	protected abstract void closed(U_ClientThread client);
}
