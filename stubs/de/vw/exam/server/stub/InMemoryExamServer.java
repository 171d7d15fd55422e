/*
 * STAND-IN for the model server, which cannot be had here. A small in-memory replacement for the
 * example and the tests: it keeps the model's elements with ids and containment, computes model
 * domains, holds stereotypes with the kinds they apply to and creates release configurations.
 * Its versioning licence answer is always no.
 */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.LiteralTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.base.SystemConfigurationTO;
import de.vw.exam.shared.ws1.base.TestSuiteTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.ConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;
import de.vw.exam.shared.ws1.browser.StereotypeBrowserTO;
import de.vw.exam.shared.ws1.create.CreateElementTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCObjectTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCReleaseConfigurationTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the model server: one model held in memory.
 */
public class InMemoryExamServer implements ExamServer, ExamServer.Modeler, ExamServer.Model,
        ExamServer.VersionControl {

    private final Map<String, ModelElementTO> elements = new LinkedHashMap<>();

    private final Map<String, List<String>> children = new LinkedHashMap<>();

    private final Map<String, CreateElementTO> requests = new LinkedHashMap<>();

    private final Map<ConfigBrowserTO, CreateVCObjectTO> releaseConfigs = new LinkedHashMap<>();

    private final Map<StereotypeBrowserTO, Set<ElementKind>> stereotypes = new LinkedHashMap<>();

    private final PackageBrowserTO root;

    private int lastId;

    public InMemoryExamServer() {
        root = new PackageBrowserTO();
        register(root, ElementKind.PACKAGE, "Model");
    }

    @Override
    public Modeler modeler() {
        return this;
    }

    @Override
    public Model model() {
        return this;
    }

    @Override
    public VersionControl vcontrol() {
        return this;
    }

    @Override
    public PackageTO getRootPackage() {
        return root;
    }

    @Override
    public BrowserElementTO createElement(CreateElementTO create) throws ExamException {
        ModelElementTO container = findById(create.getContainerElementId());
        String name = create.getName() == null ? null : create.getName().getDisplayText();
        if (name == null || name.trim().isEmpty()) {
            throw new ExamException("The new element has no name.");
        }
        for (ModelElementTO sibling : getChildren(container.getId())) {
            if (name.equals(sibling.getNameText())) {
                throw new ExamException("'" + container.getNameText() + "' already holds an element named '" + name
                        + "'.");
            }
        }
        List<String> stereotypeIds = new ArrayList<>(create.getAdditionalStereotypeIds());
        if (create.getIconStereotypeId() != null) {
            stereotypeIds.add(create.getIconStereotypeId());
        }
        for (String id : stereotypeIds) {
            StereotypeBrowserTO st = findStereotype(id);
            if (st == null || !stereotypes.get(st).contains(create.getKind())) {
                throw new ExamException("The stereotype '" + id + "' does not apply to a "
                        + create.getKind().getName() + ".");
            }
        }
        ModelElementTO element = newElement(create.getKind());
        register(element, create.getKind(), name);
        children.get(container.getId()).add(element.getId());
        if (element instanceof PackageBrowserTO) {
            String domain = container instanceof PackageBrowserTO ? ((PackageBrowserTO) container).getDomainId() : "";
            ((PackageBrowserTO) element).setDomainId(element.getType() == ElementKind.PACKAGE ? domain
                    : element.getId());
        }
        requests.put(element.getId(), create);

        BrowserElementTO created = new BrowserElementTO();
        created.setId(element.getId());
        created.setType(element.getType());
        created.setName(element.getName());
        return created;
    }

    @Override
    public ModelElementTO findById(String id) throws ExamException {
        ModelElementTO element = elements.get(id);
        if (element == null) {
            element = findStereotype(id);
        }
        if (element == null) {
            throw new ExamException("There is no element with the id '" + id + "'.");
        }
        return element;
    }

    @Override
    public List<ModelElementTO> getChildren(String containerId) throws ExamException {
        List<ModelElementTO> result = new ArrayList<>();
        for (String id : children.getOrDefault(findById(containerId).getId(), Collections.emptyList())) {
            result.add(elements.get(id));
        }
        return result;
    }

    /**
     * @return the request an element was created with, to see what the server was sent
     */
    public CreateElementTO getCreateRequest(String id) {
        return requests.get(id);
    }

    /**
     * @return the request a release configuration was created with
     */
    public CreateVCObjectTO getCreateVCRequest(ConfigObjectTO config) {
        return releaseConfigs.get(config);
    }

    /**
     * Adds a stereotype of the model's profile.
     *
     * @return the new stereotype
     */
    public StereotypeBrowserTO addStereotype(String name, ElementKind... appliesTo) {
        StereotypeBrowserTO st = new StereotypeBrowserTO();
        st.setId("S" + ++lastId);
        st.setType(ElementKind.STEREOTYPE);
        st.setName(new NameTO(name));
        stereotypes.put(st, EnumSet.of(appliesTo[0], appliesTo));
        return st;
    }

    @Override
    public Collection<StereotypeBrowserTO> getStereotypesApplicableFor(ElementKind kind) {
        List<StereotypeBrowserTO> result = new ArrayList<>();
        stereotypes.forEach((st, kinds) -> {
            if (kinds.contains(kind)) {
                result.add(st);
            }
        });
        return result;
    }

    @Override
    public ConfigBrowserTO createVCObject(CreateVCObjectTO create) throws ExamException {
        if (!(create instanceof CreateVCReleaseConfigurationTO)) {
            throw new ExamException("Unknown kind of version-controlled object.");
        }
        CreateVCReleaseConfigurationTO config = (CreateVCReleaseConfigurationTO) create;
        if (!(elements.get(config.getTestSuiteId()) instanceof TestSuiteTO)) {
            throw new ExamException("There is no TestSuite with the id '" + config.getTestSuiteId() + "'.");
        }
        for (String id : config.getSystemConfigIds()) {
            if (!(elements.get(id) instanceof SystemConfigurationTO)) {
                throw new ExamException("There is no SystemConfiguration with the id '" + id + "'.");
            }
        }
        ConfigBrowserTO created = new ConfigBrowserTO();
        created.setId("E" + ++lastId);
        created.setType(ElementKind.RELEASE_CONFIGURATION);
        created.setName(config.getName());
        releaseConfigs.put(created, create);
        return created;
    }

    /**
     * @return the release configurations created, in order
     */
    @Override
    public List<ConfigBrowserTO> getReleaseConfigurations() {
        return new ArrayList<>(releaseConfigs.keySet());
    }

    /**
     * The stand-in never has the versioning licence, and nothing changes that.
     */
    @Override
    public boolean hasVersioningLicence() {
        return false;
    }

    private void register(ModelElementTO element, ElementKind kind, String name) {
        element.setId("E" + ++lastId);
        element.setType(kind);
        element.setName(new NameTO(name));
        elements.put(element.getId(), element);
        children.put(element.getId(), new ArrayList<>());
    }

    private StereotypeBrowserTO findStereotype(String id) {
        for (StereotypeBrowserTO st : stereotypes.keySet()) {
            if (st.getId().equals(id)) {
                return st;
            }
        }
        return null;
    }

    private static ModelElementTO newElement(ElementKind kind) {
        if (ElementKindUtil.PACKAGE_VARIANTS.contains(kind)) {
            return new PackageBrowserTO();
        }
        switch (kind) {
        case TEST_SUITE:
            return new TestSuiteTO();
        case SYSTEM_CONFIGURATION:
            return new SystemConfigurationTO();
        case ENUM_LITERAL:
            return new LiteralTO();
        default:
            return new BrowserElementTO();
        }
    }
}
