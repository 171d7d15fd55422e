/*
 * Common base of the transfer objects. It holds the id and kind that every object has, and leaves
 * each subclass to say where its shown name comes from.
 */
package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * Base of every object the model server transfers: an id and a kind.
 */
public abstract class ObjectTO {

    private String id;

    /**
     * The object's kind; like the id it stays null until its setter runs, since no constructor
     * sets it.
     */
    private ElementKind type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ElementKind getType() {
        return type;
    }

    public void setType(ElementKind type) {
        this.type = type;
    }

    /**
     * @return the name to show for this object
     */
    public abstract String getNameText();
}
