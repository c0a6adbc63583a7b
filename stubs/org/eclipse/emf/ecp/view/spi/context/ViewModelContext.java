/* Stand-in for EMF Forms, which no registry serves here. */
package org.eclipse.emf.ecp.view.spi.context;

import org.eclipse.emf.ecore.EObject;

public class ViewModelContext {

	private final EObject domainModel;

	public ViewModelContext(EObject domainModel) {
		this.domainModel = domainModel;
	}

	public EObject getDomainModel() {
		return domainModel;
	}
}
