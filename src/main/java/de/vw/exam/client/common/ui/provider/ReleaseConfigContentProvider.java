/*
 * Extends the model browser's tree content so that, under the open model project, the server's
 * release configurations appear after the inherited children. The server is read from the
 * ExamServerRepo singleton on every call, so the extra entries appear only while a project is open
 * there. Any failure to reach the server only drops the extra entries and never the inherited
 * ones.
 */
package de.vw.exam.client.common.ui.provider;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.ConfigBrowserTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.core.runtime.Platform;

/**
 * Tree content of the model browser with the release configurations: the project of the open EXAM
 * model holds, besides the model elements of the filter's kinds, every release configuration of
 * the model.
 */
public class ReleaseConfigContentProvider extends BrowserWorkbenchAdapterContentProvider {

    /**
     * Creates the content provider.
     *
     * @param filter
     *            the kinds of model elements to show; the release configurations are shown
     *            whatever it holds
     * @param flag
     *            kept for the callers' signature; it has no effect on the content (all callers
     *            pass false)
     */
    public ReleaseConfigContentProvider(final EnumSet<ElementKind> filter, final boolean flag) {
        super(filter, flag);
    }

    /**
     * Returns the children of the super class; for the open model project the server's release
     * configurations follow the model elements.
     *
     * @param parentElement
     *            the element whose children are wanted
     * @return the children, never null
     */
    @Override
    public Object[] getChildren(final Object parentElement) {
        // The inherited children are fetched first so every early return below can hand them back
        // unchanged.
        Object[] children = super.getChildren(parentElement);
        // Only the model project gets the extra entries; every other parent keeps exactly the
        // inherited children.
        if (!isModelProject(parentElement)) {
            return children;
        }
        // Null when no project is open; the tree then shows just the inherited children instead of
        // failing.
        ExamServer server = ExamServerRepo.INSTANCE.get();
        if (server == null) {
            return children;
        }
        try {
            // This is a server call made on each request for children; nothing is cached here.
            List<ConfigBrowserTO> configs = server.vcontrol().getReleaseConfigurations();
            // Null and an empty list are treated alike, so no copy is made when there is nothing
            // to add.
            if (configs == null || configs.isEmpty()) {
                return children;
            }
            // A growable copy is needed because Arrays.asList alone has a fixed size; e.g. 3
            // inherited children plus 2 configurations give an array of 5 with the configurations
            // last.
            List<Object> all = new ArrayList<>(Arrays.asList(children));
            all.addAll(configs);
            return all.toArray();
        } catch (ExamException | RemoteException e) {
            // The failure is logged to this class's bundle log, and the tree still shows the
            // inherited children.
            Platform.getLog(ReleaseConfigContentProvider.class)
                    .error("Unable to get the release configurations", e); //$NON-NLS-1$
            return children;
        }
    }
}
