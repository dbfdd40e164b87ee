package com.tuyasmart.stencil.event.type;

/**
 * The event that closes the open pages.
 */
public class PageCloseEventModel {
}
