/*
 * Decides whether versioning operations may run by asking the server of the open project about its
 * licence, and can tell the user why they may not. The singleton keeps no state and returns YES
 * only on a positive answer from the server. A missing project, a negative answer and a failed
 * call all give NO, each with its own message wording. The dialog is shown on the UI thread
 * whichever thread calls the check.
 */
package de.vw.exam.client.common.core.vcactivation;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;

import java.rmi.RemoteException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Licence check of the versioning functions. The answer comes from the server of the open project only.
 */
public final class VersioningFunctionChecker {

    private static final VersioningFunctionChecker INSTANCE = new VersioningFunctionChecker();

    private static final String TITLE = "Versioning not licensed";

    private VersioningFunctionChecker() {
    }

    /**
     * @return the single instance
     */
    public static VersioningFunctionChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the server of the open project whether its licence allows the versioning functions.
     *
     * @param showMessage
     *            whether to tell the user when the operation may not be used
     * @param operation
     *            the operation the user wants to run, e.g. "New ReleaseConfiguration"; named in the message
     * @return {@link VersioningAvailable#YES} only if the server grants the versioning licence, else
     *         {@link VersioningAvailable#NO} (also when no project is open or the server cannot be asked)
     */
    public VersioningAvailable canUseVersioningFunction(boolean showMessage, String operation) {
        final ExamServer server = ExamServerRepo.INSTANCE.get();
        // reason stays null only when the server answered no; then the message says the project
        // lacks the licence, otherwise the reason is appended to a shorter message.
        String reason;
        if (server == null) {
            reason = "No EXAM project is open.";
        } else {
            try {
                if (server.vcontrol().hasVersioningLicence()) {
                    return VersioningAvailable.YES;
                }
                reason = null;
            } catch (RemoteException | RuntimeException e) {
                // Without an answer from the server the licence is not granted.
                Log.logger(this).warn("Unable to ask the server for the versioning licence.", e);
                reason = "The server could not be asked for the licence.";
            }
        }
        if (showMessage) {
            String message = "The operation '" + operation
                    + "' needs the versioning licence, which this project does not have.";
            // Example: the operation "New ReleaseConfiguration" with no open project gives "The
            // operation 'New ReleaseConfiguration' needs the versioning licence." followed by the
            // no-project sentence.
            if (reason != null) {
                message = "The operation '" + operation + "' needs the versioning licence. " + reason;
            }
            showInformation(message);
        }
        return VersioningAvailable.NO;
    }

    /**
     * Shows the message on the active shell, from the UI thread.
     */
    private static void showInformation(String message) {
        // Display.getCurrent is non-null only on a UI thread, where the dialog opens directly;
        // from any other thread syncExec runs it on the default display and blocks the caller
        // until the user closes it.
        final Display current = Display.getCurrent();
        if (current != null) {
            MessageDialog.openInformation(current.getActiveShell(), TITLE, message);
        } else {
            final Display display = Display.getDefault();
            display.syncExec(() -> MessageDialog.openInformation(display.getActiveShell(), TITLE, message));
        }
    }
}
