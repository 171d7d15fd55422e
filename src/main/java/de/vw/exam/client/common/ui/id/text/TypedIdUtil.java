/*
 * Static conversion from the raw text of a name field to the name transfer object that goes to the
 * server.
 */
package de.vw.exam.client.common.ui.id.text;

import de.vw.exam.shared.ws1.types.NameTO;

/**
 * Conversions between the text of a {@link TypedIdStyledText} and transfer objects.
 */
public final class TypedIdUtil {

    /**
     * Private so the class is never instantiated.
     */
    private TypedIdUtil() {
        // static helpers only
    }

    /**
     * Makes a name of the given text, as typed (not trimmed).
     * 
     * @param refString
     *            the text of the name field
     * @return the name with that text as its display text
     */
    public static NameTO convertRefStringToName(String refString) {
        // Nothing is checked here, so a null text gives a name whose display text is null.
        return new NameTO(refString);
    }
}
