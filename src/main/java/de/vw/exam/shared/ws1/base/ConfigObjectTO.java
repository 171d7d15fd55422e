/*
 * Configuration object whose name is a plain string rather than a name object, so its shown name
 * is that string.
 */
package de.vw.exam.shared.ws1.base;

/**
 * A version-controlled configuration object, e.g. a release configuration.
 */
public class ConfigObjectTO extends ObjectTO {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getNameText() {
        // Null until setName is called.
        return name;
    }
}
