package com.tuyasmart.stencil.event.type;

/**
 * Event: the scene list is to be read again.
 */
public class SceneListModifyEventModel {
}
