/*
 * Browser package that also records the id of the model domain it lies in, which defaults to
 * empty.
 */
package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.PackageTO;

/**
 * A package as shown in the model browser, with the id of the model domain it lies in.
 */
public class PackageBrowserTO extends PackageTO {

    /**
     * Starts empty rather than null, so an unset domain reads as "" and needs no null check.
     */
    private String domainId = "";

    /**
     * @return the id of the TestLogic or LibModule package at or above this package, empty outside a model domain
     */
    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }
}
