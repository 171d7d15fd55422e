/*
 * Page for choosing SystemConfigurations to include, built on the generic multiple-inheritance
 * page and limited to the types shown for the SYSTEM_CONFIGURATION element kind.
 */
package de.vw.exam.client.common.wizards.page;

import de.vw.exam.shared.ws1.base.SystemConfigurationTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import java.util.List;

public class SelectSysConfigsWizardPage extends MultipleInheritanceWizardPage<SystemConfigurationTO> {
    private final List<SystemConfigurationTO> initialSelection;

    /**
     * The list is stored as passed, not copied, and is returned unchanged as the initial
     * selection.
     */
    public SelectSysConfigsWizardPage(final List<SystemConfigurationTO> initSelection) {
        super("Select SystemConfigurations to include", ElementKindUtil.getShownTypesTO(ElementKind.SYSTEM_CONFIGURATION),
                "Please select a SystemConfiguration.", "Please select only SystemConfigurations.");
        initialSelection = initSelection;
    }

    @Override
    protected List<SystemConfigurationTO> getInitialSelection() {
        return initialSelection;
    }

}
