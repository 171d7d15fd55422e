/*
 * Request for a release configuration of one TestSuite, and a subtype of the request that
 * createVCObject accepts. The suite id, a check flag and the SystemConfiguration ids are filled in
 * after construction.
 */
package de.vw.exam.shared.ws1.vcontrol;

import java.util.ArrayList;
import java.util.List;

/**
 * Request to create a release configuration of a TestSuite.
 */
public class CreateVCReleaseConfigurationTO extends CreateVCObjectTO {

    private String testSuiteId;

    /**
     * False by default, as for any unset boolean field.
     */
    private boolean checkTestCasesSameBaselineId;

    /**
     * Final and created empty, so ids are added through the getter and the list is never null.
     */
    private final List<String> systemConfigIds = new ArrayList<>();

    public String getTestSuiteId() {
        return testSuiteId;
    }

    public void setTestSuiteId(String testSuiteId) {
        this.testSuiteId = testSuiteId;
    }

    public boolean isCheckTestCasesSameBaselineId() {
        return checkTestCasesSameBaselineId;
    }

    public void setCheckTestCasesSameBaselineId(boolean checkTestCasesSameBaselineId) {
        this.checkTestCasesSameBaselineId = checkTestCasesSameBaselineId;
    }

    /**
     * @return the live list of the ids of the SystemConfigurations to include
     */
    public List<String> getSystemConfigIds() {
        return systemConfigIds;
    }
}
