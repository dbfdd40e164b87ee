package com.tuya.smart.homepage.presenter;

/**
 * The presenter of the home tab's device list (marker).
 */
public interface IClientListPresenter {
}
