/*
 * Tests whether an id string references no element.
 */
package de.vw.exam.shared.ws1.basetypes.devel;

/**
 * Helpers for element ids.
 */
public final class IdUtil {

    private IdUtil() {
    }

    /**
     * @return true if the id is null or blank, i.e. references no element
     */
    public static boolean isNull(String id) {
        // Because of the trim, "  " counts as no id, while " a " counts as an id.
        return id == null || id.trim().isEmpty();
    }
}
