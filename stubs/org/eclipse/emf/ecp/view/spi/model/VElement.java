/* Stand-in for EMF Forms, which no registry serves here. */
package org.eclipse.emf.ecp.view.spi.model;

public class VElement {
}
