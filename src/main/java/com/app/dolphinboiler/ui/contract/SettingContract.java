/*
 * Declares the settings-screen contract: the presenter fetches settings by device name, and the
 * interactor reports the SettingModel or an error string through OnCompleteListner, which mirrors
 * View.
 */
package com.app.dolphinboiler.ui.contract;

import com.app.dolphinboiler.data.models.SettingModel;

public interface SettingContract {

    interface View {
        void onSuccessGetSetting(SettingModel settingModel);

        void onFailure(String error);
    }

    interface OnCompleteListner {
        void onSuccessGetSetting(SettingModel settingModel);

        void onFailure(String error);
    }

    interface Presentor {
        void getSetting(String deviceName);
    }

    interface Intractor {
        void getSetting(String deviceName, OnCompleteListner onCompleteListner);
    }
}
