/*
 * Declares the timer-screen contract for listing, creating, editing, deleting, enabling and
 * disabling timers, plus the shower quantity lookup. Presentor methods omit the device name that
 * getTimers and getShowerQuantity need on the Intractor side, so the presenter has to supply it.
 * Create and edit pass a string map of fields, while delete, enable and disable take only a timer
 * id.
 */
package com.app.dolphinboiler.ui.contract;

import com.app.dolphinboiler.data.models.QunatityModel;
import com.app.dolphinboiler.data.models.TimerModel;

import java.util.List;
import java.util.Map;

public interface TimerContract {

    interface View {
        void onSuccessTimers(List<TimerModel> timerList);

        void onSuccessQuantity(QunatityModel model);

        /**
         * Create, edit and delete report success without data, so a view that wants the updated
         * list has to call getTimers again.
         */
        void onSuccessCreateTimer();

        void onSuccessEditTimer();

        void onSuccessDeleteTimer();

        /**
         * Enable and disable hand back the affected TimerModel.
         */
        void onSuccessEnableTimer(TimerModel timeModel);

        void onSuccessDisableTimer(TimerModel timeModel);

        void onFailure(String error);
    }

    interface OnCompleteListner {
        void onSuccessTimers(List<TimerModel> timerList);

        void onSuccessQuantity(QunatityModel model);

        void onSuccessCreateTimer();

        void onSuccessEditTimer();

        void onSuccessDeleteTimer();

        void onSuccessEnableTimer(TimerModel timeModel);

        void onSuccessDisableTimer(TimerModel timeModel);

        void onFailure(String error);
    }

    interface Presentor {

        void getTimers();

        void getShowerQuantity();

        void createTimer(Map<String, String> data);

        void editTimer(Map<String, String> data);

        void deleteTimer(String timerId);

        void enableTimer(String timerId);

        void disableTimer(String timerId);
    }

    interface Intractor {

        void getTimers(String deviceName, OnCompleteListner onCompleteListner);

        void getShowerQuantity(String deviceName, OnCompleteListner onCompleteListner);

        void createTimer(Map<String, String> data, OnCompleteListner onCompleteListner);

        void editTimer(Map<String, String> data, OnCompleteListner onCompleteListner);

        void deleteTimer(String timerId, OnCompleteListner onCompleteListner);

        void enableTimer(String timerId, OnCompleteListner onCompleteListner);

        void disableTimer(String timerId, OnCompleteListner onCompleteListner);
    }
}
