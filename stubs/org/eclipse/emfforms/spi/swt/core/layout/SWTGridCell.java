/* Stand-in for EMF Forms, which no registry serves here. */
package org.eclipse.emfforms.spi.swt.core.layout;

public class SWTGridCell {

	private final int column;

	public SWTGridCell(int column) {
		this.column = column;
	}

	public int getColumn() {
		return column;
	}
}
