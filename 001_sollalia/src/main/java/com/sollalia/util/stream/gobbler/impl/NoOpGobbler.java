/*
 * Gobbler that discards every line and prints any reported exception's stack trace to standard
 * error; the message argument is ignored.
 */
package com.sollalia.util.stream.gobbler.impl;

import com.sollalia.util.stream.gobbler.Gobbler;

public class NoOpGobbler implements Gobbler {

	@Override
	public void process(String line) {
		// no special process
	}

	@Override
	public void exception(String message, Exception ex) {
		ex.printStackTrace();
	}

}
