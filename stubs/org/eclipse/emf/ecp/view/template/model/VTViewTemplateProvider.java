/* Stand-in for EMF Forms, which no registry serves here. */
package org.eclipse.emf.ecp.view.template.model;

import java.util.Set;

import org.eclipse.emf.ecp.view.spi.context.ViewModelContext;
import org.eclipse.emf.ecp.view.spi.model.VElement;

public interface VTViewTemplateProvider {

	Set<VTStyleProperty> getStyleProperties(VElement vElement, ViewModelContext viewModelContext);
}
