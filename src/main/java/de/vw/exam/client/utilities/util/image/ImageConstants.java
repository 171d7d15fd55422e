/*
 * Constant descriptors of the wizard banners and object icons. Each path is one of two folder
 * prefixes plus a file name, and ImageHelper resolves it inside this bundle.
 */
package de.vw.exam.client.utilities.util.image;

/**
 * The images of this bundle used by the wizards and their pages.
 */
public final class ImageConstants {

    /**
     * Folder of the wizard banner images; the trailing slash lets a file name be appended
     * directly, e.g. giving icons/wizban/default_wiz.png.
     */
    private static final String WIZBAN = "icons/wizban/"; //$NON-NLS-1$

    /**
     * Folder of the 16x16 object icons; appending package.png gives icons/obj16/package.png.
     */
    private static final String OBJ16 = "icons/obj16/"; //$NON-NLS-1$

    /** Banner of wizards without an image of their own (75x66). */
    public static final ExamImageDescriptor WIZBAN_DEFAULT = new ExamImageDescriptor(WIZBAN + "default_wiz.png"); //$NON-NLS-1$

    /** Banner of the new release configuration wizard (75x66). */
    public static final ExamImageDescriptor WIZBAN_NEW_RELEASECONFIGURATION = new ExamImageDescriptor(
            WIZBAN + "new_releaseconfiguration_wiz.png"); //$NON-NLS-1$

    /** Icon of an EXAM project (16x16). */
    public static final ExamImageDescriptor PROJECT_EXAM = new ExamImageDescriptor(OBJ16 + "project_exam.png"); //$NON-NLS-1$

    /** Icon of a test logic domain (16x16). */
    public static final ExamImageDescriptor DOMAIN_TESTLOGIC = new ExamImageDescriptor(OBJ16 + "domain_testlogic.png"); //$NON-NLS-1$

    /** Icon of a library domain (16x16). */
    public static final ExamImageDescriptor DOMAIN_LIBRARY = new ExamImageDescriptor(OBJ16 + "domain_library.png"); //$NON-NLS-1$

    /** Icon of a package (16x16). */
    public static final ExamImageDescriptor PACKAGE = new ExamImageDescriptor(OBJ16 + "package.png"); //$NON-NLS-1$

    /**
     * Only the constants are meant for use, so no instance is ever made.
     */
    private ImageConstants() {
    }
}
