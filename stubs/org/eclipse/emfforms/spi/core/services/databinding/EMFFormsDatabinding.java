/* Stand-in for EMF Forms, which no registry serves here. */
package org.eclipse.emfforms.spi.core.services.databinding;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.FeaturePath;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecp.view.spi.model.VDomainModelReference;

/** Binds a domain model reference to the value property of its feature path. */
public class EMFFormsDatabinding {

	/**
	 * A concrete class that resolves the path itself; in EMF Forms this is an interface whose
	 * service hands the reference to registered converters.
	 */
	public IValueProperty getValueProperty(VDomainModelReference reference, EObject root)
		throws DatabindingFailedException {
		final List<EStructuralFeature> features = new ArrayList<>(reference.getPath());
		features.add(reference.getFeature());
		EClass eClass = root.eClass();
		for (final EStructuralFeature feature : features) {
			if (!eClass.getEAllStructuralFeatures().contains(feature)) {
				throw new DatabindingFailedException(
					"The class " + eClass.getName() + " has no feature " + feature.getName());
			}
			if (feature instanceof EReference) {
				eClass = ((EReference) feature).getEReferenceType();
			}
		}
		return EMFProperties.value(FeaturePath.fromList(features.toArray(new EStructuralFeature[0])));
	}
}
