/*
 * Lets the user build an ordered list of parent elements for the page. The list editor's add
 * action opens a tree selection dialog limited to the filter kinds, and its validator rejects an
 * empty selection or any PackageTO with the two given messages. Elements come back only when the
 * dialog ends with OK, and both adding and removing call the page's modifyText with no event. The
 * list starts from getInitialSelection, and getParents reads it back, giving an empty list before
 * createPageContent has run.
 */
package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.controls.ElementListFieldEditor;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.client.common.wizards.internal.WizardsPlugin;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * A wizard page for inheritance
 */
public class MultipleInheritanceWizardPage<T extends ModelElementTO> extends
        GridWizardPage {

    /**
     * The inherits list
     */
    protected ElementListFieldEditor<T> parentList;

    /**
     * Type to filter for
     */
    protected Set<ElementKind> filter;

    /**
     * Title
     */
    protected String title;

    /**
     * Warning message for nothing selected
     */
    protected String nothingSelectedMessage;

    /**
     * Warning message for wrong type
     */
    protected String wrongTypeMessage;

    /**
     * Creates the new instance
     * 
     * @param title
     *            wizard page title
     * @param filter
     *            to filter
     * @param nothingSelectedMessage
     *            message if nothing is selected
     * @param wrongTypeMessage
     *            wrong type message
     */
    public MultipleInheritanceWizardPage(String title, Set<ElementKind> filter,
            String nothingSelectedMessage, String wrongTypeMessage) {
        // The title goes to the superclass and is also kept, because the list editor label and the
        // dialog title both read it later.
        super(title);
        this.title = title;
        this.filter = filter;
        this.nothingSelectedMessage = nothingSelectedMessage;
        this.wrongTypeMessage = wrongTypeMessage;
    }

    @Override
    protected void createPageContent(Composite grid) {
        // An anonymous subclass of the list editor, so the add action opens this page's own dialog
        // and every change to the list is reported back to the page.
        parentList = new ElementListFieldEditor<T>("", title, grid, false,
                true) {

            @Override
            protected List<T> selectElements() {
                ISelectionStatusValidator validator = new ISelectionStatusValidator() {

                    @Override
                    public IStatus validate(Object[] selection) {
                        // A null or zero-length selection falls through to the nothing-selected
                        // error below. With three selected objects where the second is a
                        // PackageTO, the loop returns the wrong-type error at the second one.
                        if (selection != null && selection.length > 0) {
                            for (Object o : selection) {
                                if (o instanceof PackageTO) {
                                    return new Status(IStatus.ERROR,
                                            WizardsPlugin.getDefault()
                                                    .getSymbolicName(),
                                            wrongTypeMessage);
                                }
                            }
                            // Reached only when no selected object is a PackageTO.
                            return Status.OK_STATUS;
                        }
                        return new Status(IStatus.ERROR, WizardsPlugin
                                .getDefault().getSymbolicName(),
                                nothingSelectedMessage);
                    }
                };

                // The key comes from the runtime class, so each subclass gets its own key: this
                // class used directly gives "MultipleInheritanceWizardPageClass".
                final String persistenceKey = new StringBuilder(
                        MultipleInheritanceWizardPage.this.getClass()
                                .getSimpleName()).append("Class").toString();

                ElementTreeSelectionDialog browser = DialogFactory
                        .createElementTreeSelectionDialog(
                                MultipleInheritanceWizardPage.this.getShell(),
                                validator,
                                MultipleInheritanceWizardPage.this.filter,
                                true, persistenceKey);
                browser.setExcludeProjectIfUnambiguous(true);
                browser.setTitle(MultipleInheritanceWizardPage.this.title);

                // The returned button id decides the result: only OK_ID yields elements.
                int button = browser.open();

                if (button == IDialogConstants.OK_ID) {
                    return getSelectedElements(browser);
                }
                // Cancel or any other way of closing the dialog gives null instead of a list.
                return null;
            }

            @Override
            protected void elementsAdded(List<T> addedObjects) {
                // The superclass updates the list first, so the page sees the added elements when
                // modifyText runs.
                super.elementsAdded(addedObjects);
                MultipleInheritanceWizardPage.this.modifyText(null);
            }

            @Override
            protected void elementsRemoved(List<T> removedObjects) {
                // Same order as for additions: the list changes first, then the page is notified.
                super.elementsRemoved(removedObjects);
                MultipleInheritanceWizardPage.this.modifyText(null);
            }
        };

        // The up and down buttons are made visible so the user can reorder the parents.
        parentList.getUpButton().setVisible(true);
        parentList.getDownButton().setVisible(true);

        parentList.initSelection(getInitialSelection(), false);
    }

    /**
     * @return the initial selection
     */
    protected List<T> getInitialSelection() {
        // Empty by default; subclasses override this to preload parents.
        return Collections.emptyList();
    }

    @Override
    protected boolean checkConstraint(ModifyEvent e) {
        // This page adds no constraint of its own.
        return true;
    }

    /**
     * @return the parents
     */
    public Collection<T> getParents() {
        // parentList is null until createPageContent has run.
        if (parentList != null) {
            return parentList.getObjectList();
        }
        return Collections.emptyList();
    }

}
