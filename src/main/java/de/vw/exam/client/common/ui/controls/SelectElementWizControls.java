/*
 * Wraps an ElementSelector subclass that is only built in createControls, so the getters return
 * null and the setters do nothing until then. The constructor keeps the kinds, the label text and
 * the persistence key, which the inner Selector reads from the outer instance. Changes made
 * through the selector are forwarded to an optional SelectionListener as a widgetSelected call
 * with a null event. setElementAtBegin avoids selecting again an element that matches the current
 * one by identity or by id.
 */
package de.vw.exam.client.common.ui.controls;

import de.vw.exam.client.common.wizards.page.ElementSelector;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.EnumSet;
import java.util.Objects;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Wizard controls to select one model element of the given kinds: a label, a field showing the
 * current selection and a Select... button, in three grid columns. It is built on
 * {@link ElementSelector}, so the last selection is remembered under the persistence key.
 * 
 * @param <T>
 *            the type of the selected element
 */
public class SelectElementWizControls<T extends ModelElementTO> {

    /** kinds that can be selected */
    private final EnumSet<ElementKind> kinds;

    /** text of the label in front of the field */
    private final String label;

    /** key under which the last selection is remembered */
    private final String persistenceKey;

    /** the selector, created by createControls */
    private Selector selector;

    /** told whenever the selection changes, may be null */
    private SelectionListener selectionListener;

    /**
     * Creates the controls' model; the widgets are created by
     * {@link #createControls(Composite, Shell, boolean)}.
     * 
     * @param kinds
     *            the kinds of elements that can be selected
     * @param label
     *            the text of the label in front of the field
     * @param persistenceKey
     *            the key under which the last selection is remembered
     */
    public SelectElementWizControls(EnumSet<ElementKind> kinds, String label, String persistenceKey) {
        this.kinds = kinds;
        this.label = label;
        this.persistenceKey = persistenceKey;
    }

    /**
     * Creates the label, the field and the Select... button in three columns of the parent's grid.
     * The last remembered selection, if any, is shown.
     * 
     * @param parent
     *            the parent composite
     * @param shell
     *            the shell to open the selection dialog on; null uses the button's shell
     * @param required
     *            true to decorate the field as required
     */
    public void createControls(Composite parent, Shell shell, boolean required) {
        // The selector keeps the given shell and only uses it when a selection dialog opens.
        selector = new Selector(required, shell);
        selector.createPartControl(parent);
        // The listener field is read each time an event fires, so setSelectionListener may be
        // called before or after this method.
        selector.addModifyListener(e -> {
            if (selectionListener != null) {
                // Listeners get a null event and must not read its fields.
                selectionListener.widgetSelected(null);
            }
        });
    }

    /**
     * Sets the listener that is told, with a null event, whenever the selection changes.
     * 
     * @param listener
     *            the listener, or null for none
     */
    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * @return the field showing the current selection, null before createControls
     */
    public CLabel getLabelCurSelection() {
        return selector == null ? null : selector.getLabelCurSelection();
    }

    /**
     * Shows the given element as the selection, as a user choice would: it is remembered and the
     * selection listener is told. Null keeps the current (remembered) selection.
     * 
     * @param element
     *            the element to select, may be null
     */
    public void setElementSelection(T element) {
        // Before createControls there is no selector, and the element is dropped rather than kept
        // for later.
        if (element != null && selector != null) {
            selector.select(element);
        }
    }

    /**
     * Makes the given element the current selection, so the selection dialog opens at it. Does
     * nothing when it is null or already selected.
     * 
     * @param element
     *            the element to start at, may be null
     */
    public void setElementAtBegin(T element) {
        if (element == null || selector == null) {
            return;
        }
        ModelElementTO current = selector.getSelectedElement();
        // Compares by identity first, then by equal non-null ids. For example, a fresh instance
        // with id 42 over a current element with id 42 is skipped, so no listener call follows.
        // Two elements without ids always differ unless they are the same instance.
        if (current == element || (current != null && element.getId() != null
                && Objects.equals(current.getId(), element.getId()))) {
            return;
        }
        setElementSelection(element);
    }

    /**
     * @return the selected element, or null when there is none
     */
    @SuppressWarnings("unchecked")
    public T getSelection() {
        // Unchecked cast from ModelElementTO; an element of another subtype fails only where it is
        // used as a T.
        return selector == null ? null : (T) selector.getSelectedElement();
    }

    /**
     * The element selector with the given label and shell.
     */
    private final class Selector extends ElementSelector {

        /** shell for the selection dialog, may be null */
        private final Shell dialogShell;

        Selector(boolean required, Shell dialogShell) {
            super(SelectElementWizControls.this.kinds, required,
                    SelectElementWizControls.this.persistenceKey);
            this.dialogShell = dialogShell;
        }

        /**
         * Supplies the label text from the outer object in place of the selector's own.
         */
        @Override
        protected String getLabel() {
            // ObjectSelector has a field of the same name: the label widget
            return SelectElementWizControls.this.label;
        }

        @Override
        protected ModelElementTO selectContainer(Shell shell) {
            // The shell given to createControls is used unless it has been disposed; otherwise the
            // shell passed in by the selector is used.
            if (dialogShell != null && !dialogShell.isDisposed()) {
                return super.selectContainer(dialogShell);
            }
            return super.selectContainer(shell);
        }

        /**
         * Package-private bridge through which the outer class reaches the protected setContainer.
         */
        void select(ModelElementTO element) {
            setContainer(element);
        }
    }
}
