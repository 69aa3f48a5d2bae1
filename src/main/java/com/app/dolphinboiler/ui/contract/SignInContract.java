/*
 * Declares the sign-in contract: sign-in and push-token registration each take a string map of
 * request fields, and results come back through OnCompleteListner, whose methods mirror View.
 */
package com.app.dolphinboiler.ui.contract;

import com.app.dolphinboiler.data.models.UserModel;

import java.util.Map;

public interface SignInContract {

    interface View {


        void onSuccessSignIn(UserModel userModel);

        /**
         * Token registration success carries no data, so the view learns only that it completed.
         */
        void onSuccessRegisterToken();

        void onFailure(String error);
    }

    interface OnCompleteListner {

        void onSuccessSignIn(UserModel userModel);

        void onSuccessRegisterToken();

        void onFailure(String error);
    }

    interface Presentor {

        void signIn(Map<String, String> data);

        void registerToken(Map<String, String> data);
    }

    interface Intractor {

        void signIn(Map<String, String> data, OnCompleteListner onCompleteListner);

        void registerToken(Map<String, String> data, OnCompleteListner onCompleteListner);
    }
}
