/*
 * Retrofit service declaration for the backend's PHP endpoints. Each method sends a form-encoded
 * POST whose fields come from its @Field parameters, or from every entry of a @FieldMap map. Each
 * returns a Call that sends nothing until it is executed or enqueued. The reply body is converted
 * into the declared model or list by the Retrofit instance's converter. Every method with explicit
 * fields sends an accessToken, and most device operations identify the unit by deviceName.
 */
package com.app.dolphinboiler.data;

import com.app.dolphinboiler.data.models.BaseResponseModel;
import com.app.dolphinboiler.data.models.BoilerSpecsModel;
import com.app.dolphinboiler.data.models.DeviceModel;
import com.app.dolphinboiler.data.models.DolphinPlusModel;
import com.app.dolphinboiler.data.models.FixedTemperatureDegreesModel;
import com.app.dolphinboiler.data.models.GraphHistoryModel;
import com.app.dolphinboiler.data.models.HistoryModel;
import com.app.dolphinboiler.data.models.MainScreenModel;
import com.app.dolphinboiler.data.models.NetworkInfoModel;
import com.app.dolphinboiler.data.models.NotificationHistoryModel;
import com.app.dolphinboiler.data.models.NotificationTypeModel;
import com.app.dolphinboiler.data.models.QunatityModel;
import com.app.dolphinboiler.data.models.SettingModel;
import com.app.dolphinboiler.data.models.ShareModel;
import com.app.dolphinboiler.data.models.TempModel;
import com.app.dolphinboiler.data.models.TimerModel;
import com.app.dolphinboiler.data.models.UserModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InterfaceApi {
   /**
    * Relative paths such as signup.php resolve against this base URL. Retrofit rejects a base URL
    * that does not end in a slash, so the trailing slash must stay.
    */
   public static final String BASE_URL = "https://api.vendor.example/API/";


    @FormUrlEncoded
    @POST("signup.php")
    Call<BaseResponseModel> signup(@Field("email") String email,
                                   @Field("password") String password,
                                   @Field("accessToken") String accessToken);

    /**
     * The account is identified by email together with the device name and token.
     */
    @FormUrlEncoded
    @POST("deleteAccount.php")
    Call<BaseResponseModel> deleteAccount(@Field("deviceName") String deviceName,
                                          @Field("email") String email,
                                          @Field("accessToken") String accessToken);

    @FormUrlEncoded
    @POST("login.php")
    Call<UserModel> signIn(@FieldMap Map<String, String> data);

    /**
     * Latitude, longitude and the IP address travel as strings, so their format and precision are
     * set by the caller. The reply is converted to a single DeviceModel.
     */
    @FormUrlEncoded
    @POST("searchNetwork.php")
    Call<DeviceModel> searchNetwork(@Field("deviceName") String deviceName,
                                    @Field("email") String email, @Field("ssid") String ssid,
                                    @Field("IPAddress") String ipAddress,
                                    @Field("latitude") String latitude,
                                    @Field("longitude") String longitude,
                                    @Field("accessToken") String accessToken);

    /**
     * Only the device name and token are sent.
     */
    @FormUrlEncoded
    @POST("resetNetwork.php")
    Call<BaseResponseModel> resetNetwork(@Field("deviceName") String deviceName,
                                         @Field("accessToken") String accessToken);

    /**
     * The reply is converted to a list of BoilerSpecsModel rather than a single object.
     */
    @FormUrlEncoded
    @POST("getBoilerSpecs.php")
    Call<List<BoilerSpecsModel>> getBoilerSpecs(@Field("deviceName") String deviceName,
                                                @Field("accessToken") String accessToken);

    /**
     * boilerSize is an int and is sent as its decimal text. The four other settings are strings,
     * passed exactly as the caller formats them.
     */
    @FormUrlEncoded
    @POST("editBoilerSpecs.php")
    Call<BaseResponseModel> editBoilerSpecs(@Field("deviceName") String deviceName,
                                            @Field("accessToken") String accessToken,
                                            @Field("editedBy") String editedBy,
                                            @Field("boilerSize") int boilerSize,
                                            @Field("orientation") String orientation,
                                            @Field("solarPanel") String solarPanel,
                                            @Field("isHeatPump") String isHeatPump,
                                            @Field("isTurboHeater") String isTurbo
    );

    /**
     * Sends both deviceName and email and reads the reply as a list of DeviceModel.
     */
    @FormUrlEncoded
    @POST("getDevices.php")
    Call<List<DeviceModel>> getDevices(@Field("deviceName") String deviceName,
                                       @Field("email") String email,
                                       @Field("accessToken") String accessToken);


    /**
     * isAutoRefresh and appVersion are plain strings whose meaning is left to the server. The
     * reply is MainScreenModel, the same type the reset, manual and enable/disable calls below
     * return.
     */
    @FormUrlEncoded
    @POST("getMainScreenData.php")
    Call<MainScreenModel> getMainScreenData(@Field("deviceName") String deviceName,
                                            @Field("email") String email,
                                            @Field("isAutoRefresh") String isAutoRefresh,
                                            @Field("appVersion") String appVersion,
                                            @Field("accessToken") String accessToken
    );

    /**
     * nickName is sent as given for the named device.
     */
    @FormUrlEncoded
    @POST("setNickname.php")

    Call<BaseResponseModel> setNickname(@Field("deviceName") String deviceName,
                                        @Field("nickName") String nickName, @Field("accessToken") String accessToken
    );

    /**
     * The reply is read into its own DolphinPlusModel type.
     */
    @FormUrlEncoded
    @POST("isDolphinPlus.php")
    Call<DolphinPlusModel> isDolphinPlus(@Field("deviceName") String deviceName, @Field("accessToken") String accessToken);


    /**
     * Posts to the same endpoint as setRegistrationToken below, but with caller-chosen fields from
     * a map and a reply read as UserModel instead of BaseResponseModel.
     */
    @FormUrlEncoded
    @POST("setRegistrationToken.php")
    Call<UserModel> sendRegistartionToken(@FieldMap Map<String, String> data);

    /**
     * Returns a list of TempModel for the device.
     */
    @FormUrlEncoded
    @POST("getFixedTemperatureTimers.php")
    Call<List<TempModel>> getFixedTemperatureTimers(@Field("deviceName") String deviceName, @Field("accessToken") String accessToken
    );

    /**
     * Carries the same device, email and token fields as the data calls and reads a
     * BaseResponseModel.
     */
    @FormUrlEncoded
    @POST("checkServerHealth.php")
    Call<BaseResponseModel> checkServerHealth(@Field("deviceName") String deviceName, @Field("email") String email, @Field("accessToken") String accessToken
    );

    /**
     * These three ID-based calls act on one fixed-temperature timer given by its ID. Each returns
     * FixedTemperatureDegreesModel, the type getDegree also returns.
     */
    @FormUrlEncoded
    @POST("enableFixedTemperatureTimer.php")
    Call<FixedTemperatureDegreesModel> enableFixedTemperatureTimer(@Field("ID") String timerId, @Field("accessToken") String accessToken);

    @FormUrlEncoded
    @POST("disableFixedTemperatureTimer.php")
    Call<FixedTemperatureDegreesModel> disableFixedTemperatureTimer(@Field("ID") String timerId, @Field("accessToken") String accessToken);

    @FormUrlEncoded
    @POST("deleteFixedTemperatureTimer.php")
    Call<FixedTemperatureDegreesModel> deleteFixedTemperatureTimer(@Field("ID") String timerId, @Field("accessToken") String accessToken);

    /**
     * temperature is an int and goes out as decimal text, while triggerThreshold and maxShowers
     * are strings. A null argument for any string field drops that field from the form.
     */
    @FormUrlEncoded
    @POST("setFixedTemperatureTimer.php")
    Call<FixedTemperatureDegreesModel> setFixedTemperatureTimer(
            @Field("deviceName") String deviceName,
            @Field("beginTime") String beginTime, @Field("endTime") String endTime,
            @Field("temperature") int temperature, @Field("email") String email,
            @Field("accessToken") String accessToken, @Field("isTargetOnStart") String isTargetOnStart,
            @Field("day") String day,
            @Field("triggerThreshold") String triggerThreshold,
            @Field("maxShowers") String maxShowers
    );

    /**
     * Takes the same fields as setFixedTemperatureTimer, plus the ID of the timer being changed.
     */
    @FormUrlEncoded
    @POST("editFixedTemperatureTimer.php")
    Call<FixedTemperatureDegreesModel> editFixedTemperatureTimer(
            @Field("ID") String timerId,
            @Field("deviceName") String deviceName,
            @Field("beginTime") String beginTime, @Field("endTime") String endTime,
            @Field("temperature") int temperature, @Field("email") String email,
            @Field("accessToken") String accessToken,
            @Field("isTargetOnStart") String isTargetOnStart,
            @Field("day") String day,
            @Field("triggerThreshold") String triggerThreshold,
            @Field("maxShowers") String maxShowers

    );

    /**
     * Unlike resetTemp below, this also sends the account email.
     */
    @FormUrlEncoded
    @POST("resetFixedTemperatureTimer.php")
    Call<MainScreenModel> resetFixedTemperatureTimer(@Field("deviceName") String deviceName,
                                                     @Field("email") String email,
                                                     @Field("accessToken") String accessToken
    );

    @FormUrlEncoded
    @POST("resetTemperature.php")
    Call<MainScreenModel> resetTemp(@Field("deviceName") String deviceName,
                                    @Field("accessToken") String accessToken
    );

    /**
     * Timers are created and edited through free-form maps whose keys become field names.
     * Deleting, enabling and disabling take only the timer ID and token.
     */
    @FormUrlEncoded
    @POST("setTimer.php")
    Call<TimerModel> createTimer(@FieldMap Map<String, String> data);

    /**
     * Returns a list of TimerModel for the device.
     */
    @FormUrlEncoded
    @POST("getTimers.php")
    Call<List<TimerModel>> getTimers(@Field("deviceName") String deviceName,
                                     @Field("accessToken") String accessToken
    );

    @FormUrlEncoded
    @POST("editTimer.php")
    Call<TimerModel> editTimer(@FieldMap Map<String, String> timerData);

    @FormUrlEncoded
    @POST("deleteTimer.php")
    Call<TimerModel> deleteTimer(@Field("ID") String timerId, @Field("accessToken") String accessToken);

    @FormUrlEncoded
    @POST("enableTimer.php")
    Call<TimerModel> enableTimer(@Field("ID") String timerId, @Field("accessToken") String accessToken);

    @FormUrlEncoded
    @POST("disableTimer.php")
    Call<TimerModel> disableTimer(@Field("ID") String timerId, @Field("accessToken") String accessToken);

    /**
     * year and month are ints, each sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("getHistory.php")
    Call<HistoryModel> getHistory(@Field("deviceName") String deviceName,
                                  @Field("year") int year, @Field("month") int month,
                                  @Field("accessToken") String accessToken
    );

    /**
     * Sharing calls are keyed by the account email, not by deviceName.
     */
    @FormUrlEncoded
    @POST("getSharedAccounts.php")
    Call<List<ShareModel>> getSharedAccounts(@Field("email") String email,
                                             @Field("accessToken") String accessToken
    );

    @FormUrlEncoded
    @POST("shareAccount.php")
    Call<BaseResponseModel> shareAccount(@Field("email") String email,
                                         @Field("sharedEmail") String sharedEmail,
                                         @Field("accessToken") String accessToken
    );

    /**
     * email is the signed-in account and sharedEmail the account to remove, as in shareAccount.
     */
    @FormUrlEncoded
    @POST("deleteSharedAccount.php")
    Call<BaseResponseModel> deleteSharedAccount(@Field("email") String email,
                                                @Field("sharedEmail") String sharedEmail, @Field("accessToken") String accessToken
    );

    /**
     * The reply is read as one SettingModel.
     */
    @FormUrlEncoded
    @POST("getSettings.php")
    Call<SettingModel> getSetting(@Field("deviceName") String deviceName,
                                  @Field("accessToken") String accessToken
    );

    @FormUrlEncoded
    @POST("turnOffManually.php")
    Call<MainScreenModel> turnOffManually(@Field("deviceName") String deviceName,
                                          @Field("email") String email,
                                          @Field("accessToken") String accessToken
    );

    /**
     * quantity is a boxed Integer, so passing null leaves the quantity field out of the request
     * entirely.
     */
    @FormUrlEncoded
    @POST("turnOnManually.php")
    Call<MainScreenModel> turnOnManually(@Field("deviceName") String deviceName,
                                         @Field("quantity") Integer quantity,
                                         @Field("email") String email,
                                         @Field("accessToken") String accessToken
    );

    /**
     * date is a plain string; its format is whatever the caller builds.
     */
    @FormUrlEncoded
    @POST("getGraphHistory.php")
    Call<List<GraphHistoryModel>> getGraphHistory(@Field("deviceName") String deviceName,
                                                  @Field("date") String date,
                                                  @Field("accessToken") String accessToken
    );

    /**
     * language is sent as a free string alongside the device and account.
     */
    @FormUrlEncoded
    @POST("setLanguage.php")

    Call<BaseResponseModel> setLanguage(@Field("deviceName") String deviceName,

                                        @Field("email") String email,

                                        @Field("language") String language,
                                        @Field("accessToken") String accessToken
    );

    @FormUrlEncoded
    @POST("getNetworkInfo.php")
    Call<NetworkInfoModel> getNetworkInfo(@Field("deviceName") String deviceName,
                                          @Field("accessToken") String accessToken
    );

    /**
     * Maps to getMinMaxQuantity.php and converts the reply to QunatityModel.
     */
    @FormUrlEncoded
    @POST("getMinMaxQuantity.php")
    Call<QunatityModel> getShowerQuantity(@Field("deviceName") String deviceName,
                                          @Field("accessToken") String accessToken
    );

    /**
     * This and the history call below send the same three fields but read different list types.
     */
    @FormUrlEncoded
    @POST("getNotifications.php")
    Call<List<NotificationTypeModel>> getNotifications(@Field("deviceName") String deviceName,
                                                       @Field("email") String email,
                                                       @Field("accessToken") String accessToken
    );

    @FormUrlEncoded
    @POST("getNotificationsHistory.php")
    Call<List<NotificationHistoryModel>> getNotificationsHistory(@Field("deviceName") String deviceName,
                                                                 @Field("email") String email,
                                                                 @Field("accessToken") String accessToken
    );

    /**
     * notificationID selects the notification. Enable and disable send the same four fields.
     */
    @FormUrlEncoded
    @POST("enableNotification.php")
    Call<BaseResponseModel> enableNotification(@Field("deviceName") String deviceName,
                                               @Field("email") String email, @Field("notificationID") String notificationID,
                                               @Field("accessToken") String accessToken
    );

    @FormUrlEncoded
    @POST("disableNotification.php")

    Call<BaseResponseModel> disableNotification(@Field("deviceName") String deviceName,
                                                @Field("email") String email, @Field("notificationID") String notificationID,
                                                @Field("accessToken") String accessToken
    );

    /**
     * temperature here is a string, unlike the int temperature fields of the fixed-temperature
     * timer calls.
     */
    @FormUrlEncoded
    @POST("setNotificationTemperature.php")
    Call<BaseResponseModel> setNotificationTemperature(@Field("deviceName") String deviceName,
                                                       @Field("email") String email, @Field("notificationID") String notificationID,
                                                       @Field("temperature") String temperature,
                                                       @Field("accessToken") String accessToken
    );

    /**
     * Sends the push token with the device name and a source string, using fixed field names,
     * unlike the map-based sendRegistartionToken.
     */
    @FormUrlEncoded
    @POST("setRegistrationToken.php")
    Call<BaseResponseModel> setRegistrationToken(
            @Field("email") String email,
            @Field("registrationToken") String token,
            @Field("deviceName") String deviceName,
            @Field("source") String source,
            @Field("accessToken") String accessToken);


    /**
     * Each enable/disable pair below sends only the device name and token.
     */
    @FormUrlEncoded
    @POST("enableDolphin.php")
    Call<MainScreenModel> enableDolphin(@Field("deviceName") String deviceName,
                                        @Field("accessToken") String accessToken
    );

    @FormUrlEncoded
    @POST("disableDolphin.php")
    Call<MainScreenModel> disableDolphin(@Field("deviceName") String deviceName,
                                         @Field("accessToken") String accessToken
    );

    @FormUrlEncoded
    @POST("enableShabbat.php")
    Call<MainScreenModel> enableShabbat(@Field("deviceName") String deviceName,
                                        @Field("accessToken") String accessToken
    );

    @FormUrlEncoded
    @POST("disableShabbat.php")
    Call<MainScreenModel> disableShabbat(@Field("deviceName") String deviceName,
                                         @Field("accessToken") String accessToken
    );

    @FormUrlEncoded
    @POST("enableFixedTemperature.php")
    Call<MainScreenModel> enableFixedTemperature(@Field("deviceName") String deviceName,
                                                 @Field("accessToken") String accessToken
    );

    @FormUrlEncoded
    @POST("disableFixedTemperature.php")
    Call<MainScreenModel> disableFixedTemperature(@Field("deviceName") String deviceName,
                                                  @Field("accessToken") String accessToken
    );

    /**
     * validateSMScode sends the same device, email and phone fields as this call, plus the code.
     */
    @FormUrlEncoded
    @POST("sendVerificationSMS.php")
    Call<BaseResponseModel> sendVerificationSMS(@Field("deviceName") String deviceName, @Field("email") String email,
                                                @Field("phoneNumber") String phoneNumber, @Field("accessToken") String accessToken
    );

    @FormUrlEncoded
    @POST("validateSMScode.php")
    Call<BaseResponseModel> validateSMScode(@Field("deviceName") String deviceName, @Field("email") String email,
                                            @Field("phoneNumber") String phoneNumber, @Field("code") String code,
                                            @Field("accessToken") String accessToken
    );

    /**
     * Despite the different endpoint, the reply shares FixedTemperatureDegreesModel with the
     * fixed-temperature timer calls.
     */
    @FormUrlEncoded
    @POST("getFixedTemperatureDegrees.php")
    Call<FixedTemperatureDegreesModel> getDegree(@Field("deviceName") String deviceName,
                                                 @Field("accessToken") String accessToken
    );

    /**
     * duration is passed as a string in the maxManualDuration field, in whatever unit the caller
     * uses.
     */
    @FormUrlEncoded
    @POST("setMaxManualDuration.php")
    Call<BaseResponseModel> setMaxManualDuration(@Field("email") String email, @Field("deviceName") String deviceName,
                                                 @Field("maxManualDuration") String duration,
                                                 @Field("accessToken") String accessToken
    );

}
