/*
 * Lets the user choose at most one parent element through a tree browser and exposes the result to
 * the wizard. createPageContent builds a list editor whose selectElements opens a selection dialog
 * restricted to the filter kinds and to single, non-package choices. The editor's add and remove
 * hooks switch the add button so the list holds one entry, and each change calls the page's
 * modifyText with a null event. getParent and getParentId read the first list entry and give null
 * until the page content exists.
 */
package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.controls.ElementListFieldEditor;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.client.common.wizards.internal.WizardsPlugin;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * 
 * SingleInheritanceWizardPage opens a browser the user can select a parent model element from. The model element must be
 * of a certain type, matching the filter this page was initialized with.
 * 
 * 
 * @param <T>
 *            is the type of element this page is created for
 */
public class SingleInheritanceWizardPage<T extends ModelElementTO> extends GridWizardPage {
    
    protected ElementListFieldEditor<T> parentList;
    
    /**
     * Element kinds the selection dialog is restricted to.
     */
    protected Set<ElementKind> filter;
    
    /**
     * Used both as the page title and as the editor's label and dialog title.
     */
    protected String title;
    
    protected String wrongSelectionMessage;
    
    public SingleInheritanceWizardPage(final String title, final Set<ElementKind> filter,
        final String wrongSelectionMessage) {
        super(title);
        this.title = title;
        this.filter = filter;
        this.wrongSelectionMessage = wrongSelectionMessage;
    }
    
    @Override
    protected void createPageContent(final Composite grid) {
        parentList = new ElementListFieldEditor<T>("", title, grid, false, true) {
            
            /**
             * Exclude packages from selection
             */
            @Override
            protected List<T> selectElements() {
                // Accepts exactly one selected element that is not a PackageTO; an empty
                // selection, two elements or a package give an ERROR status carrying
                // wrongSelectionMessage under this plugin's symbolic name.
                ISelectionStatusValidator validator = new ISelectionStatusValidator() {
                    
                    public IStatus validate(final Object[] selection) {
                        
                        if (selection != null && selection.length == 1 && !(selection[0] instanceof PackageTO)) {
                            return Status.OK_STATUS;
                        }
                        return new Status(IStatus.ERROR, WizardsPlugin.getDefault().getSymbolicName(),
                            wrongSelectionMessage);
                        
                    }
                    
                };
                
                // Here this is the anonymous editor subclass, not the page, and Java gives
                // anonymous classes an empty simple name, so the key is the same for every
                // instance of this page.
                String persistenceKey = this.getClass().getSimpleName() + "Class"; //$NON-NLS-1$
                ElementTreeSelectionDialog browser = DialogFactory.createElementTreeSelectionDialog(getShell(),
                    validator, filter, false, persistenceKey);
                browser.setExcludeProjectIfUnambiguous(true);
                
                browser.setTitle(title);
                
                // open blocks until the dialog closes; only OK yields the chosen elements, any
                // other button returns null.
                int button = browser.open();
                if (button == Window.OK) {
                    return getSelectedElements(browser);
                }
                
                return null;
            }
            
            @Override
            protected void elementsAdded(final List<T> addedObjects) {
                // The row count is read before the superclass handles the new elements, so the add
                // button is turned off only when rows are already present at that point.
                if (getTableViewer().getTable().getItemCount() != 0) {
                    getAddButton().setEnabled(false);
                }
                super.elementsAdded(addedObjects);
                modifyText(null);
            }
            
            @Override
            protected void elementsRemoved(final List<T> removedObjects) {
                // The superclass runs first so the count reflects the removal; removing the only
                // parent leaves zero rows and enables adding again.
                super.elementsRemoved(removedObjects);
                if (getTableViewer().getTable().getItemCount() == 0) {
                    getAddButton().setEnabled(true);
                }
                modifyText(null);
            }
        };
        
        // With a single parent there is no order to change, so the reorder buttons are hidden.
        parentList.getUpButton().setVisible(false);
        parentList.getDownButton().setVisible(false);
    }
    
    @Override
    protected boolean checkConstraint(final ModifyEvent e) {
        return true;
    }
    
    public T getParent() {
        // parentList is null until createPageContent has run.
        if (parentList != null) {
            List<T> selected = parentList.getObjectList();
            if (selected != null && selected.size() > 0) {
                return selected.get(0);
            }
        }
        return null;
    }
    
    public String getParentId() {
        T p = getParent();
        if (p != null) {
            return p.getId();
        }
        return null;
    }
    
}
