/*
 * Immutable name holding only the text shown for an element.
 */
package de.vw.exam.shared.ws1.types;

/**
 * The name of a model element.
 */
public class NameTO {

    private final String displayText;

    public NameTO(String displayText) {
        // Stored as given, including null and surrounding blanks.
        this.displayText = displayText;
    }

    public String getDisplayText() {
        return displayText;
    }
}
