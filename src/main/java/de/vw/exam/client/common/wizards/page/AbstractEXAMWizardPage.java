package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.core.constraints.ResultModel;
import de.vw.exam.client.common.wizards.internal.WizardsPlugin;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.ui.PlatformUI;

/**
 * This class is a template class for other EXAM wizard pages with a lot of basic functionality.
 * If you need a wizard that offers more functionality, see {@link GridWizardPage}.
 */
public abstract class AbstractEXAMWizardPage extends WizardPage implements IEXAMWizardPage, ModifyListener {

	/** defines the height of a separator component */
	private static final int SEPARATOR_HEIGHT = 15;

	/** id to provide context specific help, e.g. "windows.select.mainmeas" */
	private String help = null;
	
	/**
	 * Create a new wizard page.
	 * 
	 * @param pageName
	 *            the name for the page.
	 */
	protected AbstractEXAMWizardPage(String pageName) {
		super(pageName);
	}

	/**
	 * Constructor for subclasses that initializes a wizard page
	 * 
	 * @param pageName
	 *            the name of the page. Must not be <code>null</code>.
	 * @param title
	 *            the title for this wizard page, or <code>null</code> if none.
	 * @param titleImage
	 *            the image descriptor for the title of this wizard page, or <code>null</code> if none.
	 */
	protected AbstractEXAMWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	public abstract void createControl(Composite parent);

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizardPage#getHelp()
	 */
	public String getHelp() {
		return help;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizardPage#setHelp(String help)
	 */
	public void setHelp(String help) {
		this.help = help;
	}
	
	/**
	 * Returns the number of columns to be used by the receiver. This is calculated by inspecting the layout of the
	 * container, which must be a {@link GridLayout}.
	 * 
	 * @param parent
	 *            a composite that serves as a common container of the receiver
	 * @return the number of columns to be used by the receiver
	 */
	public int getNumColumns(Composite parent) {
		Layout layout = parent.getLayout();
		// Any other layout, or none at all, fails this assertion with a runtime exception.
		Assert.isTrue(layout instanceof GridLayout);

		return ((GridLayout) layout).numColumns;
	}
	
	/**
	 * Sets the page status depending on passed statuses. The current status is shown if it is not OK,
	 * otherwise the other status.
	 * 
	 * @param currentStatus the current status (<code>null</code> indicates <code>OK_STATUS</code>)
	 * @param otherStatus the fallback status (<code>null</code> indicates <code>OK_STATUS</code>)
	 */
	public void setPageStatus(IStatus currentStatus, IStatus otherStatus) {
		// A non-OK current status wins. For example, current WARNING with other ERROR shows the
		// warning, and OK with ERROR shows the error.
		IStatus current = (currentStatus != null) ? currentStatus : Status.OK_STATUS;
		IStatus other = (otherStatus != null) ? otherStatus : Status.OK_STATUS;

		if (!current.isOK()) {
			// Passing true still lets the overload mark the page incomplete on errors and
			// warnings.
			setPageStatus(current, true);
		} else {
			setPageStatus(other, true);
		}
	}

	/**
	 * Sets the page status depending on given status.
	 * 
	 * @param newStatus
	 *            the new status (<code>null</code> indicates
	 *            <code>OK_STATUS</code>)
	 * @param complete
	 *            whether the page may be complete; it is not complete if the status
	 *            is an error or a warning.
	 */
	protected void setPageStatus(IStatus newStatus, boolean complete) {
		IStatus s = (newStatus == null) ? Status.OK_STATUS : newStatus;
		// The message area is updated before completeness, so an incomplete page always shows why.
		setStatusLine(s);
		boolean pageComplete = complete;
		if (pageComplete) {
			// This is true for either severity, so INFO and OK statuses leave the page complete.
			pageComplete = !s.matches(IStatus.ERROR | IStatus.WARNING);
		}
		setPageComplete(pageComplete);
	}
	
	/**
	 * Sets description, message and warning message depending on given status.
	 * 
	 * @param status
	 *            the new source of description, message and warning message.
	 */
	private void setStatusLine(IStatus status) {
		// An empty message becomes null, so a blank status clears the message area instead of
		// showing an empty line.
		String msg = status.getMessage();
		if (msg.length() == 0) {
			msg = null;
		}
		switch (status.getSeverity()) {
		case IStatus.OK:
			setErrorMessage(null);
			// OK shows the page description rather than the status text.
			setMessage(getDescription());
			break;
		case IStatus.WARNING:
			setErrorMessage(null);
			setMessage(msg, WizardPage.WARNING);
			break;
		case IStatus.INFO:
			setErrorMessage(null);
			setMessage(msg, WizardPage.INFORMATION);
			break;
		case IStatus.ERROR:
			setErrorMessage(msg);
			setMessage(null);
			break;
		default:
			// CANCEL and any other severity are shown like an error.
			setErrorMessage(msg);
			setMessage(null);
			break;
		}
	}
	
	/**
	 * This will display the help for the current wizard page, if it exists.
	 */
	public void performHelp() {
		String helpID = getHelp();
		// Without a help id, the help request does nothing.
		if (helpID != null) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelp(helpID);
		}
	}

	/**
	 * Creates a horizontal bar. Expects a composite that uses GridLayout.
	 */
	protected Label createSeparator(Composite parent, int ncol) {
		Label separator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gridData.horizontalSpan = ncol;
		// This gives the separator a fixed height of 15 pixels, which acts as vertical spacing
		// between sections.
		gridData.heightHint = SEPARATOR_HEIGHT;
		separator.setLayoutData(gridData);
		return separator;
	}

/** ################# constraints checking constructs ################### */

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) {
		// On failure the subclass has already set an error status, and returning here keeps it
		// visible.
		if (!checkConstraint(e)) {
			return;
		}
		
		// All constraints passed: the description is restored and the page is marked complete.
		setPageStatus(Status.OK_STATUS, null);
	}
	
	/**
	 * Check the given event modification event for constraints and updates the page status accordingly
	 * 
	 * @param e The modification event
	 * @return true if the constraints were met, else false
	 */
	protected abstract boolean checkConstraint(ModifyEvent e);

	/**
	 * New error status with the given message, and no exception.
	 * 
	 * @param message
	 *            a human-readable message, localized to the current locale
	 * @return the new status object
	 */
	public static Status createErrorStatus(String message) {
		// The plug-in must already be constructed; otherwise getDefault returns null here.
		return new Status(IStatus.ERROR, WizardsPlugin.getDefault()
				.getSymbolicName(), message);
	}

	/**
	 * Updates the page status according to the given object. Returns whether the message shown on the page could be
	 * updated successfully.
	 * 
	 * @param message
	 *            the message object containing result of previous checking operation
	 * @return <code>true</code> if the page status could be updated successfully
	 */
	protected boolean updatePageStatus(ResultModel message) {
		// An inconsistent result shows its description as the error and leaves the page
		// incomplete.
		if (!message.isConsistent()) {
			setPageErrorStatus(message.getDescription());
			return false;
		}

		return true;
	}

	/**
	 * Sets the page status to an error with given message.
	 * 
	 * @param errorMsg
	 *            the error message
	 */
	protected void setPageErrorStatus(String errorMsg) {		
		IStatus status = createErrorStatus(errorMsg);
		// The same status is passed as both arguments; because it is not OK, it is always the one
		// shown.
		setPageStatus(status, status);
	}
}
