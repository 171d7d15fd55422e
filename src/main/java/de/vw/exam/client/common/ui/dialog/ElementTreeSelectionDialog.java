/*
 * Extends the platform ElementTreeSelectionDialog in two ways. Its size and location are stored in
 * a dialog settings section named from a fixed prefix plus the persistence key, and open can
 * replace a workspace-root input with the only open project. setInput records the requested input,
 * so each open decides again from it even after the tree was given a project.
 */
package de.vw.exam.client.common.ui.dialog;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The platform's tree selection dialog whose size and location are kept in the dialog settings
 * under a persistence key, and which can start the tree below the only open project.
 */
public class ElementTreeSelectionDialog extends org.eclipse.ui.dialogs.ElementTreeSelectionDialog {

    /**
     * The class name plus a dot keeps these sections apart from other dialogs' sections in the
     * same settings.
     */
    private static final String SECTION_PREFIX = ElementTreeSelectionDialog.class.getName() + "."; //$NON-NLS-1$

    private final String persistenceKey;

    /**
     * The input the caller asked for, kept apart from what open hands to the tree.
     */
    private Object input;

    private boolean excludeProjectIfUnambiguous;

    /**
     * Creates the dialog.
     *
     * @param parent
     *            the parent shell
     * @param labelProvider
     *            the label provider of the tree
     * @param contentProvider
     *            the content provider of the tree
     * @param persistenceKey
     *            names the dialog settings section in which the dialog's size and location are
     *            kept; null is taken as an empty key
     */
    public ElementTreeSelectionDialog(final Shell parent, final ILabelProvider labelProvider,
            final ITreeContentProvider contentProvider, final String persistenceKey) {
        super(parent, labelProvider, contentProvider);
        // Dialogs created without a key therefore all share the one section named by the prefix
        // alone.
        this.persistenceKey = persistenceKey == null ? "" : persistenceKey; //$NON-NLS-1$
    }

    /**
     * Sets whether the tree starts below the project when the input is the workspace root and
     * exactly one project is open. Takes effect when the dialog opens.
     *
     * @param excludeProjectIfUnambiguous
     *            true to leave out the only open project
     */
    public void setExcludeProjectIfUnambiguous(final boolean excludeProjectIfUnambiguous) {
        this.excludeProjectIfUnambiguous = excludeProjectIfUnambiguous;
    }

    /**
     * Sets the root element of the tree.
     *
     * @param input
     *            the root element of the tree
     */
    @Override
    public void setInput(final Object input) {
        this.input = input;
        super.setInput(input);
    }

    /**
     * Opens the dialog; when the only open project is to be left out, the tree starts at that
     * project.
     *
     * @return the return code of the dialog, e.g. {@link #OK}
     */
    @Override
    public int open() {
        Object treeInput = input;
        // Only a workspace root is examined; any other input, or the flag being off, shows the
        // input as given.
        if (excludeProjectIfUnambiguous && input instanceof IWorkspaceRoot) {
            IProject onlyProject = null;
            int openProjects = 0;
            for (IProject project : ((IWorkspaceRoot) input).getProjects()) {
                if (project.isOpen()) {
                    onlyProject = project;
                    openProjects++;
                }
            }
            // Exactly one open project is needed: with project A open and B closed, the tree
            // starts at A; with two open projects, or none, it stays at the root.
            if (openProjects == 1) {
                treeInput = onlyProject;
            }
        }
        // Set on every open, because an earlier open may have replaced the tree input with a
        // project.
        super.setInput(treeInput);
        return super.open();
    }

    /**
     * Returns the dialog settings section named after the persistence key, in which the size and
     * location of the dialog are kept.
     *
     * @return the section, or null outside a running plug-in
     */
    @Override
    protected IDialogSettings getDialogBoundsSettings() {
        Bundle bundle = FrameworkUtil.getBundle(getClass());
        // FrameworkUtil returns null when the class was not loaded from an OSGi bundle; with null
        // settings, the dialog's size and location are not saved.
        if (bundle == null) {
            return null;
        }
        IDialogSettings settings = PlatformUI.getDialogSettingsProvider(bundle).getDialogSettings();
        // getOrCreateSection creates the section on first use, so a new key starts with the
        // default size and location.
        return DialogSettings.getOrCreateSection(settings, SECTION_PREFIX + persistenceKey);
    }
}
