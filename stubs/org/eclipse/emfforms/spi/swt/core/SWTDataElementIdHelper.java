/* Stand-in for EMF Forms, which no registry serves here. */
package org.eclipse.emfforms.spi.swt.core;

import org.eclipse.emf.ecp.view.spi.context.ViewModelContext;
import org.eclipse.emf.ecp.view.spi.model.VControl;
import org.eclipse.swt.widgets.Widget;

public final class SWTDataElementIdHelper {

	public static void setElementIdDataForVControl(Widget widget, VControl vControl, ViewModelContext context) {
		widget.setData("org.eclipse.emfforms.elementId", vControl.getDomainModelReference().getFeature().getName());
	}
}
