/* Stand-in for EMF Forms, which no registry serves here. */
package org.eclipse.emf.ecp.view.spi.core.swt.renderer;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecp.view.spi.context.ViewModelContext;
import org.eclipse.emf.ecp.view.spi.model.LabelAlignment;
import org.eclipse.emf.ecp.view.spi.model.VControl;
import org.eclipse.emf.ecp.view.template.model.VTViewTemplateProvider;
import org.eclipse.emfforms.spi.common.report.ReportService;
import org.eclipse.emfforms.spi.core.services.databinding.DatabindingFailedException;
import org.eclipse.emfforms.spi.core.services.databinding.EMFFormsDatabinding;
import org.eclipse.emfforms.spi.core.services.editsupport.EMFFormsEditSupport;
import org.eclipse.emfforms.spi.core.services.label.EMFFormsLabelProvider;
import org.eclipse.emfforms.spi.swt.core.AbstractSWTRenderer;
import org.eclipse.emfforms.spi.swt.core.layout.SWTGridCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/** Draws label, validation and value cells, or with NONE the last two; see renderControl. */
public abstract class TextControlSWTRenderer extends AbstractSWTRenderer<VControl> {

	private final EMFFormsDatabinding emfFormsDatabinding;

	private final VTViewTemplateProvider vtViewTemplateProvider;

	public TextControlSWTRenderer(VControl vControl, ViewModelContext viewContext, ReportService reportService,
		EMFFormsDatabinding emfFormsDatabinding, EMFFormsLabelProvider emfFormsLabelProvider,
		VTViewTemplateProvider vtViewTemplateProvider, EMFFormsEditSupport emfFormsEditSupport) {
		// The label provider and edit support are taken but not kept, unlike EMF Forms.
		super(vControl, viewContext, reportService);
		this.emfFormsDatabinding = emfFormsDatabinding;
		this.vtViewTemplateProvider = vtViewTemplateProvider;
	}

	protected EMFFormsDatabinding getEMFFormsDatabinding() {
		return emfFormsDatabinding;
	}

	protected VTViewTemplateProvider getVTViewTemplateProvider() {
		return vtViewTemplateProvider;
	}

	protected EStructuralFeature getFeature() throws DatabindingFailedException {
		return (EStructuralFeature) emfFormsDatabinding
			.getValueProperty(getVElement().getDomainModelReference(), getViewModelContext().getDomainModel())
			.getValueType();
	}

	protected String getTextVariantID() {
		return "org_eclipse_emf_ecp_control_text";
	}

	protected boolean hasLeftLabelAlignment() {
		return getVElement().getLabelAlignment() == LabelAlignment.LEFT;
	}

	protected int getDefaultAlignment() {
		return SWT.LEFT;
	}

	/** The cell composite that holds control, itself included. */
	protected Control getControlCompositeFromControl(Control control) {
		while (!(control instanceof Composite && ((Composite) control).getLayout() instanceof StackLayout)) {
			control = control.getParent();
		}
		return control;
	}

	protected abstract Control createSWTControl(Composite parent);

	/** An unsettable feature's value cell is a composite with a StackLayout around the control. */
	@Override
	protected Control renderControl(SWTGridCell cell, Composite parent) throws DatabindingFailedException {
		if (cell.getColumn() == (hasLeftLabelAlignment() ? 2 : 1)) {
			if (!getFeature().isUnsettable()) {
				return createSWTControl(parent);
			}
			final Composite cellComposite = new Composite(parent, SWT.NONE);
			final StackLayout layout = new StackLayout();
			cellComposite.setLayout(layout);
			layout.topControl = createSWTControl(cellComposite);
			return cellComposite;
		}
		if (cell.getColumn() == 0 && hasLeftLabelAlignment()) {
			final Label label = new Label(parent, getDefaultAlignment());
			// Shows the feature's name, where EMF Forms asks the EMFFormsLabelProvider for the
			// label.
			label.setText(getFeature().getName());
			return label;
		}
		return new Label(parent, SWT.NONE);
	}
}
