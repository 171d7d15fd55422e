package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.ConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.StereotypeBrowserTO;
import de.vw.exam.shared.ws1.create.CreateElementTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCObjectTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * Access to the model server of the open project.
 */
public interface ExamServer {

    /**
     * @return the modeling service
     */
    Modeler modeler();

    /**
     * @return the meta model service
     */
    Model model();

    /**
     * @return the version control service
     */
    VersionControl vcontrol();

    /**
     * Creates and finds model elements.
     */
    interface Modeler {

        /**
         * Creates an element of the request's kind in the request's container.
         */
        BrowserElementTO createElement(CreateElementTO create) throws ExamException, RemoteException;

        /**
         * @return the root package of the model
         */
        PackageTO getRootPackage() throws RemoteException;

        /**
         * @return the element with the id
         */
        ModelElementTO findById(String id) throws ExamException, RemoteException;

        /**
         * @return the elements directly inside the container with the id
         */
        List<ModelElementTO> getChildren(String containerId) throws ExamException, RemoteException;
    }

    /**
     * Answers questions about the meta model.
     */
    interface Model {

        /**
         * @return the stereotypes that may be applied to elements of the kind
         */
        Collection<StereotypeBrowserTO> getStereotypesApplicableFor(ElementKind kind)
                throws ExamException, RemoteException;
    }

    /**
     * Creates and lists version-controlled objects.
     */
    interface VersionControl {

        /**
         * Creates the version-controlled object the request describes.
         */
        ConfigBrowserTO createVCObject(CreateVCObjectTO create) throws ExamException, RemoteException;

        /**
         * @return the release configurations of the model
         */
        List<ConfigBrowserTO> getReleaseConfigurations() throws ExamException, RemoteException;

        /**
         * @return whether the project's licence allows the versioning functions
         */
        boolean hasVersioningLicence() throws RemoteException;
    }
}
