/*
 * Holds the attachment size limit as a constant, in a class that cannot be instantiated.
 */
package de.vw.exam.client.common.core.attachment;

/**
 * Settings for files attached to model elements.
 */
public final class AttachmentTools {

    /** The largest file, in MB, that may be uploaded as an attachment. */
    public static final int UPLOAD_SIZE_LIMIT_IN_MB = 10;

    private AttachmentTools() {
    }
}
