package de.vw.exam.shared.ws1.base;

/**
 * A literal of an enumeration.
 */
public class LiteralTO extends ModelElementTO {
}
