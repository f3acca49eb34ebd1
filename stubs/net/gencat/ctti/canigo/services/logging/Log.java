/*
 * Stand-in for the Canigo framework's Log (the framework is not available here): only the calls
 * that ValidateWSBindingStubPSIS makes, written through java.util.logging.
 */
package net.gencat.ctti.canigo.services.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {

	private Logger logger;

	Log(Logger logger) {
		this.logger = logger;
	}

	public void debug(Object message) {
		logger.fine(String.valueOf(message));
	}

	public void info(Object message) {
		logger.info(String.valueOf(message));
	}

	public void error(Object message, Throwable t) {
		logger.log(Level.SEVERE, String.valueOf(message), t);
	}
}
