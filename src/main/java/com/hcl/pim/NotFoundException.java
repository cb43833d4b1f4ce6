package com.hcl.pim;

/**
 * Thrown when a looked-up entry does not exist
 */
public class NotFoundException extends RuntimeException {

	/**
	 * Fixed so serialized instances stay readable across builds of this class.
	 */
	private static final long serialVersionUID = 4818716042983521795L;

	/**
	 * @param message
	 *            What was not found
	 */
	public NotFoundException(String message) {
		super(message);
	}

}
