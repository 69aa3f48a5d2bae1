/*
 * Shows the accounts the signed-in user shares with, loaded from the server and drawn by
 * ShareAdapter. Tapping a row asks for confirmation and then calls the unshare endpoint. The
 * floating button asks for an email, checks it locally, then calls the share endpoint. Each server
 * call first checks connectivity, shows progress and sends the stored user email with an encrypted
 * access token. A "done" reply reloads the whole list through getData rather than editing rows
 * locally, while having no network or a failed call opens the same problem dialog.
 */
package com.app.dolphinboiler.ui.share;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.models.BaseResponseModel;
import com.app.dolphinboiler.data.models.ShareModel;
import com.app.dolphinboiler.utils.App;
import com.app.dolphinboiler.utils.ToastUtils;
import com.app.dolphinboiler.utils.Utils;
import com.app.dolphinboiler.utils.listeners.OnActionListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "TAG:: ShareActivity";

    private LinearLayout ll_back;
    private FloatingActionButton fab_add;
    private RecyclerView rv_share;

    /**
     * Replaced with a fresh list on each load; the adapter keeps its own reference, swapped in
     * through updateList only when a reply arrives.
     */
    private ArrayList<ShareModel> shareList = new ArrayList<>();
    private ShareActivity activity;
    private ShareAdapter adapter;

    //api
    private InterfaceApi api = Injector.provideApi();

    @Override
    protected int getContentId() {
        return R.layout.activity_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept so the anonymous callbacks and dialogs below can use the activity as their Context.
        activity = this;

        // Views must be found before initViews, which attaches the adapter to rv_share and starts
        // the first load.
        findViews();
        initViews();
        initListeners();
    }

    private void findViews() {
        ll_back = findViewById(R.id.ll_back);
        fab_add = findViewById(R.id.fab_add);
        rv_share = findViewById(R.id.rv_share);
    }

    private void initViews() {
        //init adapter
        adapter = new ShareAdapter(activity, shareList, new OnActionListener<ShareModel>() {
            @Override
            public void notify(ShareModel data, int position) {
                //ask before removing the shared user
                openRemoveUserDialog(data, position);
            }
        });

        //init layout manager
        rv_share.setLayoutManager(new LinearLayoutManager(activity));

        //set adapter
        rv_share.setAdapter(adapter);

        //get data
        getData();
    }

    private void initListeners() {
        ll_back.setOnClickListener(this);
        fab_add.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.fab_add:
                openAddAccountDialog();
                break;
        }
    }

    /**
     * position is not used below: the deletion is identified by the row's email, and the list is
     * refreshed from the server instead of removing the row at that index.
     */
    private void openRemoveUserDialog(ShareModel data, int position) {
        final Dialog dialog = new Dialog(activity);
        // Sizes the window to 70% of screen width and 50% of screen height, truncated by the int
        // casts; on a 1080x2340 display that is 756x1170 pixels.
        dialog.getWindow().setLayout((int) (0.7 * getResources().getDisplayMetrics().widthPixels), (int) (0.5 * getResources().getDisplayMetrics().heightPixels));
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_common);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7f);
        dialog.show();

        // Looked up after setContentView, so these views come from dialog_common, whose texts are
        // filled in here for the remove prompt.
        TextView tv_disable_title = dialog.findViewById(R.id.tv_disable_title);
        TextView tv_disable_desc = dialog.findViewById(R.id.tv_disable_desc);
        TextView tv_continue = dialog.findViewById(R.id.tv_continue);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_disable_title.setText(getString(R.string.remove_sharing_title));
        tv_disable_desc.setText(getString(R.string.remove_sharing_msg));

        //confirm
        tv_continue.setOnClickListener(view -> {
            // Dismissed before the request starts, so the prompt is already gone when progress
            // appears.
            dialog.dismiss();

            //un-share from the user
            deleteSharedAccount(data);
        });

        tv_cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });

    }

    /**
     * Sends the owner email and the shared user's email. A success value of "done", in any letter
     * case, triggers a full reload, and any other body carrying an error text shows it as a toast.
     * An unsuccessful or empty reply only hides progress.
     */
    private void deleteSharedAccount(ShareModel data) {
        //check network
        if (!App.hasNetwork()) {
            initProblemDialog();
            return;
        }

        //show progress bar
        showProgress();

        //call api
        api.deleteSharedAccount(preferenceHelper.getEmail(), data.getEmail(), Utils.encryptedAccessToken()).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponseModel> call, @NonNull Response<BaseResponseModel> response) {
                //hide progress
                hideProgress();

                //handle response
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("done")) {
                        getData();
                    } else if (response.body().getError() != null) {
                        ToastUtils.shortToast(response.body().getError());
                    }
                }
            }

            // Retrofit calls this for transport or conversion errors; progress has to be hidden
            // here as well, or it would stay on screen.
            @Override
            public void onFailure(@NonNull Call<BaseResponseModel> call, @NonNull Throwable t) {
                //hide progress
                hideProgress();

                //init report problem
                initProblemDialog();
            }
        });

    }

    private void openAddAccountDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setLayout((int) (0.7 * getResources().getDisplayMetrics().widthPixels), (int) (0.5 * getResources().getDisplayMetrics().heightPixels));
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_share_account);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7f);
        dialog.show();

        AppCompatEditText et_email = dialog.findViewById(R.id.et_email);
        TextView tv_continue = dialog.findViewById(R.id.tv_continue);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);

        //confirm
        tv_continue.setOnClickListener(view -> {
            //check for valid email
            if (!Utils.isValidEmail(et_email.getText().toString())) {
                //show invalid email dialog
                openInvalidEmailDialog();
                // Returns without dismissing, so the add dialog stays open beneath the validation
                // dialog and keeps the typed email for correction.
                return;
            }

            dialog.dismiss();

            //call api
            addUserAccount(et_email.getText().toString());
        });

        tv_cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });


    }

    /**
     * Purely informational; its single button only closes it.
     */
    private void openInvalidEmailDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setLayout((int) (0.7 * getResources().getDisplayMetrics().widthPixels), (int) (0.5 * getResources().getDisplayMetrics().heightPixels));
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_validation);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7f);
        dialog.show();

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_continue = dialog.findViewById(R.id.tv_continue);

        //set title
        tv_title.setText(getString(R.string.email_validation_error));

        //close
        tv_continue.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Follows the same steps as deleteSharedAccount but calls the share endpoint with the entered
     * email; a "done" reply reloads the list so the new account appears.
     */
    private void addUserAccount(String email) {
        //check network
        if (!App.hasNetwork()) {
            initProblemDialog();
            return;
        }

        //show progress bar
        showProgress();

        //call api
        api.shareAccount(preferenceHelper.getEmail(), email, Utils.encryptedAccessToken()).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponseModel> call, @NonNull Response<BaseResponseModel> response) {
                //hide progress
                hideProgress();

                //handle response
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("done")) {
                        getData();
                    } else if (response.body().getError() != null) {
                        ToastUtils.shortToast(response.body().getError());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponseModel> call, @NonNull Throwable t) {
                //hide progress
                hideProgress();

                //init report problem
                initProblemDialog();
            }
        });

    }

    /**
     * Unlike the other dialogs, show is called last, after the button listener is set; this and
     * activity are the same instance here.
     */
    private void initProblemDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setLayout((int) (0.7 * getResources().getDisplayMetrics().widthPixels), (int) (0.5 * getResources().getDisplayMetrics().heightPixels));
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_problem);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7f);

        TextView tv_continue = dialog.findViewById(R.id.tv_continue);
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The field is reset before the request, but the adapter keeps drawing its previous list until
     * a successful reply replaces it, so a failed or offline load leaves the old rows on screen.
     */
    private void getData() {
        //check network
        if (!App.hasNetwork()) {
            initProblemDialog();
            return;
        }

        //show progress bar
        showProgress();

        //init arrayList
        shareList = new ArrayList<>();

        //call api
        api.getSharedAccounts(preferenceHelper.getEmail(), Utils.encryptedAccessToken()).enqueue(new Callback<List<ShareModel>>() {
            // A non-successful reply or a null body only hides progress and leaves the displayed
            // list unchanged.
            @Override
            public void onResponse(@NonNull Call<List<ShareModel>> call, @NonNull Response<List<ShareModel>> response) {
                //hide progress
                hideProgress();

                //handle response
                if (response.isSuccessful() && response.body() != null) {
                    // Each reply makes a list of its own, so overlapping loads never repeat rows.
                    shareList = new ArrayList<>(response.body());

                    //update adapter
                    adapter.updateList(shareList);
                }
            }

            // Same handling as the other calls: hide progress, then report the problem.
            @Override
            public void onFailure(@NonNull Call<List<ShareModel>> call, @NonNull Throwable t) {
                //hide progress
                hideProgress();

                //init report problem
                initProblemDialog();
            }
        });

    }
}
