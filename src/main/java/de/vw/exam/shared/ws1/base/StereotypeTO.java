/*
 * Stereotype element with equality by id, so sets and lists treat two transfers of the same
 * stereotype as one.
 */
package de.vw.exam.shared.ws1.base;

import java.util.Objects;

/**
 * A stereotype of the model. Two stereotypes are equal when their ids are.
 */
public class StereotypeTO extends ModelElementTO {

    @Override
    public boolean equals(Object obj) {
        // An instance of a subclass with the same id also counts as equal, and two null ids are
        // equal too.
        return obj instanceof StereotypeTO && Objects.equals(getId(), ((StereotypeTO) obj).getId());
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id gives 0.
        return Objects.hashCode(getId());
    }
}
