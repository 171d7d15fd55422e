/*
 * Orders the browser tree by category first: elements whose kind is one of the package variants
 * get 0, and everything else, including projects and objects that are not transfer objects, gets
 * 1. Within a category, ViewerComparator's default comparison of label texts decides the order.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Sorts the model browser: packages and model domains come before all other elements, and within
 * each group the elements are sorted by their labels.
 */
public class BrowserViewComparator extends ViewerComparator {

    private static final int CATEGORY_PACKAGE = 0;

    private static final int CATEGORY_OTHER = 1;

    /**
     * Returns the sort group of the element.
     *
     * @param element
     *            an element of the viewer
     * @return 0 for packages and model domains, 1 for all other elements
     */
    @Override
    public int category(final Object element) {
        if (element instanceof ObjectTO
                && ElementKindUtil.PACKAGE_VARIANTS.contains(((ObjectTO) element).getType())) {
            return CATEGORY_PACKAGE;
        }
        return CATEGORY_OTHER;
    }
}
