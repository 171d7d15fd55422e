package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * Adapter that turns an object of another plug-in, e.g. an entry of a view's selection, into the
 * model element it stands for. Plug-ins provide it through an adapter factory; it is found with
 * {@link ExamAdapterManager#getAdapter(Object, Class)}.
 */
public interface IElementTOAdapter {

    /**
     * Returns the model element the object stands for.
     *
     * @param element
     *            the object to adapt
     * @return the model element, or null if the object stands for none
     */
    ModelElementTO adapt(Object element);
}
