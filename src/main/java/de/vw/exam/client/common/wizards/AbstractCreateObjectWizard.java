package de.vw.exam.client.common.wizards;

import de.vw.exam.client.common.wizards.internal.WizardsPlugin;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ObjectTO;

import java.rmi.RemoteException;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * Super class for wizards which create project administration objects on the server.
 */
public abstract class AbstractCreateObjectWizard extends AbstractEXAMNewResourceWizard {

    /**
     * Holds the new created object (if one was really created).
     */
    private ObjectTO createdObjectTO = null;

    /**
     * Default constructor.
     */
    public AbstractCreateObjectWizard() {
        // Each concrete wizard keeps its dialog settings in its own section, keyed by its simple
        // class name. Two subclasses with the same simple name in different packages therefore
        // share one section.
        IDialogSettings pluginSettings = WizardsPlugin.getDefault().getDialogSettings();
        IDialogSettings section = pluginSettings.getSection(getClass().getSimpleName());
        if (section == null) {
            section = pluginSettings.addNewSection(getClass().getSimpleName());
        }
        setDialogSettings(section);
    }

    /** {@inheritDoc} */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection sel) {
        super.init(workbench, sel);
        setNeedsProgressMonitor(true);
    }

    /** {@inheritDoc} */
    @Override
    @SuppressWarnings({ "PMD.AvoidPrintStackTrace", "PMD.PreserveStackTrace" })
    public boolean performFinish() {
        // The wizard closes only when an object comes back. On a RemoteException or ExamException,
        // a warning is shown and false is returned, so the wizard stays open for another try.
        try {
            // Create the new object by invoking the server
            createdObjectTO = createNewAdminObject();

            // Listeners are told about the new object only after the server call returned without
            // throwing.
            ObjectChangedNotifier.notifyObjectCreated(createdObjectTO);
        } catch (RemoteException | ExamException e) {
            final StringBuilder b = new StringBuilder();
            b.append("It was not possible to create the object.");
            b.append(" Reason:\r\n");
            b.append(e.getMessage());
            final String msg = b.toString();
            showWarningDialog("Failed to create object", msg);
            Log.logger(this).error("Creation of new object failed.", e);
        }

        // A null result without an exception also keeps the wizard open.
        if (createdObjectTO != null) {
            return true;
        }
        return false;
    }

    /**
     * This method internally calls the server and creates the actual object. It has to throw an exception if the object
     * could not be created. This method usually is executed in a protected scope of a try-catch block.
     *
     * @return the created object.
     * @throws RemoteException
     *             the remote exception
     * @throws ExamException
     *             when object creation failed.
     */
    protected abstract ObjectTO createNewAdminObject() throws RemoteException, ExamException;

    /** {@inheritDoc} */
    @Override
    @SuppressWarnings("PMD")
    protected CreationResult createNewObject() throws RemoteException, ExamException {
        // This is not reached by this class's performFinish, which goes through
        // createNewAdminObject instead.
        return null;
    }

    /**
     * Getter for the attribute 'created object', is <code>null</code> when it was not created.
     *
     * @return the created object
     */
    public ObjectTO getCreatedObject() {
        return createdObjectTO;
    }

}
