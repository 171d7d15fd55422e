package de.vw.exam.client.common.core.vcactivation;

/**
 * Whether the versioning functions may be used.
 */
public enum VersioningAvailable {

    /** The project's licence allows the versioning functions. */
    YES,

    /** The versioning functions may not be used. */
    NO
}
