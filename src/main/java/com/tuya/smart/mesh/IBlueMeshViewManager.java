package com.tuya.smart.mesh;

/**
 * The mesh module's pages for one screen, as BlueMeshService hands them out.
 */
public interface IBlueMeshViewManager {
}
