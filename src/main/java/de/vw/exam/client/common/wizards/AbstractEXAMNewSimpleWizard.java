package de.vw.exam.client.common.wizards;

import de.vw.exam.client.common.wizards.page.NamePackageDescriptionWizardPage;
import de.vw.exam.client.common.wizards.page.SelectStereotypesWizardPage;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.EnumPresentationUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateElementTO;

import java.rmi.RemoteException;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * The Class AbstractEXAMNewSimpleWizard.
 */
public abstract class AbstractEXAMNewSimpleWizard extends AbstractEXAMNewResourceWizard {
    /** The page. */
    private NamePackageDescriptionWizardPage page1;

    /** The page2. */
    private SelectStereotypesWizardPage page2;

    /**
     * Returns the image descriptor which is used to mark these wizards.
     *
     * @return the EXAM image descriptor
     */
    public abstract ExamImageDescriptor getExamImageDescriptor();

    /**
     * Indicates if this wizard is suitable for creating a model resource of an EXAM meta type. The implementation of
     * this method should return one of the EXAM meta resources or <code>null</code> if the partial class associated
     * with this rules implementation doesn't fit for such a resource.
     *
     * @return a kind of an EXAM resource or <code>null</code>.
     */
    public abstract ElementKind getKindOfResourceToCreate();

    /**
     * Creates the transfer object for the new element, which is filled by the wizard pages before it is sent to the
     * server.
     *
     * @return the create element transfer object
     */
    public abstract CreateElementTO createElement();

    /** {@inheritDoc} */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection sel) {
        // The window title, page title and image set here override those from the base init.
        // Because the page title is set before addPages, pages added without a title receive it.
        super.init(workbench, sel);
        setWindowTitle("New " + EnumPresentationUtil.getEnglishText(getKindOfResourceToCreate()));
        setPageTitle(EnumPresentationUtil.getEnglishText(getKindOfResourceToCreate()));
        setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(getExamImageDescriptor()));
    }

    /** {@inheritDoc} */
    @Override
    public void addPages() {
        // getSelection throws when there is no selection, so these wizards need one.
        page1 = new NamePackageDescriptionWizardPage(EnumPresentationUtil.getEnglishText(getKindOfResourceToCreate()),
                getSelection());
        page1.setDescription("Create a new " + EnumPresentationUtil.getEnglishText(getKindOfResourceToCreate()) + ".");

        // This is called before addPage, so page1 gets helpID + "-1". page2's suffix depends on
        // how many pages addAdditionalPages adds. For example, with one extra page, page2 gets
        // "-3".
        page1.setHelp(getFullHelpID());
        addPage(page1);

        // Extra pages from subclasses sit between the name page and the stereotype page, which
        // always comes last.
        addAdditionalPages();

        page2 = new SelectStereotypesWizardPage(getKindOfResourceToCreate());
        page2.setDescription("Select additional Stereotypes.");
        page2.setHelp(getFullHelpID());
        addPage(page2);

    }

    /**
     * Adds the additional pages.
     */
    public void addAdditionalPages() {
        // nothing to do
    }

    /** {@inheritDoc} */
    @Override
    protected CreationResult createNewObject() throws RemoteException, ExamException {
        CreateElementTO newElm = createElement();
        // Both pages write into the same transfer object before it is sent to the server in one
        // call.
        page1.fillCreateElementTO(newElm);
        page2.fillCreateElementTO(newElm);

        BrowserElementTO newObj = ExamServerRepo.INSTANCE.srv().modeler().createElement(newElm);

        CreationResult result = new CreationResult();
        result.setCreatedElement(newObj);
        // The package chosen on page1 becomes the container that the base performFinish reports to
        // listeners.
        result.setContainer(page1.getPackage());
        return result;
    }

}
