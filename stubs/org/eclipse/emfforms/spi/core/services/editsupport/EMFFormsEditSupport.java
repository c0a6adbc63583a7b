/* Stand-in for EMF Forms, which no registry serves here. */
package org.eclipse.emfforms.spi.core.services.editsupport;

public interface EMFFormsEditSupport {
}
