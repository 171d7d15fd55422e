/*
 * Abstract base of version-control creation requests, adding a plain-string name to the
 * descriptions.
 */
package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.types.WithDescriptionTO;

/**
 * Request to create a version-controlled object.
 */
public abstract class CreateVCObjectTO extends WithDescriptionTO {

    /**
     * A plain string, unlike the name object of element creation requests.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
