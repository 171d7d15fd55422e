/*
 * Lets the workbench label and show icons for transfer objects and projects in the browser trees
 * by handing out one of two shared adapters that keep no state. Platform code asks getAdapter for
 * an IWorkbenchAdapter. Transfer objects get their name text and an icon chosen by kind, and
 * projects get their name and a fixed project icon. Any other object or adapter type gets null,
 * which leaves the platform to look for an adapter elsewhere.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ObjectTO;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.model.WorkbenchAdapter;

/**
 * Adapter factory giving transfer objects ({@link ObjectTO}) and workspace projects
 * ({@link IProject}) an {@link IWorkbenchAdapter}, which supplies their labels and icons in the
 * browser trees and selectors. Registered in plugin.xml.
 */
public class BrowserWorkbenchAdapterFactory implements IAdapterFactory {

    /**
     * Workbench adapter of transfer objects: the name text as label and an icon by element kind.
     */
    private static final IWorkbenchAdapter OBJECT_TO_ADAPTER = new WorkbenchAdapter() {

        @Override
        public String getLabel(final Object object) {
            return ((ObjectTO) object).getNameText();
        }

        @Override
        public ImageDescriptor getImageDescriptor(final Object object) {
            // Only packages, test logic and library modules have icons; any other kind, and a
            // transfer object without a kind, is shown without an icon.
            ObjectTO to = (ObjectTO) object;
            if (to.getType() == null) {
                return null;
            }
            switch (to.getType()) {
                case PACKAGE:
                    return ImageHelper.getImageDescriptor(ImageConstants.PACKAGE);
                case TEST_LOGIC:
                    return ImageHelper.getImageDescriptor(ImageConstants.DOMAIN_TESTLOGIC);
                case LIB_MODULE:
                    return ImageHelper.getImageDescriptor(ImageConstants.DOMAIN_LIBRARY);
                default:
                    return null;
            }
        }
    };

    /**
     * Workbench adapter of projects: the project name as label and the EXAM project icon.
     */
    private static final IWorkbenchAdapter PROJECT_ADAPTER = new WorkbenchAdapter() {

        @Override
        public String getLabel(final Object object) {
            return ((IProject) object).getName();
        }

        @Override
        public ImageDescriptor getImageDescriptor(final Object object) {
            // Every project gets the same icon, whatever kind of project it is.
            return ImageHelper.getImageDescriptor(ImageConstants.PROJECT_EXAM);
        }
    };

    /**
     * Returns the workbench adapter of a transfer object or a project.
     *
     * @param adaptableObject
     *            the object to adapt
     * @param adapterType
     *            the adapter type wanted; only {@link IWorkbenchAdapter} is served
     * @return the adapter, or null for other objects or adapter types
     */
    @Override
    public <T> T getAdapter(final Object adaptableObject, final Class<T> adapterType) {
        // The adapter type is compared by identity, so a subtype or supertype of IWorkbenchAdapter
        // is not served.
        if (adapterType != IWorkbenchAdapter.class) {
            return null;
        }
        if (adaptableObject instanceof ObjectTO) {
            // The cast cannot fail, because adapterType was just shown to be IWorkbenchAdapter and
            // both adapters implement it.
            return adapterType.cast(OBJECT_TO_ADAPTER);
        }
        if (adaptableObject instanceof IProject) {
            return adapterType.cast(PROJECT_ADAPTER);
        }
        return null;
    }

    /**
     * Returns the adapter types this factory serves.
     *
     * @return {@link IWorkbenchAdapter} only
     */
    @Override
    public Class<?>[] getAdapterList() {
        // This list must agree with the types getAdapter serves, since the platform uses it to
        // decide which requests reach the factory.
        return new Class<?>[] { IWorkbenchAdapter.class };
    }
}
