/*
 * Model element carrying a name object; its shown name is that name's display text.
 */
package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.types.NameTO;

/**
 * An element of the model.
 */
public class ModelElementTO extends ObjectTO {

    private NameTO name;

    public NameTO getName() {
        return name;
    }

    public void setName(NameTO name) {
        this.name = name;
    }

    @Override
    public String getNameText() {
        // A missing name gives "" rather than null, though a name whose display text is null still
        // gives null.
        return name == null ? "" : name.getDisplayText();
    }
}
