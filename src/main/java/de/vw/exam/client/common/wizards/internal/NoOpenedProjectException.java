package de.vw.exam.client.common.wizards.internal;

/**
 * Thrown to indicate that no project has been opened.
 */
public class NoOpenedProjectException extends RuntimeException {

	/** id for serialisation */
	private static final long serialVersionUID = 5544592040517923120L;

}
