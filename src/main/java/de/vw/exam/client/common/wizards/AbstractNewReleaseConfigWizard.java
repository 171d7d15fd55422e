/*
 * Builds a two-page wizard for a release configuration. The first page comes from a subclass and
 * starts with the test suite taken from the initial selection; the second lists system
 * configurations to include. On finish, createNewAdminObject copies both pages into a transfer
 * object and passes it to doCreate, which runs the creation job on the server. Both page fields
 * are assigned only in addPages, so pages must be added before finishing.
 */
package de.vw.exam.client.common.wizards;

import de.vw.exam.client.common.wizards.page.NewReleaseConfigWizardPage;
import de.vw.exam.client.common.wizards.page.SelectSysConfigsWizardPage;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.SystemConfigurationTO;
import de.vw.exam.shared.ws1.base.TestSuiteTO;
import de.vw.exam.shared.ws1.testcampaign.TPCalledSuiteTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCReleaseConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.VersionControlMeta;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;

/**
 * The Class AbstractNewReleaseConfigWizard.
 */
public abstract class AbstractNewReleaseConfigWizard extends AbstractLicensedNewVCOWizard {

    /** The page1. */
    protected NewReleaseConfigWizardPage page1;

    /** The page2. */
    private SelectSysConfigsWizardPage page2;

    /**
     * Instantiates a new abstract new release config wizard.
     */
    public AbstractNewReleaseConfigWizard() {
        // The super constructor checks the licence with the label "New ReleaseConfiguration",
        // built from the default operation name and this object name.
        super("ReleaseConfiguration", ImageConstants.WIZBAN_NEW_RELEASECONFIGURATION);
    }

    /** {@inheritDoc} */
    @Override
    public void addPages() {
        // With no selection, or a first element of another type, the first page gets a null suite
        // and the second page an empty list.
        TestSuiteTO suite = null;
        List<SystemConfigurationTO> sysConfigs = Collections.emptyList();

        if (selection != null) {
            Object firstElement = selection.getFirstElement();
            if (firstElement instanceof TestSuiteTO) {
                suite = (TestSuiteTO) firstElement;
            } else if (firstElement instanceof TPCalledSuiteTO) {
                sysConfigs = ((TPCalledSuiteTO) firstElement).getSysConfigs();
                suite = ((TPCalledSuiteTO) firstElement).getRef();
            }
        }

        page1 = getFirstPage(suite);

        page1.setDescription(getFirstPageDescription());
        page1.setHelp(getHelpID() + "-1");
        addPage(page1);

        page2 = new SelectSysConfigsWizardPage(sysConfigs);
        page2.setDescription("Select additional SystemConfigurations to include in the Release.");
        page2.setHelp(getHelpID() + "-2");
        addPage(page2);
    }

    /** {@inheritDoc} */
    @Override
    protected ConfigObjectTO createNewAdminObject() throws RemoteException, ExamException {

        CreateVCReleaseConfigurationTO newConfig = VersionControlMeta.FACTORY.createCreateVCReleaseConfigurationTO();

        newConfig.setName(page1.getObjectName());
        // The first page must hold a selected test suite when finishing, since its id links the
        // new configuration to it.
        newConfig.setTestSuiteId(page1.getSelectedTestSuite().getId());
        newConfig.setCheckTestCasesSameBaselineId(page1.isCheckExternalBaseline());

        newConfig.setDescription(page1.getObjectDescription());

        // getElementsIds skips null entries and returns an empty list for a null collection.
        newConfig.getSystemConfigIds().addAll(getElementsIds(page2.getParents()));

        // A failed or cancelled job comes back as an ExamException, which the inherited
        // performFinish shows in a warning dialog while the wizard stays open.
        return doCreate(newConfig);
    }

    /**
     * Gets the selected test suite.
     *
     * @return the selected TestSuiteTO
     */
    public TestSuiteTO getSelectedTestSuite() {
        return page1.getSelectedTestSuite();
    }

    /**
     * Gets the first page.
     *
     * @param suite
     *            , the selected test suite in order to initialize the page
     * @return the first page depends on the type of ReleaseConfig
     */
    protected abstract NewReleaseConfigWizardPage getFirstPage(final TestSuiteTO suite);

    /**
     * First page description.
     *
     * @return the string
     */
    protected abstract String getFirstPageDescription();

}
