/* Stand-in for EMF Forms, which no registry serves here. */
package org.eclipse.emfforms.spi.core.services.databinding;

public class DatabindingFailedException extends Exception {

	public DatabindingFailedException(String message) {
		super(message);
	}
}
