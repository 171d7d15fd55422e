/*
 * Immutable value naming a bundle image by its relative path; ImageHelper later resolves that path
 * against the bundle that holds these classes.
 */
package de.vw.exam.client.utilities.util.image;

/**
 * Names an image shipped in this bundle by its path relative to the bundle root, e.g.
 * {@code icons/obj16/package.png}. {@link ImageHelper} turns it into a JFace descriptor or an image.
 */
public final class ExamImageDescriptor {

    private final String path;

    /**
     * Creates a descriptor for an image of this bundle.
     *
     * @param path
     *            the path of the image file relative to the bundle root
     */
    public ExamImageDescriptor(String path) {
        // The path is stored as given; nothing checks that the file exists until ImageHelper
        // resolves it.
        this.path = path;
    }

    /**
     * @return the path of the image file relative to the bundle root
     */
    public String getPath() {
        return path;
    }
}
