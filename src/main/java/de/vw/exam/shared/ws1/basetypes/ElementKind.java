/*
 * Enumeration of the server's element kinds. Each constant carries a camel-case name that also
 * serves as its English display text.
 */
package de.vw.exam.shared.ws1.basetypes;

/**
 * The kinds of elements and objects the model server holds.
 */
public enum ElementKind {
    PACKAGE("Package"),
    TEST_LOGIC("TestLogic"),
    LIB_MODULE("LibModule"),
    TEST_SUITE("TestSuite"),
    SYSTEM_CONFIGURATION("SystemConfiguration"),
    ENUM("Enum"),
    ENUM_LITERAL("EnumLiteral"),
    STEREOTYPE("Stereotype"),
    RELEASE_CONFIGURATION("ReleaseConfiguration");

    private final String name;

    ElementKind(String name) {
        this.name = name;
    }

    /**
     * @return the kind's name, e.g. "TestSuite"
     */
    public String getName() {
        // This differs from name(): TEST_SUITE gives "TestSuite" here but "TEST_SUITE" from
        // name().
        return name;
    }
}
