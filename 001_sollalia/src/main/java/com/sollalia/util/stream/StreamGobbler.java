/*
 * Drains a stream line by line on its own thread, giving each line to a Gobbler and any read error
 * to its exception method. When built with notifyWaiters, other threads can block in
 * waitUntiFinish until reading ends; otherwise that method returns at once.
 */
package com.sollalia.util.stream;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.stream.gobbler.Gobbler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamGobbler extends Thread
{
	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(StreamGobbler.class.getName());
	
    private InputStream is;
    private Gobbler gobbler;
    private final boolean notifyWaiters;
    private boolean finished = false;
    private final Object waitUtilFinish = new Object();
    
    
    public StreamGobbler(InputStream is, Gobbler gobbler)
    {
    	this(is, gobbler, false);
    }
    
    public StreamGobbler(InputStream is, Gobbler gobbler, boolean notifyWaiters) 
    {
        this.is = is;
        this.gobbler = gobbler;
        this.notifyWaiters = notifyWaiters;
    }
    
  
    public void run()
    {
        try
        {
        	
            // Decodes with the platform default charset.
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            
            String line = null;
            
            while ( (line = br.readLine()) != null) {
            	
            	gobbler.process(line);
            }
        } catch (Exception ex) {
        	
        	gobbler.exception("Error reading process output. ", ex);
        	
        } finally {
        	
        	// Set in finally so that waiters are released even after a read error.
        	finished = true;
        }
        
        if(notifyWaiters) {
        	synchronized (waitUtilFinish) {
        		waitUtilFinish.notifyAll();
			}
        }
    }

    
    public void waitUntiFinish() {
    
    	if(notifyWaiters && !finished) {
    		
    		try {
    			
    			synchronized (waitUtilFinish) {
    		
    				while(!finished) {	
    					// The timed wait rechecks finished every 4 seconds, so a notifyAll that
    					// ran before this lock was taken cannot leave the waiter blocked.
    					waitUtilFinish.wait(4000);
    				}
    				
				}
    			
    		} catch (InterruptedException e) {
    			// Restores the interrupt status and returns without waiting any further.
    			Thread.currentThread().interrupt();
    			logger.error("Stream globber interrupted", e);
    		}
    	}
    }
}
