/*
 * Hands out the version control transfer objects through one shared instance, since the private
 * constructor allows no other.
 */
package de.vw.exam.shared.ws1.vcontrol;

/**
 * Creates the version control transfer objects.
 */
public final class VersionControlMeta {

    /** The factory instance. */
    public static final VersionControlMeta FACTORY = new VersionControlMeta();

    private VersionControlMeta() {
    }

    public CreateVCReleaseConfigurationTO createCreateVCReleaseConfigurationTO() {
        return new CreateVCReleaseConfigurationTO();
    }
}
