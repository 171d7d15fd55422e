/*
 * Type choices for typed elements; PythonUtil lists them with or without the enumeration types.
 */
package de.vw.exam.shared.ws1.basetypes;

/**
 * Python types a typed element can have.
 */
public enum PythonType {
    STRING, ENUM, RANGE, MULTI_ENUM, ID
}
