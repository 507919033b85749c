/*
 * Supplies a module's loader; the manager creates providers by reflection.
 */
package com.lanrovan.lib.common.init;

@SuppressWarnings("unused")
public interface ModuleProvider {
	ModuleLoader getLoader();
}
