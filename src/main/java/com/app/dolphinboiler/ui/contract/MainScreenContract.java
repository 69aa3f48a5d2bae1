package com.app.dolphinboiler.ui.contract;

import com.app.dolphinboiler.data.models.DolphinPlusModel;
import com.app.dolphinboiler.data.models.MainScreenModel;
import com.app.dolphinboiler.data.models.QunatityModel;

/**
 * Main-screen contract. Presentor methods take only what the screen holds, but the Intractor also
 * needs device name, date, time or button time, so the presenter must supply those itself.
 */
public interface MainScreenContract {

    interface View {

        void onSuccessMainScreenData(MainScreenModel mainScreenModel);

        void onSuccessDolphinPlus(DolphinPlusModel dolphinPlusModel);

        void onSuccessTurnOnManually();

        void onSuccessTurnOffManually();

        void onSuccessQuantity(QunatityModel qunatityModel);

        void onFailure(String error);
    }

    interface OnCompleteListner {
        void onSuccessMainScreenData(MainScreenModel mainScreenModel);

        void onSuccessDolphinPlus(DolphinPlusModel dolphinPlusModel);

        /**
         * Manual on and off results carry no data, so the view learns nothing beyond success.
         */
        void onSuccessTurnOnManually();

        void onSuccessTurnOffManually();

        void onSuccessQuantity(QunatityModel qunatityModel);

        void onFailure(String error);
    }

    interface Presentor {

        void getMainScreenData(String deviceName, String mobileToken);

        void isDolphinPlus();

        void turnOnManually(Integer quantity);

        void turnOfManually();

        void getShowerQuantity();
    }

    interface Intractor {

        void getMainScreenData(String deviceName,
                               String mobileToken,
                               String date,
                               String time,
                               OnCompleteListner onCompleteListner);

        void isDolphinPlus(String deviceName, OnCompleteListner onCompleteListner);

        void turnOnManually(String deviceName,
                            Integer quantity,
                            String buttonTime,
                            OnCompleteListner onCompleteListner);

        void turnOfManually(String deviceName,
                            String buttonTime,
                            OnCompleteListner onCompleteListner);

        void getShowerQuantity(String deviceName, OnCompleteListner onCompleteListner);
    }
}
