/*
 * Carries the outcome of a check as an optional message: a null message means the check passed,
 * and any non-null message, even an empty one, marks it as failed and is what the user sees.
 */
package de.vw.exam.client.common.core.constraints;

/**
 * The result of a check: consistent, or not consistent with a message for the user.
 */
public class ResultModel {

    private final String message;

    /**
     * Creates a result.
     *
     * @param message
     *            null if the check passed, else the message telling the user what is wrong
     */
    public ResultModel(String message) {
        this.message = message;
    }

    /**
     * @return true if the check passed, i.e. there is no message
     */
    public boolean isConsistent() {
        return message == null;
    }

    /**
     * @return the message for the user, or null if the check passed
     */
    public String getDescription() {
        return message;
    }
}
