package com.tuyasmart.stencil.event.type;

/**
 * The news that a user was added to a share.
 */
public class AddUserEventModel {
}
