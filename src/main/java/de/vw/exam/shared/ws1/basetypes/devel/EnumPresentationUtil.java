/*
 * Gives the English display text of an element kind, taken straight from the kind's own name.
 */
package de.vw.exam.shared.ws1.basetypes.devel;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * English texts of the enumerations.
 */
public final class EnumPresentationUtil {

    private EnumPresentationUtil() {
    }

    /**
     * @return the English text of the kind, e.g. "TestSuite"
     */
    public static String getEnglishText(ElementKind kind) {
        // A null kind throws a NullPointerException.
        return kind.getName();
    }
}
