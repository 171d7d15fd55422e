/*
 * Checked exception for failures of the model server or of the client's access to it.
 */
package de.vw.exam.client.rpc.api.exception;

/**
 * A failure reported by the model server or the client's access to it.
 */
public class ExamException extends Exception {

    /**
     * Fixed serial version for the serializable Throwable.
     */
    private static final long serialVersionUID = 1L;

    public ExamException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause.
     */
    public ExamException(String message, Throwable cause) {
        super(message, cause);
    }
}
