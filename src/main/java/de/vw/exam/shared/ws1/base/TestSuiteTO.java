package de.vw.exam.shared.ws1.base;

/**
 * A TestSuite of the model.
 */
public class TestSuiteTO extends ModelElementTO {
}
