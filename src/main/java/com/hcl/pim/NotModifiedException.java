/*
 * Checked exception whose getMessage always returns the fixed text "Not Modified".
 */
package com.hcl.pim;

public class NotModifiedException extends Exception {
	
	private static final long serialVersionUID = -249876211671856789L;

	@Override
	public String getMessage() {
		return "Not Modified";
	}

}
