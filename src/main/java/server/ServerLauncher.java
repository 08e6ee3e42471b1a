/*
 * Starts a KryoNet server, then attaches a plain Listener whose callbacks do nothing.
 */
package server;

import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

public class ServerLauncher
{
	public static void main(String[] args)
		throws Exception
	{
		Server server = new Server();
		
		server.start();
		
		// Add a listener to the server
		server.addListener(new Listener());

	}
}
