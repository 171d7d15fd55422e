/*
 * Static workbench helpers: one finds a workbench window even when none is active, and the other
 * attaches help contexts to controls. Both go through PlatformUI, so they need a running
 * workbench.
 */
package de.vw.exam.client.utilities.util.rcp;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Helpers for the running workbench.
 */
public final class RCPTools {

    private RCPTools() {
    }

    /**
     * Returns the active workbench window, or the first window if none is active (e.g. while a dialog has the
     * focus or when called off the UI thread).
     *
     * @return the window, or null if the workbench has no window
     */
    public static IWorkbenchWindow getActiveWindow() {
        // PlatformUI.getWorkbench throws if no workbench is running, so this only works inside the
        // running application.
        final IWorkbench workbench = PlatformUI.getWorkbench();
        final IWorkbenchWindow active = workbench.getActiveWorkbenchWindow();
        if (active != null) {
            return active;
        }
        final IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
        // With several windows open and none active, the first one the workbench returns is used;
        // with no window at all, the result is null.
        return windows.length > 0 ? windows[0] : null;
    }

    /**
     * Attaches a help context to a control through the workbench help system, so F1 or the Help button shows
     * it.
     *
     * @param control
     *            the control; nothing happens if it is null or disposed
     * @param helpId
     *            the help context id; nothing happens if it is null
     */
    public static void setExamHelp(Control control, String helpId) {
        // Null and disposed controls are filtered first because a disposed widget rejects further
        // calls.
        if (helpId == null || control == null || control.isDisposed()) {
            return;
        }
        PlatformUI.getWorkbench().getHelpSystem().setHelp(control, helpId);
    }
}
