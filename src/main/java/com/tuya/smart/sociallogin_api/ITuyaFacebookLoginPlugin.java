/*
 * Plugin entry that creates a Facebook login instance.
 */
package com.tuya.smart.sociallogin_api;

public interface ITuyaFacebookLoginPlugin {
    ITuyaFacebookLogin createFacebookLogin();
}
