/*
 * Static shortcut to the workspace project held by the ExamServerRepo singleton.
 */
package de.vw.exam.client.rpc.api.project;

import de.vw.exam.client.rpc.api.ExamServerRepo;

import org.eclipse.core.resources.IProject;

/**
 * Finds the workspace project of the open model project.
 */
public final class ProjectHelperExam {

    private ProjectHelperExam() {
    }

    /**
     * @return the workspace project of the open model project, or null if none is open
     */
    public static IProject getDefaultEXAMProject() {
        // Reads the repository on every call, so the result follows the latest call to open.
        return ExamServerRepo.INSTANCE.getProject();
    }
}
