/*
 * Collects a lower and an upper bound as text in a four-column row, a label and a field for each,
 * with the caller's ModifyListener on both fields. check validates the trimmed texts in a fixed
 * order, minimum before maximum, and returns the first problem as a message for the user. getValue
 * returns the trimmed texts unchanged as a bracketed pair.
 */
package de.vw.exam.client.common.ui.controls;

import java.math.BigDecimal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Input of a numeric range: a minimum and a maximum text field, each with a label.
 */
public class RangeValueComposite extends Composite {

    /** the minimum input */
    private final Text minText;

    /** the maximum input */
    private final Text maxText;

    /**
     * Creates the composite with its own grid layout (label, text, label, text).
     * 
     * @param parent
     *            the parent composite
     * @param listener
     *            notified whenever the minimum or the maximum is edited
     */
    public RangeValueComposite(Composite parent, ModifyListener listener) {
        super(parent, SWT.NONE);
        GridLayout layout = new GridLayout(4, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        setLayout(layout);

        // Created min first, so the widgets fill the four grid columns in the order label, text,
        // label, text.
        minText = createLabeledText("Minimum:", listener);
        maxText = createLabeledText("Maximum:", listener);
    }

    private Text createLabeledText(String labelText, ModifyListener listener) {
        Label label = new Label(this, SWT.NONE);
        label.setText(labelText);
        label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        Text text = new Text(this, SWT.BORDER);
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        text.addModifyListener(listener);
        return text;
    }

    /**
     * Checks the entered range. Both bounds must be numbers (integers or decimals) and the minimum
     * must not be greater than the maximum.
     * 
     * @return null when the range is valid, else a message for the user
     */
    public String check() {
        String min = minText.getText().trim();
        String max = maxText.getText().trim();
        // The checks run in order and stop at the first failure, so an empty maximum is only
        // reported once the minimum is a valid number.
        if (min.isEmpty()) {
            return "Please enter a minimum value.";
        }
        BigDecimal minValue = toNumber(min);
        if (minValue == null) {
            return "The minimum '" + min + "' is not a number.";
        }
        if (max.isEmpty()) {
            return "Please enter a maximum value.";
        }
        BigDecimal maxValue = toNumber(max);
        if (maxValue == null) {
            return "The maximum '" + max + "' is not a number.";
        }
        // compareTo ignores scale, so 1.0 and 1 count as equal and that range is valid; for
        // example, a minimum of 10 and a maximum of 9.5 fail here.
        if (minValue.compareTo(maxValue) > 0) {
            return "The minimum must not be greater than the maximum.";
        }
        return null;
    }

    private static BigDecimal toNumber(String text) {
        try {
            // BigDecimal accepts forms such as -2.5, +3 and 1E3 but rejects 1,5 and surrounding
            // blanks; the trim in check removes those blanks first.
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * @return the range as "[min, max]", made of the trimmed texts
     */
    public String getValue() {
        // The texts are not normalised: a minimum of 1.0 and a maximum of 1E3 give "[1.0, 1E3]".
        return "[" + minText.getText().trim() + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + maxText.getText().trim() + "]"; //$NON-NLS-1$
    }
}
