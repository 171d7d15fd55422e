package de.vw.exam.client.common.wizards;

import de.vw.exam.client.common.wizards.internal.NoOpenedProjectException;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jdt.annotation.Checks;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The Class AbstractEXAMNewResourceWizard.
 */
public abstract class AbstractEXAMNewResourceWizard extends Wizard implements INewWizard {

    /** The Constant MINIMUM_WIDTH. */
    public static final int MINIMUM_WIDTH = 670;

    /** The Constant MINIMUM_HEIGHT. */
    public static final int MINIMUM_HEIGHT = 600;

    /** Holds the selection passed to the Wizard initially. */
    protected IStructuredSelection selection;

    /** The HelpID. */
    private String helpID;

    /** Holds the new object created by this wizard. Initialized at runtime after the OK pressed. */
    protected CreationResult createdObject;

    /** The page title. */
    private String pageTitle;

    /**
     * Server access instance.
     */
    protected ExamServer server;

    /**
     * Instantiates a new abstract EXAM new resource wizard.
     */
    protected AbstractEXAMNewResourceWizard() {
    }

    /**
     * Gets the window selection.
     *
     * @return the window selection
     */
    private static IStructuredSelection getWindowSelection() {
        // This returns null when the active window's selection is not structured. In that case the
        // wizard's selection stays null.
        final ISelection sel = RCPTools.getActiveWindow().getSelectionService().getSelection();
        if (sel instanceof IStructuredSelection) {
            return (IStructuredSelection) sel;
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void init(IWorkbench wb, IStructuredSelection currentSelection) {
        // An empty or missing selection from the caller is replaced by the active window's
        // selection, which may itself be null.
        IStructuredSelection sel = currentSelection;
        try {
            // Fall back to the selection of the active window
            if (sel == null || sel.isEmpty()) {
                sel = getWindowSelection();
            }
            // The selection is stored only after a server is available. Without an open project,
            // selection stays null.
            initServer();

            selection = sel;

            initializeDefaultPageImageDescriptor();

            // For example, a wizard class named NewFooWizard gets the help ID
            // "de.vw.exam.client.assistance.help.NewFooWizard". No container exists yet during
            // init, so the shell help is attached again in createPageControls.
            setHelpID("de.vw.exam.client.assistance.help." + this.getClass().getSimpleName());
        } catch (NoOpenedProjectException e) {
            MessageDialog.openInformation(getShell(), "No opened EXAM Project",
                    "There is no open EXAM project.\r\nPlease open or create a Project first!");
            // The user is informed first, then the exception is rethrown so the wizard is not
            // opened.
            throw e;
        }
    }

    /**
     * Initializes the server reference.
     */
    protected void initServer() {
        server = ExamServerRepo.INSTANCE.get();
        if (server == null) {
            throw new NoOpenedProjectException();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void addPage(IWizardPage page) {
        super.addPage(page);

        // Only pages without a title, or with a blank one, get the wizard's page title. Pages that
        // set their own title keep it.
        String title = page.getTitle();
        if (title == null || title.trim().length() == 0) {
            page.setTitle(getPageTitle());
        }
    }

    /** {@inheritDoc} */
    @Override
    public void createPageControls(Composite pageContainer) {
        super.createPageControls(pageContainer);
        // The container's shell exists at this point, unlike during init, so help and minimum size
        // can be applied here.
        RCPTools.setExamHelp(getContainer().getShell(), this.helpID);
        if (getShell() != null) {
            getShell().setMinimumSize(MINIMUM_WIDTH, MINIMUM_HEIGHT);
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings({ "PMD.ConfusingTernary", "PMD.PreserveStackTrace" })
    public boolean performFinish() {
        boolean ret = false;
        try {
            // Create the new object by invoking the server
            createdObject = createNewObject();
            // Only a creation that did not throw closes the wizard; after a failure it stays open
            // for another try.
            ret = true;
        } catch (Exception e) {
            final StringBuilder b = new StringBuilder();
            b.append("It was not possible to create the object.");
            b.append(" Reason:\r\n");
            b.append(e.getMessage());
            final String msg = b.toString();
            showWarningDialog("Failed to create object", msg);
            Log.logger(this).error("Creation of new object failed.", e);
        }

        // Both the created element and its container from the CreationResult are passed to the
        // listeners.
        if (createdObject != null) {
            ElementChangedNotifier.notifyElementCreated(createdObject.getCreatedElement(), createdObject.getContainer());
        }

        return ret;
    }

    /**
     * Shows a warning message dialog.
     *
     * @param title
     *            the title
     * @param message
     *            the message
     */
    protected void showWarningDialog(String title, String message) {
        // A non-null current display means this is the UI thread, so the dialog opens modally
        // right away. On any other thread, the dialog is posted to the UI thread and this method
        // returns before it is shown.
        if (Display.getCurrent() != null) {
            MessageDialog.openWarning(getShell(), title, message);
        } else {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    MessageDialog.openWarning(Display.getDefault().getActiveShell(), title, message);
                }
            });
        }
    }

    /**
     * This method internally calls the server and creates the actual object. It has to throw an exception if the object
     * could not be created. This method usually is executed in a protected scope of a try-catch block.
     *
     * @return the new object
     * @throws RemoteException
     *             the remote exception
     * @throws ExamException
     *             when object creation failed.
     */
    protected abstract CreationResult createNewObject() throws RemoteException, ExamException;

    /**
     * Internal helper method to initialize the default image descriptor of wizards which use this
     * {@link AbstractEXAMNewResourceWizard}. Default of the implementation is
     * {@link ImageConstants#WIZBAN_DEFAULT}. Derived classes who want to use a different one can overwrite this
     * method to fulfill their needs.
     */
    protected void initializeDefaultPageImageDescriptor() {
        setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_DEFAULT));
    }

    /**
     * Getter for the page title, which is shown as header of the pages of this wizard.
     *
     * @return the page title
     */
    protected String getPageTitle() {
        return pageTitle;
    }

    /**
     * Setter for the page title.
     *
     * @param pageTitle
     *            the page title to set
     */
    protected void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
        // This overwrites the titles of all pages added so far, including pages that set their
        // own.
        for (IWizardPage p : getPages()) {
            p.setTitle(pageTitle);
        }
    }

    /**
     * Gets the helpID.
     *
     * @return the helpID
     */
    protected String getHelpID() {
        return helpID;
    }

    /**
     * Gets the helpID suffixed with the number of the next page to be added.
     *
     * @return the full helpID
     */
    protected String getFullHelpID() {
        // This gives the number of the page about to be added, so call it before addPage. For
        // example, with 0 pages added it returns helpID + "-1", and with 2 pages added it returns
        // helpID + "-3".
        return helpID + "-" + (getPageCount() + 1);
    }

    /**
     * Sets the helpID.
     *
     * @param helpID
     *            the helpID to set
     */
    protected void setHelpID(String helpID) {
        this.helpID = helpID;
        // Before page controls are created, there is no container. The ID is then only stored and
        // applied in createPageControls.
        IWizardContainer container = getContainer();
        if (container != null) {
            RCPTools.setExamHelp(container.getShell(), helpID);
        }
    }

    /**
     * Getter for the full children wizard input selection.
     *
     * @return the selection
     */
    protected IStructuredSelection getSelection() {
        // This throws when init found no structured selection or no open project.
        return Checks.requireNonNull(selection, "Selection not initialized");
    }

    /**
     * Gets the elements ids.
     *
     * @param elements
     *            the elements
     * @return the elements ids
     */
    public List<String> getElementsIds(Collection<? extends ModelElementTO> elements) {
        // A null collection gives an empty list. Null entries are skipped. Order and duplicates
        // are kept.
        List<String> ids = new ArrayList<String>();

        if (elements == null) {
            return ids;
        }

        for (ModelElementTO e : elements) {
            if (e != null) {
                ids.add(e.getId());
            }
        }

        return ids;

    }

    /**
     * By default false. Override this method if there are some elements which can also be changed without a open
     * project.
     *
     * @return true, if is available outside model domain
     */
    public boolean isAvailableOutsideModelDomain() {
        return false;
    }

    /**
     * Gets the creation result.
     *
     * @return the creation result
     */
    public CreationResult getCreationResult() {
        return createdObject;
    }
}
