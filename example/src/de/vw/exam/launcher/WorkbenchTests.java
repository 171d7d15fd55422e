package de.vw.exam.launcher;

import org.junit.runner.RunWith;

/**
 * The one class surefire runs: its runner starts the workbench and runs every test inside it.
 */
@RunWith(WorkbenchSuite.class)
public class WorkbenchTests {
}
