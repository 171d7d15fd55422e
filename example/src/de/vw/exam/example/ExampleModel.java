/*
 * Builds the example's model on an InMemoryExamServer, which then serves the workspace project
 * "ExamModel". The field initialisers run before the constructor body, so the server and its two
 * TestSuite stereotypes exist before any element is created. The constructor then creates or opens
 * the project and builds a small element tree under the server's root package. It adds a release
 * configuration and registers the project with the server in ExamServerRepo last, so the client
 * finds the model complete.
 */
package de.vw.exam.example;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.server.stub.InMemoryExamServer;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.StereotypeBrowserTO;
import de.vw.exam.shared.ws1.create.CreateElementTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCReleaseConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.VersionControlMeta;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * The host's part: opens a model project on the stand-in server and fills it with a small model.
 */
public final class ExampleModel {

    /**
     * This is only a handle, whether or not the project exists; the constructor creates the
     * project when it is missing.
     */
    public final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ExamModel");
    public final InMemoryExamServer server = new InMemoryExamServer();
    public final StereotypeBrowserTO smoke = server.addStereotype("Smoke", ElementKind.TEST_SUITE);
    public final StereotypeBrowserTO regression = server.addStereotype("Regression", ElementKind.TEST_SUITE);
    public final ModelElementTO domain;
    public final ModelElementTO tests;
    public final ModelElementTO suite;
    public final ModelElementTO configA;
    public final ModelElementTO configB;
    public final ModelElementTO colour;
    public final ModelElementTO red;
    public final ConfigObjectTO release;

    private ExampleModel() throws ExamException, CoreException {
        // A project left by an earlier run is kept and only opened.
        if (!project.exists()) {
            project.create(null);
        }
        project.open(null);
        // The tree built here puts Domain under the root package. Tests, Suite, ConfigA, ConfigB
        // and Colour sit under Domain, and the literals Red and Green under Colour. Green is
        // created but not kept in a field.
        domain = create(ElementKind.TEST_LOGIC, "Domain", server.getRootPackage());
        tests = create(ElementKind.PACKAGE, "Tests", domain);
        suite = create(ElementKind.TEST_SUITE, "Suite", domain);
        configA = create(ElementKind.SYSTEM_CONFIGURATION, "ConfigA", domain);
        configB = create(ElementKind.SYSTEM_CONFIGURATION, "ConfigB", domain);
        colour = create(ElementKind.ENUM, "Colour", domain);
        red = create(ElementKind.ENUM_LITERAL, "Red", colour);
        create(ElementKind.ENUM_LITERAL, "Green", colour);
        // The release configuration refers to Suite and to ConfigA only, so ConfigB stays outside
        // it.
        CreateVCReleaseConfigurationTO config = VersionControlMeta.FACTORY.createCreateVCReleaseConfigurationTO();
        config.setName("Release1");
        config.setTestSuiteId(suite.getId());
        config.getSystemConfigIds().add(configA.getId());
        release = server.createVCObject(config);
        ExamServerRepo.INSTANCE.open(project, server);
    }

    /**
     * Opens the model project on a new stand-in server holding the example model.
     */
    public static ExampleModel open() {
        // The checked exceptions of the constructor are wrapped so that Example.run needs no
        // throws clause.
        try {
            return new ExampleModel();
        } catch (ExamException | CoreException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates an element of the kind under the container and returns it as findById gives it,
     * looked up by the id of the created element.
     */
    private ModelElementTO create(ElementKind kind, String name, ModelElementTO container) throws ExamException {
        CreateElementTO create = new CreateElementTO(kind);
        create.setName(new NameTO(name));
        create.setContainerElementId(container.getId());
        return server.findById(server.createElement(create).getId());
    }
}
