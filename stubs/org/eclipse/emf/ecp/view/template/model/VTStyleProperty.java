/* Stand-in for EMF Forms, which no registry serves here. */
package org.eclipse.emf.ecp.view.template.model;

public interface VTStyleProperty {
}
