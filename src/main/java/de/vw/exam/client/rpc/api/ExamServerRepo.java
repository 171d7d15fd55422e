/*
 * One shared holder, as an enum singleton, for the open model project and its server. open
 * replaces both together, and callers either accept a null result or demand a server through srv.
 */
package de.vw.exam.client.rpc.api;

import org.eclipse.core.resources.IProject;

/**
 * Holds the model server of the open project.
 */
public enum ExamServerRepo {

    /** The single instance. */
    INSTANCE;

    /**
     * Changes only together with the server, in open.
     */
    private IProject project;

    private ExamServer server;

    /**
     * Called by the code that opens a model project (or closes it, with nulls).
     *
     * @param project
     *            the workspace project of the model
     * @param server
     *            the model server of that project
     */
    public void open(IProject project, ExamServer server) {
        // Both fields are replaced together, so passing nulls clears the project and the server at
        // once.
        this.project = project;
        this.server = server;
    }

    /**
     * @return the server of the open project, or null if no project is open
     */
    public ExamServer get() {
        return server;
    }

    /**
     * @return the server of the open project for a server call
     * @throws IllegalStateException
     *             if no project is open
     */
    public ExamServer srv() {
        // Fails at once so that callers needing the server never go on with a null.
        if (server == null) {
            throw new IllegalStateException("No EXAM project is open.");
        }
        return server;
    }

    /**
     * @return the workspace project of the open model project, or null
     */
    public IProject getProject() {
        return project;
    }
}
