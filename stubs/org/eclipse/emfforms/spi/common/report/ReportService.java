/* Stand-in for EMF Forms, which no registry serves here. */
package org.eclipse.emfforms.spi.common.report;

public interface ReportService {

	void report(AbstractReport report);
}
