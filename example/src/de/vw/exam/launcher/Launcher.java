/*
 * Builds an Equinox launch from the running class path and starts it. Paths are derived from this
 * class's own location: its class folder, that folder's parent as the target folder, and that
 * folder's parent as the project root. The target/osgi folder is recreated first, because the
 * Batik bundle, dev.properties, configuration and workspace are all written below it. Class path
 * entries are sorted into OSGi bundles, referenced in place, and plain Batik jars, which are
 * wrapped into one generated bundle. The framework properties then name the bundles, areas, dev
 * class paths and application. The framework is always shut down after run returns or fails.
 */
package de.vw.exam.launcher;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Starts Equinox with the bundles of the class path, the plug-in (its project root) and its example fragment
 * (example/), and runs the fragment's workbench application; the arguments reach it as its application arguments.
 */
public final class Launcher {

    private Launcher() {
    }

    /**
     * Runs the workbench application until it ends, then shuts the framework down.
     *
     * @param args
     *            the application arguments: "--tests", or the example's arguments
     * @throws Exception
     *             when the framework cannot be prepared or started
     */
    public static void main(String[] args) throws Exception {
        // The code source must be a folder inside the target folder, e.g. target/test-classes,
        // whose parents give the target folder and the root.
        Path testClasses = Path.of(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path target = testClasses.getParent();
        Path root = target.getParent();
        Path osgi = target.resolve("osgi");
        // Deletes and recreates the folder, so every run starts with a fresh configuration and
        // workspace and the example project is created anew.
        delete(osgi);

        List<String> bundles = new ArrayList<>();
        List<String> batik = new ArrayList<>();
        // Jars with a Bundle-SymbolicName become bundles, except the framework jar, which is
        // already running. Plain jars whose names match the Batik pattern are collected. Folders
        // and other jars are left out.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            String name = symbolicName(entry);
            String file = Path.of(entry).getFileName().toString();
            if (name != null && !name.equals("org.eclipse.osgi")) {
                // reference:file: installs the entry in place without copying it; the suffix sets
                // its start level and start flag.
                bundles.add("reference:file:" + entry + startLevel(name));
            } else if (name == null && file.matches("(batik-|xml-apis-ext|xmlgraphics-commons).*\\.jar")) {
                // An external: entry in Bundle-ClassPath lets the generated bundle use a jar at
                // its own location.
                batik.add("external:" + entry);
            }
        }
        bundles.add("reference:file:" + writeBatikBundle(osgi.resolve("org.apache.batik.css"), batik));
        // The project root is the plug-in, and example/ is its fragment.
        bundles.add("reference:file:" + root);
        bundles.add("reference:file:" + root.resolve("example"));

        Properties dev = new Properties();
        // dev.properties maps bundle symbolic names to extra class path entries. Each one points
        // to a folder where that bundle's classes are compiled to.
        dev.setProperty("de.vw.exam.client.common.wizards", target.resolve("classes").toString());
        dev.setProperty("de.vw.exam.client.common.wizards.example", testClasses.toString());
        Path devFile = osgi.resolve("dev.properties");
        try (OutputStream out = Files.newOutputStream(devFile)) {
            dev.store(out, null);
        }

        Map<String, String> properties = new HashMap<>();
        properties.put("osgi.bundles", String.join(",", bundles));
        properties.put("osgi.configuration.area", osgi.resolve("configuration").toString());
        properties.put("osgi.instance.area", osgi.resolve("workspace").toString());
        // osgi.dev takes the file as a URL.
        properties.put("osgi.dev", devFile.toUri().toString());
        properties.put("eclipse.application", "de.vw.exam.client.common.wizards.example.app");
        properties.put("eclipse.consoleLog", "true");
        // JUnit and Hamcrest come from the application class loader through boot delegation. The
        // RunNotifier that WorkbenchSuite passes into the tests' runners is then of the same
        // classes the tests load.
        properties.put("osgi.parentClassloader", "app");
        properties.put("org.osgi.framework.bootdelegation", "org.junit,org.junit.*,junit.*,org.hamcrest,org.hamcrest.*");
        // Only the packages listed above are delegated, not the boot path in general.
        properties.put("osgi.compatibility.bootdelegation", "false");
        EclipseStarter.setInitialProperties(properties);
        try {
            // Blocks until the application returns, which in test mode is after the finish
            // Runnable has run.
            EclipseStarter.run(args, null);
        } finally {
            EclipseStarter.shutdown();
        }
    }

    /**
     * Returns null for an entry that is no jar, or whose manifest is missing or has no
     * Bundle-SymbolicName. A header such as "a.b;singleton:=true" yields "a.b".
     */
    private static String symbolicName(String entry) throws IOException {
        if (!entry.endsWith(".jar")) {
            return null;
        }
        try (JarFile jar = new JarFile(entry)) {
            Manifest manifest = jar.getManifest();
            String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
            return name == null ? null : name.split(";")[0].trim();
        }
    }

    /**
     * org.apache.felix.scr is started at level 2 and org.eclipse.core.runtime at the default
     * level. Every other bundle is only installed, and is left to the framework to resolve and
     * start.
     */
    private static String startLevel(String symbolicName) {
        switch (symbolicName) {
        case "org.apache.felix.scr":
            return "@2:start";
        case "org.eclipse.core.runtime":
            return "@start";
        default:
            return "";
        }
    }

    /** The e4 CSS engine requires bundle org.apache.batik.css; the batik jars are no bundles: wrap them. */
    private static Path writeBatikBundle(Path bundle, List<String> jars) throws IOException {
        Manifest manifest = new Manifest();
        Attributes attributes = manifest.getMainAttributes();
        attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        attributes.putValue("Bundle-ManifestVersion", "2");
        attributes.putValue("Bundle-SymbolicName", "org.apache.batik.css");
        attributes.putValue("Bundle-Version", "1.17.0");
        attributes.putValue("Bundle-ClassPath", String.join(",", jars));
        // Exports the CSS parser and SAC packages, the SAC ones at 1.3.0, so that imports asking
        // for that version resolve.
        attributes.putValue("Export-Package",
                "org.apache.batik.css.parser,org.w3c.css.sac;version=1.3.0,org.w3c.css.sac.helpers;version=1.3.0");
        // The bundle is a folder holding only META-INF/MANIFEST.MF; its classes stay in the jars
        // named in Bundle-ClassPath.
        Files.createDirectories(bundle.resolve("META-INF"));
        try (OutputStream out = Files.newOutputStream(bundle.resolve("META-INF/MANIFEST.MF"))) {
            manifest.write(out);
        }
        return bundle;
    }

    private static void delete(Path directory) throws IOException {
        if (Files.exists(directory)) {
            try (Stream<Path> paths = Files.walk(directory)) {
                // Reverse order puts every file and subfolder before the folder holding it, which
                // must be empty before it can be deleted.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Also creates the folder when it did not exist.
        Files.createDirectories(directory);
    }
}
