/* Stand-in for EMF Forms, which no registry serves here. */
package org.eclipse.emfforms.spi.swt.core;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.ecp.view.spi.context.ViewModelContext;
import org.eclipse.emf.ecp.view.spi.model.VElement;
import org.eclipse.emf.ecp.view.spi.swt.reporting.RenderingFailedReport;
import org.eclipse.emfforms.spi.common.report.ReportService;
import org.eclipse.emfforms.spi.core.services.databinding.DatabindingFailedException;
import org.eclipse.emfforms.spi.swt.core.layout.SWTGridCell;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/** Draws a view element as a row of grid cells, and enables the cells it drew. */
public abstract class AbstractSWTRenderer<T extends VElement> {

	private final T vElement;

	private final ViewModelContext viewContext;

	private final ReportService reportService;

	private final Map<SWTGridCell, Control> controls = new LinkedHashMap<SWTGridCell, Control>();

	protected AbstractSWTRenderer(T vElement, ViewModelContext viewContext, ReportService reportService) {
		this.vElement = vElement;
		this.viewContext = viewContext;
		this.reportService = reportService;
	}

	public T getVElement() {
		return vElement;
	}

	public ViewModelContext getViewModelContext() {
		return viewContext;
	}

	protected ReportService getReportService() {
		return reportService;
	}

	/** Draws one cell into parent; a databinding failure is reported. */
	public void render(SWTGridCell cell, Composite parent) {
		try {
			// Gives nothing back; the EMF Forms render returns the drawn Control.
			controls.put(cell, renderControl(cell, parent));
		} catch (final DatabindingFailedException ex) {
			reportService.report(new RenderingFailedReport(ex));
		}
	}

	protected abstract Control renderControl(SWTGridCell cell, Composite parent) throws DatabindingFailedException;

	public void applyEnable(boolean enabled) {
		controls.forEach((cell, control) -> setControlEnabled(cell, control, enabled));
	}

	protected void setControlEnabled(SWTGridCell gridCell, Control control, boolean enabled) {
		control.setEnabled(enabled);
	}
}
