/*
 * Static helper that attaches JFace's standard required-field marker to the top-left corner of a
 * control and returns the ControlDecoration, which the caller can keep to change or dispose the
 * marker.
 */
package de.vw.exam.client.common.ui.controls;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

/**
 * Decorates input fields, e.g. to mark them as required.
 */
public final class FieldDecorator {

    private FieldDecorator() {
        // static helpers only
    }

    /**
     * Decorate the given control to display required fields
     * 
     * @param swtControl the SWT control to decorate
     * @return the decorated field
     */
    public static ControlDecoration decorateFieldAsRequired(Control swtControl) {
        // Each call adds another decoration, so call it once per control.
        final ControlDecoration dec = new ControlDecoration(swtControl, SWT.TOP | SWT.LEFT);
        // Taken from the registry's shared default decorations, so the image belongs to the
        // registry and no new image is made for each field.
        FieldDecoration infoFieldIndicator = FieldDecorationRegistry.getDefault().getFieldDecoration(
                FieldDecorationRegistry.DEC_REQUIRED);
        dec.setImage(infoFieldIndicator.getImage());
        dec.setDescriptionText("Field may not be empty");
        return dec;
    }
}
