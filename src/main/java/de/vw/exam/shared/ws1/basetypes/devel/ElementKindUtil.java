/*
 * Builds the sets of element kinds a model tree must show: the requested kinds, every package
 * kind, and Enum whenever enum literals are asked for. The array and single-kind overloads both
 * end in the Set version, and each call returns a new modifiable set.
 */
package de.vw.exam.shared.ws1.basetypes.devel;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Sets of element kinds used to filter model trees.
 */
public final class ElementKindUtil {

    /** The kinds of packages: plain packages and the model domains. */
    public static final Set<ElementKind> PACKAGE_VARIANTS = Collections
            .unmodifiableSet(EnumSet.of(ElementKind.PACKAGE, ElementKind.TEST_LOGIC, ElementKind.LIB_MODULE));

    /** No kind at all. */
    public static final Set<ElementKind> ELEMENT_NONE = Collections.unmodifiableSet(EnumSet.noneOf(ElementKind.class));

    /**
     * Only the constants and static methods are meant for use.
     */
    private ElementKindUtil() {
    }

    /**
     * Returns the kinds a tree must show to reach elements of the given kinds: the kinds themselves, their containers
     * and the packages.
     */
    public static Set<ElementKind> getShownTypesTO(Set<ElementKind> kinds) {
        // EnumSet.copyOf gives a new modifiable set, so the shared constant stays unchanged;
        // copying a set that is not an EnumSet works only because PACKAGE_VARIANTS is not empty.
        Set<ElementKind> shown = EnumSet.copyOf(PACKAGE_VARIANTS);
        shown.addAll(kinds);
        // Literals sit inside enums, so enums are added to reach them; e.g. {ENUM_LITERAL} gives
        // PACKAGE, TEST_LOGIC, LIB_MODULE, ENUM and ENUM_LITERAL.
        if (kinds.contains(ElementKind.ENUM_LITERAL)) {
            shown.add(ElementKind.ENUM);
        }
        return shown;
    }

    /**
     * @see #getShownTypesTO(Set)
     */
    public static Set<ElementKind> getShownTypesTO(ElementKind[] kinds) {
        Set<ElementKind> set = EnumSet.noneOf(ElementKind.class);
        // Duplicates in the array collapse, and an empty array yields just the package kinds.
        Collections.addAll(set, kinds);
        return getShownTypesTO(set);
    }

    /**
     * @see #getShownTypesTO(Set)
     */
    public static Set<ElementKind> getShownTypesTO(ElementKind kind) {
        return getShownTypesTO(EnumSet.of(kind));
    }
}
