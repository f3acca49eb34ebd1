/*
 * Stand-in for the Canigo framework's BusinessException (the framework is not available here):
 * only the constructors that ValidateWSBindingStubPSIS calls. The message key is the message.
 */
package net.gencat.ctti.canigo.services.exceptions;

public class BusinessException extends Exception {

	public BusinessException(String messageKey) {
		super(messageKey);
	}

	public BusinessException(String messageKey, Object[] params) {
		super(messageKey);
	}
}
