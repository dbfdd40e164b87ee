package com.tuyasmart.stencil.event.type;

/**
 * The news that the shared devices changed.
 */
public class ShareNewEventModel {
}
