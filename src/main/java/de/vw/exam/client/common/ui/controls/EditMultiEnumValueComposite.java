/*
 * Lets the user build a list of strings. Add trims the text in the field and appends it, Remove
 * drops the selected rows, and each change calls the given ModifyListener with a null event so the
 * owner can run check again. Adding never refuses duplicates; check reports them later. getValue
 * joins the items in list order into one bracketed string. The widgets sit in a two-column grid:
 * the text field and Add on the first row, the list and Remove on the second.
 */
package de.vw.exam.client.common.ui.controls;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

/**
 * Edits the values of a multi-enum: a text field with an Add button, and the list of values with
 * a Remove button.
 */
public class EditMultiEnumValueComposite extends Composite {

    /** the value to add */
    private final Text valueText;

    /** the values added so far */
    private final List valueList;

    /** notified with a null event whenever a value is added or removed */
    private final ModifyListener listener;

    /**
     * Creates the composite with its own grid layout.
     * 
     * @param parent
     *            the parent composite
     * @param listener
     *            notified with a null event whenever a value is added or removed
     */
    public EditMultiEnumValueComposite(Composite parent, ModifyListener listener) {
        super(parent, SWT.NONE);
        this.listener = listener;
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        setLayout(layout);

        valueText = new Text(this, SWT.BORDER);
        valueText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        Button addButton = new Button(this, SWT.PUSH);
        addButton.setText("Add");
        addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        addButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                addValue();
            }
        });

        valueList = new List(this, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        GridData listData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Sizes the list for about five rows; getItemHeight is only available once the list
        // exists, so this must follow its creation.
        listData.heightHint = valueList.getItemHeight() * 5;
        valueList.setLayoutData(listData);

        Button removeButton = new Button(this, SWT.PUSH);
        removeButton.setText("Remove");
        // BEGINNING keeps Remove at the top of the taller list row instead of centring it.
        removeButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
        removeButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                removeSelectedValues();
            }
        });
    }

    /**
     * Appends the trimmed text to the values and clears the text; an empty text is refused.
     */
    private void addValue() {
        String value = valueText.getText().trim();
        // Input of only blanks trims to empty and is ignored without notifying the listener.
        if (value.isEmpty()) {
            return;
        }
        valueList.add(value);
        valueText.setText(""); //$NON-NLS-1$
        // The event passed is null, so the listener must not read any event fields.
        listener.modifyText(null);
    }

    /**
     * Removes the selected values, if any.
     */
    private void removeSelectedValues() {
        int[] selected = valueList.getSelectionIndices();
        if (selected.length == 0) {
            return;
        }
        // Removes all selected rows in one call by their indices, so the indices do not shift
        // between removals.
        valueList.remove(selected);
        listener.modifyText(null);
    }

    /**
     * Checks the values: at least one is needed, and none may be given twice.
     * 
     * @return null when the values are valid, else a message for the user
     */
    public String check() {
        String[] values = valueList.getItems();
        if (values.length == 0) {
            return "Please add at least one value.";
        }
        Set<String> seen = new HashSet<>();
        for (String value : values) {
            // Set.add returns false for a value seen before; for example, the items a, b, a report
            // 'a' as given twice. The comparison is exact and case-sensitive on the text trimmed
            // when it was added.
            if (!seen.add(value)) {
                return "The value '" + value + "' is given twice.";
            }
        }
        return null;
    }

    /**
     * @return the values in list order as "[a, b, c]"
     */
    public String getValue() {
        // The items a and b give "[a, b]"; an empty list gives "[]", which check reports as
        // invalid.
        return "[" + String.join(", ", valueList.getItems()) + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
