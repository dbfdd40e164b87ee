package com.tuya.smart.tuyaconfig.base.view;

/**
 * The pairing help page (the FAQ, with the EZ and AP mode help) that ConfigHelpPresenter serves.
 */
public interface IConfigHelpView {
}
