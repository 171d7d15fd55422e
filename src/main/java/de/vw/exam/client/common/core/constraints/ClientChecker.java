/*
 * Stateless checks of user input. Each returns one shared result with no message when the input
 * passes, or a new ResultModel carrying the user's message. The checks are independent of each
 * other, except that checkPythonConformName first runs checkNameNotEmpty and returns its failure
 * unchanged. Null and blank strings are answered with a message rather than an exception. The file
 * checks turn a string that is no valid path into the same result as a missing or unreadable file.
 */
package de.vw.exam.client.common.core.constraints;

import de.vw.exam.shared.ws1.base.PackageTO;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Checks of user input in the client. Each check returns a consistent {@link ResultModel} or one whose
 * description tells the user what is wrong.
 */
public final class ClientChecker {

    /** A Python identifier: a letter or underscore, then letters, digits and underscores. */
    private static final Pattern PYTHON_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    /** The keywords of Python, which cannot be used as names. */
    private static final Set<String> PYTHON_KEYWORDS = new HashSet<>(Arrays.asList("False", "None", "True",
            "and", "as", "assert", "async", "await", "break", "class", "continue", "def", "del", "elif", "else",
            "except", "finally", "for", "from", "global", "if", "import", "in", "is", "lambda", "nonlocal", "not",
            "or", "pass", "raise", "return", "try", "while", "with", "yield"));

    /**
     * 1,048,576 bytes. As a long it makes the limit product in checkFileLimit long arithmetic.
     */
    private static final long BYTES_PER_MB = 1024L * 1024L;

    /**
     * Shared by every passing check.
     */
    private static final ResultModel OK = new ResultModel(null);

    private ClientChecker() {
    }

    /**
     * Checks that a name is given.
     *
     * @param name
     *            the name
     * @return not consistent if the name is null, empty or blank
     */
    public static ResultModel checkNameNotEmpty(String name) {
        // trim makes a name of spaces only fail like an empty one.
        if (name == null || name.trim().isEmpty()) {
            return new ResultModel("Please enter a name.");
        }
        return OK;
    }

    /**
     * Checks that a name can be used as a Python name: an identifier (letter or underscore first, then letters,
     * digits, underscores) that is not a Python keyword.
     *
     * @param name
     *            the name
     * @return not consistent if the name is empty, no identifier or a keyword
     */
    public static ResultModel checkPythonConformName(String name) {
        // Runs first so that a null name never reaches the matcher.
        final ResultModel notEmpty = checkNameNotEmpty(name);
        if (!notEmpty.isConsistent()) {
            return notEmpty;
        }
        // "my-name" fails on the '-', and "2nd" on its first character.
        if (!PYTHON_NAME.matcher(name).matches()) {
            return new ResultModel("The name '" + name + "' is not a valid Python name. "
                    + "It must start with a letter or '_' and contain only letters, digits and '_'.");
        }
        // "None" fits the pattern and is rejected only here.
        if (PYTHON_KEYWORDS.contains(name)) {
            return new ResultModel("The name '" + name + "' is not a valid Python name, it is a Python keyword.");
        }
        return OK;
    }

    /**
     * Checks that a parent is selected.
     *
     * @param parent
     *            the selected parent
     * @return not consistent if the parent is null
     */
    public static ResultModel checkParentNotNull(Object parent) {
        if (parent == null) {
            return new ResultModel("Please select a parent.");
        }
        return OK;
    }

    /**
     * Checks that a parent package is selected.
     *
     * @param parentPackage
     *            the selected package
     * @return not consistent if the package is null
     */
    public static ResultModel checkParentPackageNotNull(PackageTO parentPackage) {
        if (parentPackage == null) {
            return new ResultModel("Please select a package.");
        }
        return OK;
    }

    /**
     * Checks that a path names an existing regular file.
     *
     * @param path
     *            the file path
     * @return not consistent if no path is given or it is no existing file
     */
    public static ResultModel checkFileExists(String path) {
        if (path == null || path.trim().isEmpty()) {
            return new ResultModel("Please select a file.");
        }
        // A string the file system cannot parse counts as a missing file, not as an error.
        final Path file = toPath(path);
        // A folder fails too, since only regular files count.
        if (file == null || !Files.isRegularFile(file)) {
            return new ResultModel("The file '" + path + "' does not exist.");
        }
        return OK;
    }

    /**
     * Checks that a file is not larger than a limit.
     *
     * @param path
     *            the file path
     * @param limitInMB
     *            the largest allowed size in MB (1 MB = 1024 * 1024 bytes)
     * @return not consistent if the file is larger than the limit or its size cannot be read
     */
    public static ResultModel checkFileLimit(String path, int limitInMB) {
        if (path == null || path.trim().isEmpty()) {
            return new ResultModel("Please select a file.");
        }
        final Path file = toPath(path);
        final long size;
        try {
            // An unparsable path goes through the same catch as an I/O failure and gets the same
            // message.
            if (file == null) {
                throw new IOException(path);
            }
            // A missing file makes Files.size throw, so it is reported as unreadable rather than
            // too large.
            size = Files.size(file);
        } catch (IOException e) {
            return new ResultModel("The size of the file '" + path + "' cannot be read.");
        }
        // With a limit of 10, a file of exactly 10,485,760 bytes passes and one byte more fails. A
        // limit of 0 fails every non-empty file.
        if (size > limitInMB * BYTES_PER_MB) {
            return new ResultModel("The file '" + path + "' is larger than " + limitInMB + " MB.");
        }
        return OK;
    }

    /**
     * @return the path, or null if the string is no valid path
     */
    private static Path toPath(String path) {
        try {
            // A relative path is resolved against the process's working folder when the file is
            // used.
            return Paths.get(path);
        } catch (InvalidPathException e) {
            return null;
        }
    }
}
