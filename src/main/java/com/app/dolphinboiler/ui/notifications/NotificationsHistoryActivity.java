/*
 * Shows the history of notifications for the user's device, loaded once when the screen opens.
 * initViews binds the adapter to notificationsList and calls getData, whose callback fills a fresh
 * list and passes it to adapter.updateList. Back is the only control. Being offline or a failed
 * request shows the problem dialog.
 */
package com.app.dolphinboiler.ui.notifications;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.models.NotificationHistoryModel;
import com.app.dolphinboiler.ui.notifications.adapter.NotificationsHistoryAdapter;
import com.app.dolphinboiler.utils.App;
import com.app.dolphinboiler.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsHistoryActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "TAG:: NotificationsHistoryActivity";
    private ImageView iv_back;
    private RecyclerView rv_list;

    private NotificationsHistoryActivity activity;
    private NotificationsHistoryAdapter adapter;
    /**
     * The starting list for the adapter. getData replaces it with a new instance before the
     * request, so results reach the adapter only through updateList.
     */
    private ArrayList<NotificationHistoryModel> notificationsList = new ArrayList<>();

    private final InterfaceApi api;

    public NotificationsHistoryActivity() {
        api = Injector.provideApi();
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_notifications_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = NotificationsHistoryActivity.this;

        findViews();
        initViews();
        initListeners();
    }

    private void findViews() {
        iv_back = findViewById(R.id.iv_back);
        rv_list = findViewById(R.id.rv_list);
    }

    private void initViews() {
        adapter = new NotificationsHistoryAdapter(activity, notificationsList);
        rv_list.setLayoutManager(new LinearLayoutManager(activity));
        rv_list.setAdapter(adapter);
        // Called after the adapter is set because the callback uses it. Nothing else reloads the
        // data, so the history is fetched once per onCreate.
        getData();
    }

    private void initListeners() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Builds a centred dialog sized at 70% of screen width and 50% of height, on a transparent
     * background with 0.7 dimming. Its continue button only dismisses it, and nothing is retried.
     */
    private void initProblemDialog() {
        Dialog problemDialog = new Dialog(NotificationsHistoryActivity.this);
        problemDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.70),
                (int) (getResources().getDisplayMetrics().heightPixels * 0.5));
        problemDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        problemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        problemDialog.setContentView(R.layout.dialog_problem);
        problemDialog.setCanceledOnTouchOutside(true);
        problemDialog.getWindow().setDimAmount(0.7f);

        TextView tv_continue = problemDialog.findViewById(R.id.tv_continue);
        tv_continue.setOnClickListener(v -> problemDialog.dismiss());

        problemDialog.show();
    }

    private void getData() {
        // When offline, nothing is requested and no progress is shown, so on the first load the
        // list stays empty apart from the dialog.
        if (!App.hasNetwork()) {
            initProblemDialog();
            return;
        }

        showProgress();
        notificationsList = new ArrayList<>();
        api.getNotificationsHistory(preferenceHelper.getDeviceName(), preferenceHelper.getEmail(), Utils.encryptedAccessToken())
                .enqueue(new Callback<List<NotificationHistoryModel>>() {
                    @Override
                    public void onResponse(Call<List<NotificationHistoryModel>> call, Response<List<NotificationHistoryModel>> response) {
                        hideProgress();
                        // A non-success status or a null body leaves the list unchanged without a
                        // dialog; only onFailure reports the problem.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                notificationsList.addAll(response.body());
                                adapter.updateList(notificationsList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<NotificationHistoryModel>> call, Throwable t) {
                        hideProgress();
                        initProblemDialog();
                    }
                });
    }
}
