package de.vw.exam.client.common.wizards;

import de.vw.exam.client.common.core.vcactivation.VersioningAvailable;
import de.vw.exam.client.common.core.vcactivation.VersioningFunctionChecker;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.shared.common.util.StringUtil;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;

/**
 * The Class AbstractLicensedNewVCOWizard.
 */
public abstract class AbstractLicensedNewVCOWizard extends AbstractCreateVCObjectWizard {

    /** flag to indicate if the user who uses this wizzard has the required license. */
    private final boolean hasLicense;

    private String operationName;

    /**
     * Instantiates a new abstract licensed new vc o wizard with default operation name.
     *
     * @param name
     *            the name
     * @param image
     *            the image
     */
    protected AbstractLicensedNewVCOWizard(final String name, final ExamImageDescriptor image) {
        this(name, image, "New");
    }

    /**
     * Constructor.
     *
     * @param name
     *            name of the vc object to create
     * @param image
     *            the image of the vc object
     * @param operationName
     *            shortcut of the operation (new, add, copy, etc)
     */
    protected AbstractLicensedNewVCOWizard(final String name, final ExamImageDescriptor image, String operationName) {
        // getVCObjectName already holds the name after the super constructor. For example,
        // "ReleaseConfiguration" with the default operation gives "New ReleaseConfiguration" for
        // the license check.
        super(name, image);
        this.operationName = operationName;
        final VersioningAvailable res = VersioningFunctionChecker.getInstance().canUseVersioningFunction(true,
                this.operationName + ' ' + getVCObjectName());
        // The license is checked once, during construction, and is not checked again later.
        hasLicense = res == VersioningAvailable.YES;

    }

    /** {@inheritDoc} */
    @Override
    public void init(final IWorkbench workbench, final IStructuredSelection sel) {
        super.init(workbench, sel);
        if (!StringUtil.isEmpty(this.operationName)) {
            // This replaces the "New <name>" title set by the superclass. When operationName is
            // empty, that title is kept.
            setWindowTitle(this.operationName + ' ' + getVCObjectName());
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    @Override
    public boolean performFinish() {
        // Without a license, the wizard closes without creating anything.
        if (!hasLicense) {
            return true;
        }
        return super.performFinish();
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.wizard.Wizard#canFinish()
     */
    @Override
    public boolean canFinish() {
        if (hasLicense == false) {
            Display d = Display.getCurrent();
            if (d != null) {
                // Closing is deferred through asyncExec so the shell is not disposed while the
                // container is still evaluating canFinish. It only happens on the UI thread.
                d.asyncExec(() -> getContainer().getShell().close());
            }
            return false;
        }
        return super.canFinish();
    }
}
