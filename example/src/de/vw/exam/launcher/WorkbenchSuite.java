/*
 * JUnit runner that starts the Launcher on a daemon thread, then polls the System properties every
 * 100 ms until the finish key appears. It reads the UI executor and the class loader and runs each
 * found test class's default runner on the UI thread, all reporting to one notifier. It then calls
 * the finish Runnable and joins the thread. The run fails if the workbench does not publish within
 * the timeout, or after finishing is still alive or has thrown. The System properties are the only
 * channel between the two threads.
 */
package de.vw.exam.launcher;

import de.vw.exam.example.WorkbenchApplication;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.runner.Description;
import org.junit.runner.Request;
import org.junit.runner.Runner;
import org.junit.runner.notification.RunNotifier;

/**
 * Starts the workbench through the {@link Launcher} with "--tests", waits until its application publishes the UI
 * thread, and runs every *Test class below de.vw.exam.client, loaded through the plug-in bundle, on the UI thread.
 * The keys of the published objects are constants of {@link WorkbenchApplication}, inlined when compiled: this class
 * never loads it.
 */
public class WorkbenchSuite extends Runner {

    /**
     * Bounds both the wait for startup and the wait for shutdown.
     */
    private static final long TIMEOUT_SECONDS = 120;

    private final Class<?> suiteClass;

    /**
     * Creates the runner of the suite class.
     *
     * @param suiteClass
     *            the class annotated with this runner
     */
    public WorkbenchSuite(Class<?> suiteClass) {
        this.suiteClass = suiteClass;
    }

    @Override
    public Description getDescription() {
        return Description.createSuiteDescription(suiteClass);
    }

    @Override
    public void run(RunNotifier notifier) {
        // Holds what the workbench thread threw, so the test thread can use it as the cause of its
        // failure.
        List<Throwable> died = new ArrayList<>();
        Thread workbench = new Thread(() -> {
            try {
                Launcher.main(new String[] { "--tests" });
            } catch (Throwable e) {
                died.add(e);
            }
        }, "workbench");
        // A daemon thread cannot keep the JVM alive if the workbench never ends.
        workbench.setDaemon(true);
        workbench.start();
        Properties published = System.getProperties();
        try {
            long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(TIMEOUT_SECONDS);
            // The finish key is published last, so once it is present the executor and class
            // loader can be read.
            while (!published.containsKey(WorkbenchApplication.FINISH)) {
                // Fails early when the workbench thread has already ended, for example because the
                // launch threw, and passes on its exception as the cause.
                if (!workbench.isAlive() || System.nanoTime() > deadline) {
                    throw new IllegalStateException("The workbench did not start", died.isEmpty() ? null : died.get(0));
                }
                Thread.sleep(100);
            }
            Executor uiThread = (Executor) published.get(WorkbenchApplication.UI_THREAD);
            @SuppressWarnings("unchecked")
            Function<String, Class<?>> classLoader = (Function<String, Class<?>>) published
                    .get(WorkbenchApplication.CLASS_LOADER);
            for (String testClass : testClasses()) {
                // The class is loaded through the plug-in bundle, and JUnit's default runner is
                // built for it here, on the test thread.
                Runner runner = Request.aClass(classLoader.apply(testClass)).getRunner();
                // execute returns only when the class has run on the UI thread, so the classes run
                // one after another in sorted order.
                uiThread.execute(() -> runner.run(notifier));
            }
            ((Runnable) published.get(WorkbenchApplication.FINISH)).run();
            workbench.join(TimeUnit.SECONDS.toMillis(TIMEOUT_SECONDS));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // A thread still alive after the join timeout, or one that threw at any point, fails the
        // run even if every test passed.
        if (workbench.isAlive() || !died.isEmpty()) {
            throw new IllegalStateException("The workbench did not shut down cleanly", died.isEmpty() ? null : died.get(0));
        }
    }

    /** The names of the *Test classes in the packages below de.vw.exam.client of the test class folder. */
    private static List<String> testClasses() throws Exception {
        // The folder this class was loaded from, searched for the test classes.
        Path classes = Path.of(WorkbenchSuite.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path client = classes.resolve("de/vw/exam/client");
        // With no such folder there are no tests; the workbench is still started and finished.
        if (!Files.isDirectory(client)) {
            return List.of();
        }
        try (Stream<Path> files = Files.walk(client)) {
            // A path such as "de/vw/exam/client/x/FooTest.class" becomes
            // "de.vw.exam.client.x.FooTest". Nested classes, whose names contain '$', are left
            // out. The names are sorted so that the order is the same on every run.
            return files.map(file -> classes.relativize(file).toString())
                    .filter(file -> file.endsWith("Test.class") && !file.contains("$"))
                    .map(file -> file.substring(0, file.length() - ".class".length()).replace(File.separatorChar, '.'))
                    .sorted().collect(Collectors.toList());
        }
    }
}
