/*
 * Pairs a TestSuite called in a test plan with the SystemConfigurations it is called with. The
 * suite is fixed at construction, and the configurations are added to the list the getter returns.
 */
package de.vw.exam.shared.ws1.testcampaign;

import de.vw.exam.shared.ws1.base.SystemConfigurationTO;
import de.vw.exam.shared.ws1.base.TestSuiteTO;

import java.util.ArrayList;
import java.util.List;

/**
 * A TestSuite called in a test plan, with the SystemConfigurations it is called with.
 */
public class TPCalledSuiteTO {

    private final TestSuiteTO ref;

    /**
     * Starts empty and is never replaced, so it is never null.
     */
    private final List<SystemConfigurationTO> sysConfigs = new ArrayList<>();

    public TPCalledSuiteTO(TestSuiteTO ref) {
        // A null suite is accepted and stored.
        this.ref = ref;
    }

    public TestSuiteTO getRef() {
        return ref;
    }

    /**
     * @return the live list of SystemConfigurations
     */
    public List<SystemConfigurationTO> getSysConfigs() {
        return sysConfigs;
    }
}
