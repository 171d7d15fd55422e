package de.vw.exam.client.common.wizards;

import de.vw.exam.client.common.core.job.CreateVCObjectJob;
import de.vw.exam.client.common.core.job.ServerProgressJobRunnable;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.browser.ConfigBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCObjectTO;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * Abstract wizard which creates version controlled objects on the server by running a creation job.
 */
public abstract class AbstractCreateVCObjectWizard extends AbstractCreateObjectWizard {

    private String vcobjectName;
    private ExamImageDescriptor defaultPageImage;

    /**
     * Instantiates a new abstract create vc object wizard.
     *
     * @param name
     *            the name of the type of object which is created
     * @param image
     *            the image for this type of object
     */
    protected AbstractCreateVCObjectWizard(final String name, final ExamImageDescriptor image) {
        // The name is used for the window and page titles in init and in getVCObjectName.
        // Subclasses call getVCObjectName during their own construction, so it has to be set here.
        this.vcobjectName = name;
        this.defaultPageImage = image;
    }

    /** {@inheritDoc} */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection sel) {
        // This runs after the base init, so the image set here replaces the default one from
        // initializeDefaultPageImageDescriptor.
        super.init(workbench, sel);
        setWindowTitle("New " + vcobjectName); // NON-NLS-1$
        setPageTitle(vcobjectName);
        setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(defaultPageImage));
    }

    /**
     * Returns the objectName.
     *
     * @return the string
     */
    protected String getVCObjectName() {
        return this.vcobjectName;
    }

    /**
     * Do create of a new ConfigObject.
     *
     * @param newObject
     *            the create object transfer object
     * @return the created {@link ConfigObjectTO}
     * @throws ExamException
     *             on error during creation
     */
    protected ConfigObjectTO doCreate(final CreateVCObjectTO newObject) throws ExamException {
        // The job runs forked and cancelable in the wizard container. Its result is read
        // afterwards on the calling thread.
        final CreateVCObjectJob job = new CreateVCObjectJob(newObject);

        try {
            getContainer().run(true, true, new ServerProgressJobRunnable(job));
        } catch (InvocationTargetException e) {
            // The wrapper is dropped so the ExamException carries the message of the actual cause.
            final Throwable t = e.getTargetException();
            throw new ExamException(t.getMessage(), t);
        } catch (InterruptedException e) {
            // A cancelled or interrupted job has no result: nothing is reported to the listeners.
            throw new ExamException("The creation was cancelled.", e);
        }
        final ConfigBrowserTO jobResult = job.getJobResult();
        // Listeners are notified here, before the result goes back to the caller.
        ObjectChangedNotifier.notifyObjectCreated(jobResult);

        return jobResult;
    }

}
