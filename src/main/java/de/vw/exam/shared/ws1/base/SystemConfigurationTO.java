package de.vw.exam.shared.ws1.base;

/**
 * A SystemConfiguration of the model.
 */
public class SystemConfigurationTO extends ModelElementTO {
}
