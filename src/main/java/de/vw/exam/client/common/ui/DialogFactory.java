/*
 * Builds preconfigured dialogs. Its one factory method puts a content provider that filters by
 * kind, a label provider and a sorter that lists packages first into a tree selection dialog
 * rooted at the workspace.
 */
package de.vw.exam.client.common.ui;

import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Set;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * Creates the dialogs of the EXAM client.
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    /**
     * Returns a blocking selection dialog showing the model tree from the workspace root: the open
     * projects, and below the open model project its packages and elements of the given kinds.
     *
     * @param shell
     *            parent window
     * @param validator
     *            validator for the selections, may be null
     * @param kinds
     *            the kinds of model elements shown in the tree
     * @param allowMultiple
     *            true to allow multiple selections
     * @param persistenceKey
     *            names the dialog settings section in which the dialog's size and location are
     *            kept
     * @return the dialog, not yet open
     */
    public static ElementTreeSelectionDialog createElementTreeSelectionDialog(final Shell shell,
            final ISelectionStatusValidator validator, final Set<ElementKind> kinds, final boolean allowMultiple,
            final String persistenceKey) {
        // The kinds set decides which model elements the tree shows; the second argument does not
        // change the content.
        BrowserWorkbenchAdapterContentProvider cp = new BrowserWorkbenchAdapterContentProvider(kinds, false);
        ElementTreeSelectionDialog browser = new ElementTreeSelectionDialog(shell,
                new BrowserWorkbenchAdapterLabelProvider(), cp, persistenceKey);
        browser.setAllowMultiple(allowMultiple);
        browser.setComparator(new BrowserViewComparator());
        // With the workspace root as input, the top level lists the open projects, and model
        // elements appear only under the project of the open model.
        browser.setInput(ResourcesPlugin.getWorkspace().getRoot());
        if (validator != null) {
            browser.setValidator(validator);
        }
        // The dialog is returned unopened; because it blocks on open, the caller can read the
        // selection as soon as open returns.
        browser.setBlockOnOpen(true);
        browser.setHelpAvailable(false);
        return browser;
    }
}
