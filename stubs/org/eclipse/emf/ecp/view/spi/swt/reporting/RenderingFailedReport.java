/* Stand-in for EMF Forms, which no registry serves here. */
package org.eclipse.emf.ecp.view.spi.swt.reporting;

import org.eclipse.emfforms.spi.common.report.AbstractReport;

public class RenderingFailedReport extends AbstractReport {

	public RenderingFailedReport(Throwable cause) {
		super("Rendering failed: " + cause.getMessage());
	}
}
