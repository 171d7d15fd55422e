/*
 * Wraps a CCombo whose items are the names of a copied list of enum constants, keeping each item's
 * index equal to its list index so setSelected can select by position. getSelected works from the
 * shown text instead, matching it against each constant's name. In an editable combo, typed text
 * that spells a name exactly therefore also counts as a selection.
 */
package de.vw.exam.client.common.ui.controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;

/**
 * A {@link CCombo} that lists the given enum values by their names.
 * 
 * @param <E>
 *            the enum type of the values
 */
public class EnumCCombo<E extends Enum<E>> {

    /** the combo showing the values */
    private final CCombo ccombo;

    /** the values in the order of the combo's items */
    private final List<E> values;

    /**
     * Creates the combo with one item per value, in the given order.
     * 
     * @param parent
     *            the parent composite
     * @param values
     *            the values to offer
     * @param readOnly
     *            true to add {@link SWT#READ_ONLY}, so only the listed values can be chosen
     * @param style
     *            further SWT styles of the combo, e.g. {@link SWT#BORDER}
     */
    public EnumCCombo(Composite parent, List<E> values, boolean readOnly, int style) {
        // Copied so that changes to the caller's list cannot break the match between list indices
        // and combo items.
        this.values = new ArrayList<>(values);
        this.ccombo = new CCombo(parent, readOnly ? style | SWT.READ_ONLY : style);
        for (E value : this.values) {
            ccombo.add(value.name());
        }
    }

    /**
     * @return the combo widget, e.g. to set layout data or add listeners
     */
    public CCombo getCcombo() {
        return ccombo;
    }

    /**
     * Selects the given value. Null, or a value that is not listed, clears the selection.
     * 
     * @param value
     *            the value to select
     */
    public void setSelected(E value) {
        // indexOf finds the first occurrence, so a constant listed twice is always selected at its
        // first item.
        int index = value == null ? -1 : values.indexOf(value);
        if (index < 0) {
            ccombo.deselectAll();
            ccombo.setText(""); //$NON-NLS-1$
        } else {
            ccombo.select(index);
        }
    }

    /**
     * @return the value whose name the combo shows, or null when nothing is selected
     */
    public E getSelected() {
        String text = ccombo.getText();
        for (E value : values) {
            // The match is exact and case-sensitive; for example, the text "RED" finds RED, while
            // "red" or an empty text returns null.
            if (value.name().equals(text)) {
                return value;
            }
        }
        return null;
    }
}
