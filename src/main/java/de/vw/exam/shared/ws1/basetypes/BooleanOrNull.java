/*
 * Three-valued flag for settings that may be left open.
 */
package de.vw.exam.shared.ws1.basetypes;

/**
 * A ternary value: true, false or not set (default).
 */
public enum BooleanOrNull {
    TRUE, FALSE, NULL
}
