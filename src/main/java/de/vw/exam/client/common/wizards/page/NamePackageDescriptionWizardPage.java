/*
 * Adds a required "Package" row with a Select button to the name/description page, keeps the
 * chosen PackageTO in pkg, and passes its id on as the container of the new element. The package
 * comes either from the wizard's starting selection through initDataFromSelection or from the tree
 * dialog behind the button, and an IProject is replaced by the server's root package. setPackage
 * stores the value and, once the label widget exists, updateParentPackage shows it.
 * checkConstraint adds its package checks after the parent page's own checks.
 */
package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.core.constraints.ClientChecker;
import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.client.common.wizards.AbstractEXAMNewResourceWizard;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.common.util.StringUtil;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;
import de.vw.exam.shared.ws1.create.CreateElementTO;

import java.rmi.RemoteException;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class NamePackageDescriptionWizardPage extends
		AbstractNameDescriptionWizardPage {

	/**
	 * Label that shows the chosen package; it stays null until createPackagePart runs, and
	 * setPackage uses that to skip showing anything.
	 */
	protected CLabel parentPackage;
	/**
	 * Current package, null until one is set; checkConstraint and fillCreateElementTO read it.
	 */
	private PackageTO pkg;

	public NamePackageDescriptionWizardPage(final String pageName, final IStructuredSelection selection) {
		super(pageName, selection);
	}

	public PackageTO getPackage() {
		return pkg;
	}

	@Override
	protected void createNamePart(final Composite parent) {
		super.createNamePart(parent);
		createPackagePart(parent);
	}

	protected void createPackagePart(final Composite parent) {
		final Label l = new Label(parent, SWT.NULL);
		l.setText("Package:");
		parentPackage = new CLabel(parent, SWT.BORDER);
		parentPackage.setData("name", "container_" + ElementKind.PACKAGE.getName());
		final GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		parentPackage.setLayoutData(gd);
		decorateFieldAsRequired(parentPackage);
		final Button select = new Button(parent, SWT.PUSH);
		select.setText("Select...");
		select.setData("name", "selectContainer_" + ElementKind.PACKAGE.getName());
		select.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				final Object selectedPackage = selectPackage();
				if (selectedPackage != null) {
					setPackage(selectedPackage);
					// Runs the page validation again so the status message follows the newly
					// chosen package.
					modifyText(null);
				}
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
			}
		});
		// Shows a package that was stored before the widgets existed, for example by
		// initDataFromSelection; with pkg still null the label is cleared.
		setPackage(pkg);
	}

	/**
	 * Returns the first result of the dialog on OK and null on cancel, so the caller then keeps
	 * the previous package; the dialog opens on the current package when there is one.
	 */
	protected Object selectPackage() {
		Object rVal = null;

    	final ElementTreeSelectionDialog browser = DialogFactory.createElementTreeSelectionDialog( 
    			getShell(), 
    			null,
    			ElementKindUtil.PACKAGE_VARIANTS,
    			false,
    			this.getClass().getSimpleName());
    	
		browser.setExcludeProjectIfUnambiguous(false);
		browser.setTitle("Select Package");
		if (pkg != null)
			browser.setInitialSelection(pkg);
		final int button = browser.open();
		if (button == Window.OK)
			rVal = browser.getFirstResult();
		return rVal;
	}

	/**
	 * A PackageTO is stored as is and an IProject becomes the root package fetched from the
	 * server; any other value leaves pkg unchanged, and a RemoteException is printed without
	 * changing pkg.
	 */
	protected void setPackage(final Object pack) {
		if (pack instanceof PackageTO)
			pkg = (PackageTO) pack;
		else if (pack instanceof IProject)
			try {
				pkg = ExamServerRepo.INSTANCE.srv().modeler().getRootPackage();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		if (parentPackage == null)
			/*
			 * The control has not been created. We can safely ignore setting the
			 * selection element in this case
			 */
			return;
		// Passes the original argument, so for an IProject the label is filled from the root
		// package, and for null it is cleared.
		updateParentPackage(pack);
	}

	@Override
	protected boolean checkConstraint(final ModifyEvent e) {
		if (!super.checkConstraint(e))
			return false;
		// Each check stops validation at the first failing one, so later checks may assume a
		// non-null package.
		if (!updatePageStatus(ClientChecker.checkParentPackageNotNull(this.getPackage())))
			return false;
		// Only a PackageBrowserTO carries a domain id, so other package objects skip the domain
		// rule.
		if (pkg instanceof PackageBrowserTO) {
			final PackageBrowserTO p = (PackageBrowserTO)pkg;
			if (StringUtil.isEmpty(p.getDomainId())) { // not in a domain
				final IWizard wiz = getWizard();
				if (wiz instanceof AbstractEXAMNewResourceWizard) {
					final AbstractEXAMNewResourceWizard a = (AbstractEXAMNewResourceWizard)wiz;
					if (!a.isAvailableOutsideModelDomain()) {
						setPageErrorStatus("Not allowed outside a ModelDomain.");
						return false;
					}
				}
			}
		}
		return true;
	}
	
	protected boolean checkDuplicateName() {
		return true;
	}
	
	@Override
	protected void initDataFromSelection(final IStructuredSelection sel) {
		// A null or empty selection leaves pkg as it is.
		if (sel != null && !sel.isEmpty()) {
			final Object element = sel.getFirstElement();
			if (element instanceof PackageTO) {
				setPackage(element);
			} else if (element instanceof IProject)
				try {
					setPackage(ExamServerRepo.INSTANCE.srv().modeler().getRootPackage());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
		}
	}

	@Override
	public void fillCreateElementTO(CreateElementTO create) {
		// Expects a package to be set, which checkConstraint reports as a page error while it is
		// missing.
		create.setContainerElementId(getPackage().getId());
		super.fillCreateElementTO(create);
	}
	
	/**
	 * Compares pkg's id with the server's root package id; on a match it shows the default project
	 * name and project icon, otherwise the package display name with an icon chosen by kind:
	 * TEST_LOGIC, LIB_MODULE or plain package. A RemoteException is logged and leaves the label as
	 * it was.
	 */
	private void updateParentPackage(Object selectedElement) {
		if (selectedElement == null) {
			parentPackage.setImage(null);
			parentPackage.setText("");
		} else {
			try {
				final PackageTO root = ExamServerRepo.INSTANCE.srv().modeler().getRootPackage();
				if (root.getId().equals(pkg.getId())) {
					final IProject proj = ProjectHelperExam
							.getDefaultEXAMProject();
					parentPackage.setText(proj.getName());
					parentPackage.setImage(ImageHelper
							.getImage(ImageConstants.PROJECT_EXAM));
				} else { // Other package
					parentPackage.setText(pkg.getName().getDisplayText());
					final ElementKind parentType = pkg.getType();
					if (parentType == ElementKind.TEST_LOGIC)
						parentPackage.setImage(ImageHelper
								.getImage(ImageConstants.DOMAIN_TESTLOGIC));
					else if (parentType == ElementKind.LIB_MODULE)
						parentPackage.setImage(ImageHelper
								.getImage(ImageConstants.DOMAIN_LIBRARY));
					else
						parentPackage.setImage(ImageHelper
								.getImage(ImageConstants.PACKAGE));
				}
			} catch (RemoteException e) {
				Log.logger(this).warn("Internal error. " + e.getMessage(), e);
			}
		}
	}
}
