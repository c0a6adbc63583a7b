/* Stand-in for EMF Forms, which no registry serves here. */
package org.eclipse.emfforms.spi.swt.core.di;

import org.eclipse.emf.ecp.view.spi.context.ViewModelContext;
import org.eclipse.emf.ecp.view.spi.model.VElement;
import org.eclipse.emfforms.spi.swt.core.AbstractSWTRenderer;

/** Offers a renderer class, created by injection, for the view elements it applies to. */
public interface EMFFormsDIRendererService<T extends VElement> {

	/** The priority of the renderer for this element, NaN when it does not apply. */
	double isApplicable(VElement vElement, ViewModelContext viewModelContext);

	Class<? extends AbstractSWTRenderer<T>> getRendererClass();
}
