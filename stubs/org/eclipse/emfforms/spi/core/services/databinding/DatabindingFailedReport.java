/* Stand-in for EMF Forms, which no registry serves here. */
package org.eclipse.emfforms.spi.core.services.databinding;

import org.eclipse.emfforms.spi.common.report.AbstractReport;

public class DatabindingFailedReport extends AbstractReport {

	public DatabindingFailedReport(DatabindingFailedException cause) {
		super("Databinding failed: " + cause.getMessage());
	}
}
