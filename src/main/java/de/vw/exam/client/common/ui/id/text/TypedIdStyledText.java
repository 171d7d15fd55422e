/*
 * An SWT styled-text field that shows a name and hands its text back exactly as typed; TypedIdUtil
 * then wraps that returned text into a name transfer object.
 */
package de.vw.exam.client.common.ui.id.text;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;

/**
 * Text field for the name of an element.
 */
public class TypedIdStyledText extends StyledText {

    /**
     * Creates the field.
     * 
     * @param parent
     *            the parent composite
     * @param style
     *            the SWT style, e.g. {@code SWT.SINGLE | SWT.BORDER}
     */
    public TypedIdStyledText(Composite parent, int style) {
        super(parent, style);
    }

    /**
     * Shows the given text; null shows an empty field.
     * 
     * @param text
     *            the text to show
     */
    public void setDisplayText(String text) {
        // The ternary keeps null away from setText, because the StyledText widget rejects a null
        // argument.
        setText(text == null ? "" : text); //$NON-NLS-1$
    }

    /**
     * @return the name text as typed by the user
     */
    public String toExpandedReferencingStringTO() {
        // No trimming or other change is applied, so " Foo " comes back as " Foo ".
        return getText();
    }
}
