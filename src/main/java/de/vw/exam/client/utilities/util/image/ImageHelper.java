/*
 * Resolves the bundle's image paths in two steps. A path first becomes a JFace image descriptor
 * through the bundle that holds this class, and that descriptor then becomes a shared image
 * through the JFace resource manager. Null flows through both steps, so a missing image shows up
 * as null rather than as an error.
 */
package de.vw.exam.client.utilities.util.image;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceLocator;
import org.eclipse.swt.graphics.Image;

/**
 * Turns image descriptors into descriptors and images. Images come from the display's JFace resource manager, which
 * creates each once and disposes it with the display, so callers must not dispose them.
 */
public final class ImageHelper {

    private ImageHelper() {
    }

    /**
     * Returns the JFace descriptor of an image of this bundle.
     *
     * @param descriptor
     *            the image, may be null
     * @return the descriptor, or null if the descriptor is null or the image is not in the bundle
     */
    public static ImageDescriptor getImageDescriptor(ExamImageDescriptor descriptor) {
        // Null is passed through so callers can chain into getImage without a check of their own.
        if (descriptor == null) {
            return null;
        }
        // ResourceLocator resolves the path in the bundle that contains ImageHelper; a missing
        // file gives an empty Optional, which becomes null here.
        return ResourceLocator.imageDescriptorFromBundle(ImageHelper.class, descriptor.getPath()).orElse(null);
    }

    /**
     * @param descriptor
     *            the image, may be null
     * @return the image, or null if there is none
     */
    public static Image getImage(ExamImageDescriptor descriptor) {
        // A path not found in the bundle reaches the other overload as null and so yields null.
        return getImage(getImageDescriptor(descriptor));
    }

    /**
     * Returns the image of a descriptor on the UI thread's display.
     *
     * @param descriptor
     *            the descriptor, may be null
     * @return the shared image, or null for a null descriptor
     */
    public static Image getImage(ImageDescriptor descriptor) {
        // Null is checked first because the resource manager cannot create an image from a null
        // descriptor.
        return descriptor == null ? null : JFaceResources.getResources().create(descriptor);
    }
}
