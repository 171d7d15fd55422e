/*
 * Supplies labels by asking each element's IWorkbenchAdapter, looked up through
 * ExamAdapterManager, for its text and its image descriptor. getText and getImage both use the one
 * private lookup, so an element without an adapter gets its String.valueOf text and no icon.
 * Images come from ImageHelper on each call, and the provider holds no state of its own.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.utilities.util.image.ImageHelper;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Label provider taking texts and icons from the elements' {@link IWorkbenchAdapter}, found
 * through the {@link ExamAdapterManager}. The icons are cached by {@link ImageHelper} and are not
 * disposed here.
 */
public class BrowserWorkbenchAdapterLabelProvider extends LabelProvider {

    /**
     * Returns the label of the element's workbench adapter.
     *
     * @param element
     *            the element to label
     * @return the adapter's label, or String.valueOf(element) without adapter or label
     */
    @Override
    public String getText(final Object element) {
        IWorkbenchAdapter adapter = getWorkbenchAdapter(element);
        if (adapter != null) {
            String label = adapter.getLabel(element);
            if (label != null) {
                return label;
            }
        }
        // Reached when there is no adapter or the label is null; a null element gives the text
        // "null".
        return String.valueOf(element);
    }

    /**
     * Returns the image of the element's workbench adapter.
     *
     * @param element
     *            the element to show
     * @return the image of the adapter's image descriptor, or null without one
     */
    @Override
    public Image getImage(final Object element) {
        IWorkbenchAdapter adapter = getWorkbenchAdapter(element);
        if (adapter == null) {
            return null;
        }
        ImageDescriptor descriptor = adapter.getImageDescriptor(element);
        if (descriptor == null) {
            return null;
        }
        return ImageHelper.getImage(descriptor);
    }

    /**
     * The manager's result is cast without a check; both label methods share this lookup.
     */
    private static IWorkbenchAdapter getWorkbenchAdapter(final Object element) {
        return (IWorkbenchAdapter) ExamAdapterManager.getAdapter(element, IWorkbenchAdapter.class);
    }
}
