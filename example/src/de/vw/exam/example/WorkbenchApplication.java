/*
 * Equinox application that creates the display, hands the workbench a test harness and runs the
 * workbench until it is closed, then disposes the display. The workbench runs the harness once it
 * is up, on a thread of its own, so runOnce may block. Normally runOnce runs Example.run
 * synchronously on the UI thread. With "--tests" it publishes three objects in the System
 * properties, with the finish Runnable last, because WorkbenchSuite waits for that key before
 * reading the other two. It then blocks until that Runnable is called. Either way, testingFinished
 * then lets the workbench close.
 */
package de.vw.exam.example;

import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;
import java.util.function.Function;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.testing.TestableObject;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The example fragment's application: opens the workbench with one empty window; once it is up, runs the example
 * with the application arguments on the UI thread, or with "--tests" publishes what the tests need in the System
 * properties and waits until they are done; then closes the workbench.
 */
public class WorkbenchApplication implements IApplication {

    /** Key of the {@link Executor} that runs a Runnable synchronously on the UI thread. */
    public static final String UI_THREAD = "de.vw.exam.workbench.uiThread";

    /** Key of the {@link Function} that loads a class by name through the plug-in bundle. */
    public static final String CLASS_LOADER = "de.vw.exam.workbench.classLoader";

    /** Key of the {@link Runnable} that ends the tests and closes the workbench; published last. */
    public static final String FINISH = "de.vw.exam.workbench.finish";

    @Override
    public Object start(IApplicationContext context) {
        String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
        Display display = PlatformUI.createDisplay();
        TestableObject testable = PlatformUI.getTestableObject();
        // The harness must be set before the workbench is created, which is when the workbench
        // picks it up.
        testable.setTestHarness(() -> runOnce(testable, args));
        try {
            PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
                @Override
                public String getInitialWindowPerspectiveId() {
                    // No perspective id, so the one window opens without a perspective.
                    return null;
                }
            });
        } finally {
            // The display is disposed even when the workbench fails.
            display.dispose();
        }
        // Returns EXIT_OK whatever the workbench returned.
        return EXIT_OK;
    }

    @Override
    public void stop() {
        // the test harness closes the workbench
    }

    private static void runOnce(TestableObject testable, String[] args) {
        // "--tests" counts anywhere among the arguments; every other argument list runs the
        // example.
        if (Arrays.asList(args).contains("--tests")) {
            Bundle bundle = FrameworkUtil.getBundle(WorkbenchApplication.class);
            // With no permits, acquire blocks until the published finish Runnable releases one.
            Semaphore finish = new Semaphore(0);
            // Test mode is announced before anything is published, so no test can run before it.
            testable.testingStarting();
            // runTest runs the Runnable on the UI thread and returns when it is done, so each
            // execute call blocks its caller until then.
            System.getProperties().put(UI_THREAD, (Executor) testable::runTest);
            // Classes are loaded through the plug-in bundle, so the test classes see the plug-in's
            // classes and imports.
            System.getProperties().put(CLASS_LOADER, (Function<String, Class<?>>) name -> loadClass(bundle, name));
            System.getProperties().put(FINISH, (Runnable) finish::release);
            // An interrupt does not end the wait; only the finish Runnable does.
            finish.acquireUninterruptibly();
        } else {
            testable.runTest(() -> Example.run(args));
        }
        // Reached in both modes; it lets the workbench close and its run end.
        testable.testingFinished();
    }

    private static Class<?> loadClass(Bundle bundle, String name) {
        try {
            return bundle.loadClass(name);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an unchecked exception so that it fits the Function type.
            throw new IllegalArgumentException(e);
        }
    }
}
