/*
 * Plugin entry that creates a Twitter login instance.
 */
package com.tuya.smart.sociallogin_api;

public interface ITuyaTwitterLoginPlugin {
    ITuyaTwitterLogin createTwitterLogin();
}
