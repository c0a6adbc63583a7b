/* Stand-in for EMF Forms, which no registry serves here. */
package org.eclipse.emf.ecp.view.spi.model;

public class VControl extends VElement {

	private VDomainModelReference domainModelReference;

	/**
	 * Defaults to LEFT here; EMF Forms defaults to DEFAULT, absent from this enum.
	 */
	private LabelAlignment labelAlignment = LabelAlignment.LEFT;

	public VDomainModelReference getDomainModelReference() {
		return domainModelReference;
	}

	public void setDomainModelReference(VDomainModelReference domainModelReference) {
		this.domainModelReference = domainModelReference;
	}

	public LabelAlignment getLabelAlignment() {
		return labelAlignment;
	}

	public void setLabelAlignment(LabelAlignment labelAlignment) {
		this.labelAlignment = labelAlignment;
	}
}
