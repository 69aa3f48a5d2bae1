/*
 * Lists the boiler's notification types from the server and lets the user change each one.
 * initViews builds the adapter over notificationTypesList and calls getData, whose callback
 * refills that list and hands it to the adapter. A tap on a row takes one of two paths. Rows of
 * type "1" are toggled through enableNotification or disableNotification. Other rows open a
 * temperature picker, and rows that require Dolphin Plus first check the account through
 * checkIsDolphinPlus. A chosen temperature is sent by setNotificationTemperature, whose reply runs
 * getData again so the rows show the server's values; offline checks and failed calls end in the
 * shared problem dialog.
 */
package com.app.dolphinboiler.ui.notifications;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.models.BaseResponseModel;
import com.app.dolphinboiler.data.models.DolphinPlusModel;
import com.app.dolphinboiler.data.models.NotificationTypeModel;
import com.app.dolphinboiler.ui.dolphin_plus.DolphinPlusActivity;
import com.app.dolphinboiler.ui.notifications.adapter.NotificationTypesAdapter;
import com.app.dolphinboiler.ui.settings.adapter.MaxHeatingAdapter;
import com.app.dolphinboiler.utils.App;
import com.app.dolphinboiler.utils.Utils;
import com.app.dolphinboiler.utils.listeners.OnActionListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "TAG:: NotificationsActivity";
    private ImageView iv_back;
    private LinearLayout ll_notifications_history;
    private RecyclerView rv_list;

    private NotificationsActivity activity;
    private NotificationTypesAdapter adapter;
    /**
     * The list the adapter is built with. getData swaps in a fresh instance before each request,
     * and its callback fills that new instance and passes it to adapter.updateList.
     */
    private ArrayList<NotificationTypeModel> notificationTypesList = new ArrayList<>();

    /**
     * Taken from Injector when the activity object is constructed, before onCreate runs, so every
     * request method can use it.
     */
    private final InterfaceApi api;

    public NotificationsActivity() {
        api = Injector.provideApi();
    }

    /**
     * Both bounds are included in the picker: openTempDialog offers every whole degree from 35 to
     * 75.
     */
    private final int minTemp = 35;
    private final int maxTemp = 75;

    @Override
    protected int getContentId() {
        return R.layout.activity_notifications;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = NotificationsActivity.this;

        // The order matters: initViews needs rv_list from findViews and starts the first load, and
        // initListeners needs the back and history views.
        findViews();
        initViews();
        initListeners();
    }

    private void findViews() {
        iv_back = findViewById(R.id.iv_back);
        ll_notifications_history = findViewById(R.id.ll_notifications_history);
        rv_list = findViewById(R.id.rv_list);
    }

    private void initViews() {
        OnActionListener<NotificationTypeModel> onActionListener = (data, pos) -> {
            if (data.getNotificationType().equals("1")) {
                // Progress is shown here, before the network check. For that reason
                // enableNotification and disableNotification hide it on every exit, including
                // their offline return.
                showProgress();
                //Enabled, 0=false, 1=true
                if (data.getEnabled().equals("0")) {
                    enableNotification(data.getId());
                } else {
                    disableNotification(data.getId());
                }
            } else {
                // For other rows, a row whose Dolphin Plus flag is "1" asks the server before the
                // picker opens; any other row opens the picker at once.
                if (data.getRequireDolphinPlus().equals("1")) {
                    checkIsDolphinPlus(data);
                } else {
                    openTempDialog(data);
                }
            }
        };

        adapter = new NotificationTypesAdapter(activity, notificationTypesList, onActionListener);
        rv_list.setLayoutManager(new LinearLayoutManager(activity));
        rv_list.setAdapter(adapter);
        // The load starts only after the adapter exists, because the getData callback calls
        // adapter.updateList.
        getData();
    }

    private void initListeners() {
        iv_back.setOnClickListener(this);
        ll_notifications_history.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_notifications_history) {
            Intent intent = new Intent(activity, NotificationsHistoryActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Shown when offline or when a request fails, unless the user has left the screen. It takes
     * 70% of the screen width and 50% of its height; on a 1080x1920 display that is 756x960 px.
     */
    private void initProblemDialog() {
        if (isFinishing()) return;
        Dialog problemDialog = new Dialog(NotificationsActivity.this);
        problemDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.70),
                (int) (getResources().getDisplayMetrics().heightPixels * 0.5));
        problemDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        problemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        problemDialog.setContentView(R.layout.dialog_problem);
        problemDialog.setCanceledOnTouchOutside(true);
        problemDialog.getWindow().setDimAmount(0.7f);

        TextView tv_continue = problemDialog.findViewById(R.id.tv_continue);
        // Continue only dismisses the dialog; the failed action is not retried.
        tv_continue.setOnClickListener(v -> problemDialog.dismiss());

        problemDialog.show();
    }

    private void getData() {
        // When offline, no progress is shown and no request is made, so the rows keep whatever
        // they held before.
        if (!App.hasNetwork()) {
            initProblemDialog();
            return;
        }

        showProgress();
        // A new empty list replaces the old one, so running getData again after a temperature
        // change does not add rows twice. The adapter keeps the old list until updateList runs in
        // the callback.
        notificationTypesList = new ArrayList<>();
        api.getNotifications(preferenceHelper.getDeviceName(), preferenceHelper.getEmail(), Utils.encryptedAccessToken())
                .enqueue(new Callback<List<NotificationTypeModel>>() {
                    @Override
                    public void onResponse(Call<List<NotificationTypeModel>> call, Response<List<NotificationTypeModel>> response) {
                        hideProgress();
                        // A non-success status or a null body leaves the rows as they were and
                        // shows no dialog; only onFailure shows the problem.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                notificationTypesList.addAll(response.body());
                                adapter.updateList(notificationTypesList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<NotificationTypeModel>> call, Throwable t) {
                        hideProgress();
                        initProblemDialog();
                    }
                });
    }

    private void enableNotification(String id) {
        if (!App.hasNetwork()) {
            hideProgress();
            initProblemDialog();
            return;
        }

        api.enableNotification(preferenceHelper.getDeviceName(), preferenceHelper.getEmail(), id, Utils.encryptedAccessToken())
                .enqueue(new Callback<BaseResponseModel>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                        hideProgress();
                        // A reply with a Success word only redraws the rows from the current list;
                        // nothing is reloaded from the server here. Any other reply shows the
                        // problem, as a failure does.
                        if (response.isSuccessful() && response.body() != null && response.body().getSuccess() != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            initProblemDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                        hideProgress();
                        initProblemDialog();
                    }
                });
    }

    private void disableNotification(String id) {
        if (!App.hasNetwork()) {
            hideProgress();
            initProblemDialog();
            return;
        }

        api.disableNotification(preferenceHelper.getDeviceName(), preferenceHelper.getEmail(), id, Utils.encryptedAccessToken())
                .enqueue(new Callback<BaseResponseModel>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                        hideProgress();
                        // Handled the same way as in enableNotification: a reply carrying a
                        // Success value redraws the rows, and any other reply shows the problem
                        // dialog.
                        if (response.isSuccessful() && response.body() != null && response.body().getSuccess() != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            initProblemDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                        hideProgress();
                        initProblemDialog();
                    }
                });
    }

    /**
     * Asks whether the device has Dolphin Plus before a restricted row's picker can open. A yes
     * opens the picker for the same row, a no starts DolphinPlusActivity, and an error status, an
     * empty body or a failure shows the problem dialog.
     */
    private void checkIsDolphinPlus(NotificationTypeModel data) {
        if (!App.hasNetwork()) {
            initProblemDialog();
            return;
        }

        showProgress();
        api.isDolphinPlus(preferenceHelper.getDeviceName(), Utils.encryptedAccessToken())
                .enqueue(new Callback<DolphinPlusModel>() {
                    @Override
                    public void onResponse(Call<DolphinPlusModel> call, Response<DolphinPlusModel> response) {
                        hideProgress();
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().isDolphinPlus()) {
                                openTempDialog(data);
                            } else {
                                Intent intent = new Intent(activity, DolphinPlusActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            initProblemDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<DolphinPlusModel> call, Throwable t) {
                        hideProgress();
                        initProblemDialog();
                    }
                });
    }

    private void openTempDialog(NotificationTypeModel data) {
        Dialog tempDialog = new Dialog(NotificationsActivity.this);
        tempDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.70),
                (int) (getResources().getDisplayMetrics().heightPixels * 0.5));
        tempDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        tempDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Uses the same 70% by 50% centred, dimmed and transparent window as the problem dialog,
        // but with the shower layout and its title replaced.
        tempDialog.setContentView(R.layout.dialog_amont_shower);
        tempDialog.setCanceledOnTouchOutside(true);
        tempDialog.getWindow().setDimAmount(0.7f);
        tempDialog.show();

        TextView tv_title_dialog = tempDialog.findViewById(R.id.tv_title_dialog);
        tv_title_dialog.setText(R.string.choose_temperature);
        RecyclerView recycler_view = tempDialog.findViewById(R.id.recycler_view);
        // Entry 0 is the "disabled" label and 35 sits at index 1. The loop runs maxTemp - minTemp
        // = 40 times and adds 36 through 75, giving 42 entries. For pos of 1 or more the value is
        // pos + 34 degrees, so pos 6 is 40.
        ArrayList<String> tempList = new ArrayList<>();
        tempList.add(getString(R.string.disabled));
        int counter = minTemp;
        tempList.add("" + counter);
        for (int i = 0; i < maxTemp - minTemp; i++) {
            counter++;
            tempList.add("" + counter);
        }
        // The row's current temperature is passed as text so the adapter can match it against the
        // entries. Picking an entry closes the dialog before the request starts.
        MaxHeatingAdapter adapter = new MaxHeatingAdapter(NotificationsActivity.this, tempList,
                "" + data.getTemperature(),
                (selectedTemp, pos) -> {
                    tempDialog.dismiss();
                    setNotificationTemperature(data.getId(), selectedTemp, pos);
                });
        recycler_view.setLayoutManager(new LinearLayoutManager(NotificationsActivity.this));
        recycler_view.setAdapter(adapter);
    }

    private void setNotificationTemperature(String id, String temp, int pos) {
        if (!App.hasNetwork()) {
            initProblemDialog();
            return;
        }

        showProgress();
        // Index 0 holds the disabled label, so it is sent as "0" instead of that text; any other
        // pick sends its degree text, such as "40".
        String tempValue = pos == 0 ? "0" : temp;
        api.setNotificationTemperature(preferenceHelper.getDeviceName(), preferenceHelper.getEmail(),
                id, tempValue, Utils.encryptedAccessToken())
                .enqueue(new Callback<BaseResponseModel>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                        hideProgress();
                        // Any reply, successful or not, reloads the whole list through getData, so
                        // the rows show what the server now stores rather than the picked value.
                        getData();
                    }

                    @Override
                    public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                        hideProgress();
                        initProblemDialog();
                    }
                });
    }
}
