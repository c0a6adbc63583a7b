/* Stand-in for EMF Forms, which no registry serves here. */
package org.eclipse.emf.ecp.view.template.style.textControlEnablement.model;

import org.eclipse.emf.ecp.view.template.model.VTStyleProperty;

public class VTTextControlEnablementStyleProperty implements VTStyleProperty {

	private boolean renderDisableAsEditable;

	public boolean isRenderDisableAsEditable() {
		return renderDisableAsEditable;
	}

	public void setRenderDisableAsEditable(boolean renderDisableAsEditable) {
		this.renderDisableAsEditable = renderDisableAsEditable;
	}
}
