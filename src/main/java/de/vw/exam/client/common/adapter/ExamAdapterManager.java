/*
 * Guards the platform's Adapters.adapt against a null element or type, so getAdapter then returns
 * null instead of passing null on.
 */
package de.vw.exam.client.common.adapter;

import org.eclipse.core.runtime.Adapters;

/**
 * Finds adapters for the objects shown by the EXAM client, e.g. the
 * {@link org.eclipse.ui.model.IWorkbenchAdapter} of a transfer object.
 */
public final class ExamAdapterManager {

    private ExamAdapterManager() {
    }

    /**
     * Returns an adapter of the given type for the object. The object itself is returned when it
     * already is of that type; otherwise an {@link org.eclipse.core.runtime.IAdaptable} object is
     * asked first, then the adapter factories registered with the platform's adapter manager. The
     * plug-in of a registered factory is loaded when needed.
     *
     * @param element
     *            the object to adapt, may be null
     * @param adapterType
     *            the type of the adapter wanted
     * @return the adapter, an instance of adapterType, or null if there is none
     */
    public static Object getAdapter(final Object element, final Class<?> adapterType) {
        // Either argument being null gives null at once, without asking the platform.
        if (element == null || adapterType == null) {
            return null;
        }
        // The result is typed as Object, so callers cast it to the adapter type they asked for.
        return Adapters.adapt(element, adapterType, true);
    }
}
