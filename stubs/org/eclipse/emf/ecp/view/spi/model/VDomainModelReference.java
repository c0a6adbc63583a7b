/* Stand-in for EMF Forms, which no registry serves here. */
package org.eclipse.emf.ecp.view.spi.model;

import java.util.List;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/** The references to follow from the domain root, and the feature at their end. */
public class VDomainModelReference {

	private final List<EReference> path;

	private final EStructuralFeature feature;

	public VDomainModelReference(EStructuralFeature feature, EReference... path) {
		this.feature = feature;
		this.path = List.of(path);
	}

	public List<EReference> getPath() {
		return path;
	}

	public EStructuralFeature getFeature() {
		return feature;
	}
}
