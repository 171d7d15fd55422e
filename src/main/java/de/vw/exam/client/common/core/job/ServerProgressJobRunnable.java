/*
 * Adapts a CreateVCObjectJob to the JFace runnable interface so that a wizard or progress dialog
 * can run it with a monitor.
 */
package de.vw.exam.client.common.core.job;

import de.vw.exam.client.rpc.api.exception.ExamException;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.Objects;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Runs a server job in a progress container, e.g. a wizard's {@code getContainer().run(...)}. A failure of the
 * server call is thrown as {@link InvocationTargetException} whose target is that failure.
 */
public class ServerProgressJobRunnable implements IRunnableWithProgress {

    private final CreateVCObjectJob job;

    /**
     * Creates the runnable.
     *
     * @param job
     *            the job to run
     */
    public ServerProgressJobRunnable(CreateVCObjectJob job) {
        this.job = Objects.requireNonNull(job);
    }

    /** {@inheritDoc} */
    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        try {
            job.run(monitor);
        } catch (ExamException | RemoteException | RuntimeException e) {
            // Checked server failures and runtime errors are wrapped alike, so the caller unwraps
            // one exception type through getTargetException. The message is copied so it can be
            // read without unwrapping. This method never throws InterruptedException itself.
            throw new InvocationTargetException(e, e.getMessage());
        }
    }
}
