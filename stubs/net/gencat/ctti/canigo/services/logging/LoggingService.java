/*
 * Stand-in for the Canigo framework's logging service (the framework is not available here):
 * hands out a Log per class, written through java.util.logging.
 */
package net.gencat.ctti.canigo.services.logging;

public class LoggingService {

	public Log getLog(Class clazz) {
		return new Log(java.util.logging.Logger.getLogger(clazz.getName()));
	}
}
