/*
 * Maps an element kind to the English text shown in the UI by handing it to the shared
 * presentation helper, with null mapped to an empty string so that labels never read "null".
 */
package de.vw.exam.client.common.ui;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.EnumPresentationUtil;

/**
 * Texts under which enumeration values are shown to the user.
 */
public final class EnumPresentation {

    private EnumPresentation() {
    }

    /**
     * Returns the label of an element kind, e.g. "TestSuite".
     *
     * @param kind
     *            the element kind, may be null
     * @return the English text of the kind, or an empty string for null
     */
    public static String getLabel(final ElementKind kind) {
        if (kind == null) {
            return ""; //$NON-NLS-1$
        }
        return EnumPresentationUtil.getEnglishText(kind);
    }
}
