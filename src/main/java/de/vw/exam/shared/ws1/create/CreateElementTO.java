/*
 * Request for creating a model element. The kind is fixed at construction, while the name,
 * container, icon stereotype and further stereotypes are filled in afterwards, and the whole
 * object is the argument of the modeler's createElement. The descriptions come from the
 * superclass.
 */
package de.vw.exam.shared.ws1.create;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.WithDescriptionTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Request to create a model element of a kind inside a container.
 */
public class CreateElementTO extends WithDescriptionTO {

    /**
     * Final, so a request always creates the same kind; a different kind needs a new request.
     */
    private final ElementKind kind;

    private NameTO name;

    /**
     * Null until set; nothing here checks that it names an existing container.
     */
    private String containerElementId;

    /**
     * Null unless set; it holds a single id and is kept apart from the list below.
     */
    private String iconStereotypeId;

    /**
     * Created empty and never replaced, so callers add ids through the getter; duplicates are not
     * filtered.
     */
    private final List<String> additionalStereotypeIds = new ArrayList<>();

    /**
     * @param kind
     *            the kind of element to create
     */
    public CreateElementTO(ElementKind kind) {
        this.kind = kind;
    }

    public ElementKind getKind() {
        return kind;
    }

    public NameTO getName() {
        return name;
    }

    public void setName(NameTO name) {
        this.name = name;
    }

    public String getContainerElementId() {
        return containerElementId;
    }

    public void setContainerElementId(String containerElementId) {
        this.containerElementId = containerElementId;
    }

    public String getIconStereotypeId() {
        return iconStereotypeId;
    }

    public void setIconStereotypeId(String iconStereotypeId) {
        this.iconStereotypeId = iconStereotypeId;
    }

    /**
     * @return the live list of the ids of the stereotypes to apply
     */
    public List<String> getAdditionalStereotypeIds() {
        return additionalStereotypeIds;
    }
}
