/*
 * Base of the creation requests. It carries two independent description texts, one English and one
 * German, and neither is required.
 */
package de.vw.exam.shared.ws1.types;

/**
 * A transfer object with an English description and a German one (Beschreibung).
 */
public abstract class WithDescriptionTO {

    /**
     * Both fields stay null until set, and nothing ties one to the other.
     */
    private String description;

    private String beschreibung;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBeschreibung() {
        return beschreibung;
    }

    public void setBeschreibung(String beschreibung) {
        this.beschreibung = beschreibung;
    }
}
