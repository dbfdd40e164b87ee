package com.tuyasmart.stencil.event.type;

/**
 * The user's personal info (avatar, name) changed.
 */
public class PersonalInfoEventModel {
}
