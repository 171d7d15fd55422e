/*
 * Keeps an ordered list of elements in objectList and shows it in a TableViewer whose input is
 * that same list, so every change to objectList is followed by refresh. Add asks the subclass's
 * selectElements for candidates, drops nulls and elements already listed, appends the rest and
 * calls elementsAdded. Remove drops the table selection and calls elementsRemoved, and Up and Down
 * swap the first selected element with its neighbour. Callers read the contents through
 * getObjectList and replace them through initSelection, which skips the duplicate filter.
 */
package de.vw.exam.client.common.ui.controls;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.shared.ws1.base.ObjectTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * An ordered list of elements shown in a table, with the buttons Add, Remove, Up and Down.
 * <p>
 * The editor lays itself out in the parent's {@link GridLayout} over all its columns: the label
 * spans the whole first row; below it the table takes all columns but the last, and the buttons
 * are stacked in the last column. Subclasses pick the elements to add in {@link #selectElements()}
 * and may react to changes in {@link #elementsAdded(List)} and {@link #elementsRemoved(List)}.
 * 
 * @param <T>
 *            the type of the listed elements
 */
public abstract class ElementListFieldEditor<T> {

    /** the elements, in the order shown */
    private final List<T> objectList = new ArrayList<>();

    /**
     * Its input is objectList itself, read through ArrayContentProvider; labels come from
     * BrowserWorkbenchAdapterLabelProvider.
     */
    private final TableViewer tableViewer;

    private final Button addButton;

    private final Button removeButton;

    private final Button upButton;

    private final Button downButton;

    /**
     * Creates the editor's controls in the parent.
     * <p>
     * The two flags are kept for the callers' sake only: this editor gives them no behaviour.
     * 
     * @param name
     *            the editor's name, stored on the table as its "name" data
     * @param labelText
     *            the text of the label above the table
     * @param parent
     *            the parent composite; it should have a {@link GridLayout}
     * @param flag1
     *            without effect
     * @param flag2
     *            without effect
     */
    public ElementListFieldEditor(String name, String labelText, Composite parent, boolean flag1,
            boolean flag2) {
        // Defaults to one column when the parent has no GridLayout; max(1, …) guards against a
        // zero or negative column count.
        int numColumns = 1;
        if (parent.getLayout() instanceof GridLayout) {
            numColumns = Math.max(1, ((GridLayout) parent.getLayout()).numColumns);
        }

        Label label = new Label(parent, SWT.NONE);
        label.setText(labelText == null ? "" : labelText); //$NON-NLS-1$
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, numColumns, 1));

        tableViewer = new TableViewer(parent,
                SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
        tableViewer.setLabelProvider(new BrowserWorkbenchAdapterLabelProvider());
        tableViewer.setContentProvider(ArrayContentProvider.getInstance());
        tableViewer.setInput(objectList);
        // Stores the editor's name on the table widget under the key "name".
        tableViewer.getTable().setData("name", name); //$NON-NLS-1$
        // With three parent columns the table spans two and the button box takes the third; with
        // one column the table spans one and the button box wraps onto the next grid row.
        tableViewer.getTable().setLayoutData(
                new GridData(SWT.FILL, SWT.FILL, true, true, Math.max(1, numColumns - 1), 1));

        // The buttons sit in their own one-column composite, so they stack vertically inside a
        // single parent cell.
        Composite buttonBox = new Composite(parent, SWT.NONE);
        GridLayout buttonLayout = new GridLayout(1, true);
        buttonLayout.marginWidth = 0;
        buttonLayout.marginHeight = 0;
        buttonBox.setLayout(buttonLayout);
        buttonBox.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));

        addButton = createButton(buttonBox, "Add");
        removeButton = createButton(buttonBox, "Remove");
        upButton = createButton(buttonBox, "Up");
        downButton = createButton(buttonBox, "Down");

        addButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                addPressed();
            }
        });
        removeButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                removePressed();
            }
        });
        upButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                moveSelected(-1);
            }
        });
        downButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                moveSelected(1);
            }
        });
    }

    private static Button createButton(Composite box, String text) {
        Button button = new Button(box, SWT.PUSH);
        button.setText(text);
        // FILL with horizontal grab gives all four buttons the width of the box's column, which is
        // set by the widest button.
        button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        return button;
    }

    /**
     * Lets the user pick elements to add, e.g. in a selection dialog.
     * 
     * @return the picked elements, or null when the user cancelled
     */
    protected abstract List<T> selectElements();

    /**
     * Called after elements were appended to the list and the table shows them. Does nothing by
     * default.
     * 
     * @param added
     *            the appended elements
     */
    protected void elementsAdded(List<T> added) {
        // nothing to do by default
    }

    /**
     * Called after elements were removed from the list and the table no longer shows them. Does
     * nothing by default.
     * 
     * @param removed
     *            the removed elements
     */
    protected void elementsRemoved(List<T> removed) {
        // nothing to do by default
    }

    /**
     * Appends the picked elements that are not listed yet.
     */
    private void addPressed() {
        List<T> selected = selectElements();
        // A null result means the user cancelled, so nothing changes and no hook runs.
        if (selected == null) {
            return;
        }
        List<T> added = new ArrayList<>();
        for (T element : selected) {
            // Checking against added as well drops repeats within one pick; for example, two fresh
            // transfer objects with id 7, when the list holds none, add only the first.
            if (element != null && indexOf(objectList, element) < 0 && indexOf(added, element) < 0) {
                added.add(element);
            }
        }
        // No refresh and no hook when every picked element was already listed.
        if (added.isEmpty()) {
            return;
        }
        objectList.addAll(added);
        // The refresh comes before the hook, so the subclass sees the table already showing the
        // new rows.
        tableViewer.refresh();
        elementsAdded(added);
    }

    /**
     * Removes the elements selected in the table.
     */
    private void removePressed() {
        // The selection holds the listed instances themselves, so the equals match in removeAll
        // finds them.
        List<T> removed = getTableSelection();
        if (removed.isEmpty()) {
            return;
        }
        // removeAll drops every entry equal to a selected one, including any duplicates that
        // initSelection let in.
        objectList.removeAll(removed);
        tableViewer.refresh();
        elementsRemoved(removed);
    }

    /**
     * Moves the (first) selected element by the given offset and keeps it selected.
     */
    private void moveSelected(int offset) {
        List<T> selection = getTableSelection();
        if (selection.isEmpty()) {
            return;
        }
        // Only the first selected element moves; when several are selected, the others stay where
        // they are.
        T element = selection.get(0);
        int index = objectList.indexOf(element);
        int target = index + offset;
        // Up on the first row gives a target of -1 and Down on the last gives size, and both are
        // ignored; for example, in a list of 3, index 2 with offset 1 targets 3 and returns.
        if (index < 0 || target < 0 || target >= objectList.size()) {
            return;
        }
        Collections.swap(objectList, index, target);
        tableViewer.refresh();
        // Reselects and reveals the moved element, so repeated Up or Down presses keep moving the
        // same element.
        tableViewer.setSelection(new StructuredSelection(element), true);
    }

    @SuppressWarnings("unchecked")
    private List<T> getTableSelection() {
        IStructuredSelection selection = tableViewer.getStructuredSelection();
        // The selection is copied, so later changes to the viewer's selection cannot alter the
        // list the caller holds; the cast is unchecked.
        return new ArrayList<>((List<T>) selection.toList());
    }

    /**
     * Index of the element in the list. Transfer objects with the same id count as the same
     * element, since the server hands out a new instance for each request.
     */
    private static <E> int indexOf(List<E> list, E element) {
        for (int i = 0; i < list.size(); i++) {
            E listed = list.get(i);
            // Plain equals is tried first; after that, two transfer objects also match when their
            // non-null ids are equal.
            if (listed.equals(element)) {
                return i;
            }
            if (listed instanceof ObjectTO && element instanceof ObjectTO) {
                String id = ((ObjectTO) listed).getId();
                // A null id never matches, so two objects without ids are the same only by equals;
                // for example, ids "7" and "7" match, while null and null do not.
                if (id != null && Objects.equals(id, ((ObjectTO) element).getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * @return the table viewer showing the elements
     */
    public TableViewer getTableViewer() {
        return tableViewer;
    }

    /**
     * @return the Add button
     */
    public Button getAddButton() {
        return addButton;
    }

    /**
     * @return the Up button
     */
    public Button getUpButton() {
        return upButton;
    }

    /**
     * @return the Down button
     */
    public Button getDownButton() {
        return downButton;
    }

    /**
     * @return a copy of the listed elements, in the order shown
     */
    public List<T> getObjectList() {
        // Returns a copy, so callers cannot change the list behind the viewer without a refresh.
        return new ArrayList<>(objectList);
    }

    /**
     * Replaces the listed elements with a copy of the given ones.
     * 
     * @param elements
     *            the elements to list; null lists none
     * @param notify
     *            true to call {@link #elementsAdded(List)} with the new elements afterwards
     */
    public void initSelection(List<T> elements, boolean notify) {
        // Unlike addPressed, this does no duplicate or null filtering; the given list is copied,
        // not kept.
        objectList.clear();
        if (elements != null) {
            objectList.addAll(elements);
        }
        tableViewer.refresh();
        if (notify) {
            // The hook gets its own copy, so a subclass changing it leaves objectList untouched.
            elementsAdded(new ArrayList<>(objectList));
        }
    }

    /**
     * The elements the user chose in the dialog.
     * 
     * @param dialog
     *            a dialog that was closed with OK
     * @return its results, cast to the element type; an empty list when there are none
     */
    @SuppressWarnings("unchecked")
    protected List<T> getSelectedElements(ElementTreeSelectionDialog dialog) {
        Object[] result = dialog.getResult();
        List<T> elements = new ArrayList<>();
        if (result != null) {
            for (Object element : result) {
                // The cast is not checked at runtime; a result of another type fails only where it
                // is used as a T.
                elements.add((T) element);
            }
        }
        return elements;
    }
}
