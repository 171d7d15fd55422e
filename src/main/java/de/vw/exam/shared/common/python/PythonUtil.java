/*
 * Lists the Python types of the PythonType enum, either all of them or all but the two enumeration
 * types. Each call returns a fresh list that the caller may change.
 */
package de.vw.exam.shared.common.python;

import de.vw.exam.shared.ws1.basetypes.PythonType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Python types a typed element may have.
 */
public final class PythonUtil {

    private PythonUtil() {
    }

    /**
     * @return every supported Python type
     */
    public static List<PythonType> getSupportedPythonTypes() {
        // A new ArrayList each time, so changing it never affects later calls; the order is the
        // enum's declaration order.
        return new ArrayList<>(Arrays.asList(PythonType.values()));
    }

    /**
     * @return the supported Python types without ENUM and MULTI_ENUM
     */
    public static List<PythonType> getSupportedPythonTypesWithoutEnum() {
        List<PythonType> types = getSupportedPythonTypes();
        // From STRING, ENUM, RANGE, MULTI_ENUM, ID this leaves STRING, RANGE, ID, in that order.
        types.remove(PythonType.ENUM);
        types.remove(PythonType.MULTI_ENUM);
        return types;
    }
}
