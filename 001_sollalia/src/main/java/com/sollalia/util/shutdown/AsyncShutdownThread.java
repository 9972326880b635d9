/*
 * Serves one accepted shutdown-socket connection on its own thread. It runs the pre-shutdown
 * action, or, for the timeout variant, reads a timeout line from the client and passes it to the
 * timeout action, then replies OK or DENIED. After closing the streams and socket, it calls
 * ShutdownHandler.shutdown with the stored host and port, but only when nothing was denied.
 */
package com.sollalia.util.shutdown;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

class AsyncShutdownThread extends Thread {

	private AsyncShutdownAction action;
	private AsyncTimeoutShutdownAction timeoutAction;
	private Socket client;
	private InputStream inputStream;
	private BufferedReader reader;
	private OutputStream outputStream;
	private PrintWriter out;
	private String host;
	
	private int iShutdownPort;


	public AsyncShutdownThread(AsyncShutdownAction action, Socket client, InputStream input, OutputStream output, String host, int iShutdownPort) {
		
		super();
		this.action = action;
		this.client = client;
		this.inputStream = input;
		this.outputStream = output;
		this.host = host;
		this.iShutdownPort = iShutdownPort;
		// Auto-flush sends each reply line at once, before run closes the streams.
		this.out = new PrintWriter(output,true);
	}

	/**
	 * Only this constructor sets reader, and run reads exactly one line from it.
	 */
	public AsyncShutdownThread(AsyncTimeoutShutdownAction action, Socket client, BufferedReader reader, InputStream input, OutputStream output, String host, int iShutdownPort) {
		
		super();
		this.timeoutAction = action;
		this.client = client;
		this.inputStream = input;
		this.outputStream = output;
		this.host = host;
		this.iShutdownPort = iShutdownPort;
		this.reader = reader;
		this.out = new PrintWriter(output,true);
	}

	@Override
	public void run() {

		boolean deniedExecution = false;
		
		try {
			
			// Si no hay proporcionado ningún Action -> DENIED
			if (this.action == null  && this.timeoutAction == null) {
				
				deniedExecution = true;
				this.out.println("DENIED");
				
			} else {
				
				// Definimos la acción a realizar antes del shutdown
				if(action != null){
					action.execute();
					this.out.println("OK");
				}
				
				//En caso de que se haga una llamada con timeout se llama despues al shutdown
				if(timeoutAction != null){
					
					// For example, "5000" gives 5000. A non-numeric line, or end of stream, throws
					// NumberFormatException, which is caught below, so the client gets DENIED and
					// no shutdown happens.
					String s = reader.readLine();
					Long timeout = Long.valueOf(s);
					timeoutAction.execute(timeout);
					this.out.println("OK");
				}
			}
			
		} catch (Throwable e) {
			deniedExecution = true;
			this.out.println("DENIED");
			ShutdownHandler.getLogger().error(e,e);
		} finally {
			
			// Close failures are only logged and do not set deniedExecution, so shutdown still
			// proceeds.
			try {
				
				if (inputStream != null){
					inputStream.close();
				}
				if (outputStream != null)
					outputStream.close();
				client.close();
			} catch (Exception x) {
				ShutdownHandler.getLogger().debug("Error finalizing the execution of a shutdown action",x);
			}
		}

		if (!deniedExecution)
			ShutdownHandler.shutdown(this.host, this.iShutdownPort);

	}
	
}
