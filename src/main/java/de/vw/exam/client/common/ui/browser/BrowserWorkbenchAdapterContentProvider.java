/*
 * Supplies the tree of the model browser dialogs level by level. The workspace root expands to its
 * open projects, the project of the open model to the children of the root package, and each model
 * element to its children fetched from the server. Every expansion asks the server again, since
 * nothing is cached, and the result is narrowed to the configured kinds. When no server is open,
 * or a call fails, the node simply shows no children.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Tree content of the model browser dialogs: the workspace root holds its open projects, the
 * project of the open EXAM model holds the elements of the model's root package, and every model
 * element holds the elements the server lists inside it. Only model elements whose kind is in the
 * filter are shown. Server failures are logged and give no children.
 */
public class BrowserWorkbenchAdapterContentProvider implements ITreeContentProvider {

    /**
     * One empty array is shared as the answer for every leaf; it has no elements, so no caller can
     * change it.
     */
    private static final Object[] NO_CHILDREN = new Object[0];

    /**
     * The kinds of model elements shown.
     */
    protected final Set<ElementKind> filter;

    /**
     * Creates the content provider.
     *
     * @param filter
     *            the kinds of model elements to show
     * @param flag
     *            kept for the callers' signature; it has no effect on the content (all callers
     *            pass false)
     */
    public BrowserWorkbenchAdapterContentProvider(final Set<ElementKind> filter, final boolean flag) {
        // The set is kept as passed, not copied, so later changes the caller makes to it affect
        // the next expansion; the flag is not stored.
        this.filter = filter;
    }

    /**
     * Returns the children of the viewer's input.
     *
     * @param inputElement
     *            the input, usually the workspace root
     * @return the top-level elements of the tree
     */
    @Override
    public Object[] getElements(final Object inputElement) {
        return getChildren(inputElement);
    }

    /**
     * Returns the open projects of the workspace root, the model elements of the root package for
     * the open model project and the model elements inside a model element, each of a kind in the
     * filter. Any other element has no children.
     *
     * @param parentElement
     *            the element whose children are wanted
     * @return the children, never null
     */
    @Override
    public Object[] getChildren(final Object parentElement) {
        // The workspace root is handled before the server check, so projects are listed even when
        // no model is open; closed projects are left out.
        if (parentElement instanceof IWorkspaceRoot) {
            List<IProject> open = new ArrayList<>();
            for (IProject project : ((IWorkspaceRoot) parentElement).getProjects()) {
                if (project.isOpen()) {
                    open.add(project);
                }
            }
            return open.toArray();
        }
        ExamServer server = ExamServerRepo.INSTANCE.get();
        if (server == null) {
            return NO_CHILDREN;
        }
        try {
            if (isModelProject(parentElement)) {
                PackageTO root = server.modeler().getRootPackage();
                // The root package itself is not shown, and its children appear directly under the
                // project; a null root package leaves the project empty.
                return root == null ? NO_CHILDREN : filter(server.modeler().getChildren(root.getId()));
            }
            if (parentElement instanceof ModelElementTO) {
                return filter(server.modeler().getChildren(((ModelElementTO) parentElement).getId()));
            }
        } catch (ExamException | RemoteException e) {
            // Only checked server failures are caught and logged; the node then shows no children
            // instead of breaking the tree.
            Platform.getLog(BrowserWorkbenchAdapterContentProvider.class)
                    .error("Unable to get the children of " + parentElement, e); //$NON-NLS-1$
        }
        return NO_CHILDREN;
    }

    /**
     * The parent of an element is not known.
     *
     * @param element
     *            an element of the tree
     * @return null
     */
    @Override
    public Object getParent(final Object element) {
        return null;
    }

    /**
     * Tells whether the element has children to show.
     *
     * @param element
     *            an element of the tree
     * @return true if {@link #getChildren(Object)} returns at least one child
     */
    @Override
    public boolean hasChildren(final Object element) {
        // Answering this fetches the children from the server, so each node the viewer checks
        // costs a server call on top of the call made when it is expanded.
        return getChildren(element).length > 0;
    }

    /**
     * Tells whether the element is the workspace project of the open EXAM model.
     *
     * @param element
     *            an element of the tree
     * @return true for the project of the open model
     */
    protected boolean isModelProject(final Object element) {
        // The project counts as the model project only while a server is open and the repository's
        // project equals it.
        return element instanceof IProject && ExamServerRepo.INSTANCE.get() != null
                && element.equals(ExamServerRepo.INSTANCE.getProject());
    }

    private Object[] filter(final List<ModelElementTO> elements) {
        if (elements == null) {
            return NO_CHILDREN;
        }
        List<ModelElementTO> shown = new ArrayList<>();
        for (ModelElementTO element : elements) {
            // Null entries and entries without a kind are dropped before the kind test, so the
            // filter set is never asked about null.
            if (element != null && element.getType() != null && filter.contains(element.getType())) {
                shown.add(element);
            }
        }
        return shown.toArray();
    }
}
