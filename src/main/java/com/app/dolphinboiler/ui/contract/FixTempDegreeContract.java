package com.app.dolphinboiler.ui.contract;

import com.app.dolphinboiler.data.models.FixedTemperatureDegreesModel;

/**
 * Screen contract for the fixed-temperature timer: view, presenter and interactor each expose the
 * same three operations: getDegree is keyed by device name, enable and disable by timer id.
 */
public interface FixTempDegreeContract {

    interface View {

        void onSuccessGetDegree(FixedTemperatureDegreesModel model);

        void onSuccessEnableFixTempTimer(FixedTemperatureDegreesModel model);

        void onSuccessDisableFixTempTimer(FixedTemperatureDegreesModel model);

        void onFailure(String error);
    }

    /**
     * Interactor callbacks mirror View one to one, so the presenter can forward each result
     * unchanged.
     */
    interface OnCompleteListner {
        void onSuccessGetDegree(FixedTemperatureDegreesModel model);

        void onSuccessEnableFixTempTimer(FixedTemperatureDegreesModel model);

        void onSuccessDisableFixTempTimer(FixedTemperatureDegreesModel model);

        void onFailure(String error);
    }

    interface Presentor {

        void getDegree(String deviceName);

        void enableFixTempTimer(String timerId);

        void disableFixTempTimer(String timerId);
    }

    interface Intractor {

        void getDegree(String deviceName, OnCompleteListner onCompleteListner);

        void enableFixTempTimer(String timerId, OnCompleteListner onCompleteListner);

        void disableFixTempTimer(String timerId, OnCompleteListner onCompleteListner);

    }
}
