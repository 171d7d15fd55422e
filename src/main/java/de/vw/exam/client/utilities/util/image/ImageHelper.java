package de.vw.exam.client.utilities.util.image;

import de.vw.exam.client.utilities.util.log.Log;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceLocator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Turns image descriptors into descriptors and images. Images are created once per descriptor and kept until
 * the display is disposed, so callers must not dispose them.
 */
public final class ImageHelper {

    /** Descriptors of this bundle's images by path. */
    private static final Map<String, ImageDescriptor> DESCRIPTORS = new HashMap<>();

    /** Images created so far, by descriptor. */
    private static final Map<ImageDescriptor, Image> IMAGES = new HashMap<>();

    /** The display the cached images belong to. */
    private static Display imageDisplay;

    private ImageHelper() {
    }

    /**
     * Returns the JFace descriptor of an image of this bundle.
     *
     * @param descriptor
     *            the image, may be null
     * @return the descriptor, or null if the descriptor is null or the image is not in the bundle
     */
    public static synchronized ImageDescriptor getImageDescriptor(ExamImageDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        final String path = descriptor.getPath();
        ImageDescriptor result = DESCRIPTORS.get(path);
        if (result == null) {
            result = ResourceLocator.imageDescriptorFromBundle(ImageHelper.class, path).orElse(null);
            if (result == null) {
                Log.logger(ImageHelper.class).warn("Image not found in the bundle: " + path, null); //$NON-NLS-1$
                return null;
            }
            DESCRIPTORS.put(path, result);
        }
        return result;
    }

    /**
     * Returns the image of this bundle for the descriptor.
     *
     * @param descriptor
     *            the image, may be null
     * @return the shared image (do not dispose it), or null if the descriptor is null or the image is not in
     *         the bundle
     */
    public static Image getImage(ExamImageDescriptor descriptor) {
        return getImage(getImageDescriptor(descriptor));
    }

    /**
     * Returns the image for a JFace descriptor, creating it on first use.
     *
     * @param descriptor
     *            the descriptor, may be null
     * @return the shared image (do not dispose it), or null if the descriptor is null
     */
    public static synchronized Image getImage(ImageDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        Display display = Display.getCurrent();
        if (display == null) {
            display = Display.getDefault();
        }
        if (display != imageDisplay) {
            // Images of another (disposed) display cannot be reused.
            IMAGES.clear();
            imageDisplay = display;
            final Display owner = display;
            display.disposeExec(() -> disposeImages(owner));
        }
        Image image = IMAGES.get(descriptor);
        if (image == null || image.isDisposed()) {
            image = descriptor.createImage(display);
            IMAGES.put(descriptor, image);
        }
        return image;
    }

    /**
     * Disposes the cached images when their display goes away.
     */
    private static synchronized void disposeImages(Display display) {
        if (display != imageDisplay) {
            return;
        }
        for (final Image image : IMAGES.values()) {
            if (image != null && !image.isDisposed()) {
                image.dispose();
            }
        }
        IMAGES.clear();
        imageDisplay = null;
    }
}
