/*
 * Wraps one server request that creates a version-controlled object, so it can run inside a
 * progress container and its result can be fetched afterwards. A ServerProgressJobRunnable calls
 * run with the container's monitor. Once that returns without error, the caller reads the created
 * object from getJobResult. Each successful run replaces the stored result.
 */
package de.vw.exam.client.common.core.job;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.browser.ConfigBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCObjectTO;

import java.rmi.RemoteException;
import java.util.Objects;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Creates a version-controlled object on the server of the open project. Run it with a
 * {@link ServerProgressJobRunnable}, then read {@link #getJobResult()}.
 */
public class CreateVCObjectJob {

    private final CreateVCObjectTO request;

    /** Set on the thread that runs the job, read on the caller's thread. */
    private volatile ConfigBrowserTO result;

    /**
     * Creates the job.
     *
     * @param request
     *            the description of the object to create
     */
    public CreateVCObjectJob(CreateVCObjectTO request) {
        this.request = Objects.requireNonNull(request);
    }

    /**
     * Asks the server to create the object, reporting progress to the monitor.
     *
     * @param monitor
     *            the progress monitor, may be null
     * @throws ExamException
     *             if the server refuses the creation
     * @throws RemoteException
     *             if the server cannot be reached
     * @throws IllegalStateException
     *             if no project is open
     */
    public void run(IProgressMonitor monitor) throws ExamException, RemoteException {
        // A null monitor is replaced here so the rest of run never has to check for it.
        final IProgressMonitor progress = monitor != null ? monitor : new NullProgressMonitor();
        final String name = request.getName();
        // The server call reports no steps, so the task is started as indeterminate; for a name X
        // the label reads "Creating 'X'".
        progress.beginTask(name == null ? "Creating object" : "Creating '" + name + "'",
                IProgressMonitor.UNKNOWN);
        try {
            result = ExamServerRepo.INSTANCE.srv().vcontrol().createVCObject(request);
        } finally {
            // Closing the monitor in finally keeps the progress display from staying open when the
            // server call throws; a failed call leaves the earlier result untouched.
            progress.done();
        }
    }

    /**
     * @return the object the server created, or null if the job has not run or failed
     */
    public ConfigBrowserTO getJobResult() {
        return result;
    }
}
