package de.vw.exam.client.common.wizards;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * Encapsulates the result of a ModelElement create service call. The structure contains the newly created element and
 * the container where it was created (aka parent). Wizards of EXAM use this result as return value.
 */
public class CreationResult {
    /**
     * Both fields may be null. The base performFinish passes both of them to
     * ElementChangedNotifier.notifyElementCreated.
     */
    private ModelElementTO container;
    /**
     * This holds the element returned by the server's create call. The container holds the parent
     * it was created in.
     */
    private ModelElementTO createdElement;

    /**
     * Getter for the container.
     *
     * @return the container
     */
    public ModelElementTO getContainer() {
        return container;
    }

    /**
     * Setter for the container.
     *
     * @param container
     *            the container to set
     */
    public void setContainer(ModelElementTO container) {
        this.container = container;
    }

    /**
     * Getter for the result object.
     *
     * @return the createdElement
     */
    public ModelElementTO getCreatedElement() {
        return createdElement;
    }

    /**
     * Setter for the result object.
     *
     * @param createdElement
     *            the createdElement to set
     */
    public void setCreatedElement(ModelElementTO createdElement) {
        this.createdElement = createdElement;
    }
}
