package de.vw.exam.shared.ws1.base;

/**
 * A package of the model.
 */
public class PackageTO extends ModelElementTO {
}
