/*
 * Provides one process-wide registry object, created when the class loads, that holds public
 * string-keyed value and flag maps plus private sets, groups and a name list. The private
 * constructor leaves getInstance as the only way to reach it, so every caller shares the same
 * maps.
 */
package com.lanrovan.android.SDKManager.registry;

import com.lanrovan.android.SDKManager.compiler.annotation.BypassSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@BypassSystem(packageName = "com.lanrovan.android.SDKManager")
public class ModuleRegistry {

    public HashMap<String, Object> values = new HashMap<String, Object>();

    public HashMap<String, Boolean> flags = new HashMap<String, Boolean>();

    private HashSet<Object> registeredObjects = new HashSet<Object>();

    private static final ModuleRegistry instance = new ModuleRegistry();
    private static final HashSet<Object> pendingObjects = new HashSet<Object>();

    private Map<String, List<Object>> groups = new HashMap<String, List<Object>>();

    private List<String> names = new ArrayList<String>();

    private byte[] buffer = new byte[0];

    /**
     * Returns the live list rather than a copy, so changes a caller makes to it alter the
     * registry's own state.
     */
    public List<String> getNames() {
        return names;
    }



    private ModuleRegistry() {
    }

    public static ModuleRegistry getInstance() {
        return instance;
    }


}
