package com.tuyasmart.stencil.event.type;

/**
 * The event that a group was renamed.
 */
public class GroupNameEditEventModel {
}
