/*
 * Shows the user's timers in a list and lets each be switched on or off, opened for editing, or
 * added. On start it sends two requests: one presenter loads the timers and the other loads the
 * fixed temperature degrees for the stored device name. Each reply lands in its own field, and
 * both replies call setAdapter, so the labels merge whichever reply arrives second. Toggle taps
 * record the tapped timer in lastTimerModel, which onFailure and the error dialog's retry button
 * read to redraw or resend that request. The add and edit screens return through onActivityResult,
 * which reloads everything.
 */
package com.app.dolphinboiler.ui.timer;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.models.FixedTemperatureDegreesModel;
import com.app.dolphinboiler.data.models.QunatityModel;
import com.app.dolphinboiler.data.models.TempModel;
import com.app.dolphinboiler.data.models.TimerModel;
import com.app.dolphinboiler.ui.contract.FixTempDegreeContract;
import com.app.dolphinboiler.ui.contract.TimerContract;
import com.app.dolphinboiler.ui.presentor_impl.FixTempDegreePresentorImpl;
import com.app.dolphinboiler.ui.presentor_impl.TimerPresentorImpl;
import com.app.dolphinboiler.ui.timer.adapter.TimerAdapter;
import com.app.dolphinboiler.utils.listeners.OnActionListener;

import java.util.ArrayList;
import java.util.List;

public class TimerActivity extends BaseActivity implements TimerContract.View, FixTempDegreeContract.View {
    //************************************* MVP *********************************************************************************
    private TimerContract.Presentor presentor;
    /**
     * Fetches the fixed temperature degrees used to relabel timer quantities; its replies arrive
     * through the FixTempDegreeContract.View callbacks below.
     */
    private FixTempDegreeContract.Presentor tempPresentor;
    //*************************************Views **************************************************************************************
    @BindView(R.id.tv_heading)
    public TextView tvTitle;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    //*************************************Adapter ***************************************************************************************
    private TimerAdapter adapter;
    /**
     * One list instance is handed to the adapter at construction and is refilled in place, so the
     * activity's indexOf lookups run against the same elements the adapter was given.
     */
    private ArrayList<TimerModel> list;
    /**
     * Request code for both the add launch and the edit launch of AddTimerActivity;
     * onActivityResult reloads only for this code when the result is RESULT_OK.
     */
    public static final int TIMER_REQUEST = 101;
    /**
     * Holds the error dialog while it is open and is null otherwise; dismissDialog and the
     * dialog's back button reset it, so the next failure builds a fresh dialog.
     */
    private Dialog dialog = null;
    private OnActionListener<TimerModel> onActionListener, onActionListenerDetail;
    //*************************************Dialog Components ****************************************************************************
    private ImageView ivDialogBack;
    private TextView tvDialogPhone;
    private TextView tvDialogTryAgain;
    /**
     * Holds the timer whose toggle request is in flight or last failed. initApi sets it to null,
     * which sends a later retry down the full-reload path.
     */
    private TimerModel lastTimerModel;
    /**
     * Fixed temperature entries from tempPresentor, matched against timer quantities in
     * setAdapter.
     */
    private List<TempModel> items = new ArrayList<>();


    @Override
    protected int getContentId() {
        return R.layout.activity_timer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presentor = new TimerPresentorImpl(this);
        tempPresentor = new FixTempDegreePresentorImpl(this);
        list = new ArrayList<>();
        // initListner must run before initAdapter, because the adapter receives both listener
        // fields at construction and they stay null until initListner assigns them.
        initToolbar();
        initListner();
        initAdapter();
        showProgress();
        initApi();
    }

    private void initToolbar() {
        tvTitle.setText(R.string.timers);
    }

    private void initApi() {
        lastTimerModel = null;
        presentor.getTimers();
        // Neither request waits for the other, and each reply calls setAdapter, so the merge does
        // not depend on the order in which the replies arrive.
        tempPresentor.getDegree(preferenceHelper.getDeviceName());
    }

    private void initAdapter() {
        adapter = new TimerAdapter(this, list, onActionListener, onActionListenerDetail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initListner() {
        // Toggle callback: "1" means active, so a tap sends a disable, and any other value sends
        // an enable. The model is remembered so onFailure and the retry button can use it.
        onActionListener = (model, position) -> {
            lastTimerModel = model;
            showProgress();
            if (model.getIsActive().equals("1")) {
                presentor.disableTimer(model.getID());
            } else
                presentor.enableTimer(model.getID());
        };
        onActionListenerDetail = (model, position) -> {
            // Opens the editor with the tapped timer under the "timermodel" extra; onClickAdd
            // launches the same screen without that extra.
            Intent intent = new Intent(this, AddTimerActivity.class);
            intent.putExtra("timermodel", model);
            startActivityForResult(intent, TIMER_REQUEST);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                overridePendingTransition(R.anim.slide_up_anim, R.anim.hold);
            }
        };
    }

    @OnClick(R.id.iv_left)
    public void onClickLeft() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity; otherwise the
        // caller receives RESULT_CANCELED instead of RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_down_anim);
    }

    @OnClick(R.id.iv_add)
    public void onClickAdd() {
        Intent intent = new Intent(this, AddTimerActivity.class);
        startActivityForResult(intent, TIMER_REQUEST);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            overridePendingTransition(R.anim.slide_up_anim, R.anim.hold);
        }
    }


    @Override
    public void onSuccessTimers(List<TimerModel> list) {
        // A reply that arrives while the activity is finishing is dropped, so no views or dialogs
        // are touched.
        if (isFinishing())
            return;
        hideProgress();
        // The list is cleared and refilled rather than reassigned, which keeps the adapter's
        // reference valid; setAdapter then relabels quantities if the degrees have already loaded.
        this.list.clear();
        this.list.addAll(list);
        setAdapter();
        dismissDialog();
    }

    @Override
    public void onSuccessEnableTimer(TimerModel model) {
        if (isFinishing())
            return;
        // The returned model is not read; the rows are redrawn from the existing list entries.
        adapter.notifyDataSetChanged();
        hideProgress();
        dismissDialog();
    }

    @Override
    public void onSuccessDisableTimer(TimerModel model) {
        if (isFinishing())
            return;
        adapter.notifyDataSetChanged();
        hideProgress();
        dismissDialog();
    }

    @Override
    public void onSuccessDeleteTimer() {
        if (isFinishing())
            return;
        hideProgress();
        dismissDialog();
    }

    @Override
    public void onSuccessGetDegree(FixedTemperatureDegreesModel model) {
        // The degrees are stored even if the timers have not arrived yet; with an empty timer
        // list, setAdapter just pushes the empty list.
        items.clear();
        items.addAll(model.getFixedTemperatureDegrees());
        setAdapter();
    }

    // Replaces a timer's shower amount with "degree-amount" when a matching fixed temperature exists
    private void setAdapter() {

        // Example: a timer with quantity "2" and an entry with amountOfShowers 2 and degree 50
        // becomes "50-2". A later pass leaves it alone, since "50-2" no longer equals "2", so
        // calls from both replies do not stack prefixes. Only the first matching entry is applied.
        for (int i = 0; i < list.size(); i++) {
            TimerModel timerModel = list.get(i);
            for (TempModel model : items) {
                if (model.amountOfShowers != null && timerModel.quantity.equals(String.valueOf(model.amountOfShowers))) {
                    timerModel.quantity = model.degree +"-"+ model.amountOfShowers;
                    list.set(i, timerModel);
                    break;
                }
            }
        }
        adapter.updateList(list);
    }

    @Override
    public void onFailure(String message) {
        if (isFinishing())
            return;
        hideProgress();
        // lastTimerModel is null after a load, so a failure in loading redraws no row; only a
        // failed toggle does.
        if (lastTimerModel != null) {
            // Redraws the toggled row from its model, which the adapter flips after the tap.
            int index = list.indexOf(lastTimerModel);
            adapter.notifyItemChanged(index);
        }
        if (dialog != null && dialog.isShowing())
            return;
        errorDialog();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void errorDialog() {
        // Builds a white, undimmed dialog that an outside tap cannot cancel. It is assigned to the
        // field first because initStatusBar reads dialog.
        dialog = new Dialog(this, R.style.Custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setContentView(R.layout.activity_error);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(0.0f);
        initStatusBar();
        dialog.show();
        // The dialog's controls are looked up in the inflated activity_error layout and then given
        // their click handlers.
        ivDialogBack = dialog.findViewById(R.id.iv_back);
        tvDialogPhone = dialog.findViewById(R.id.tv_phone);
        tvDialogTryAgain = dialog.findViewById(R.id.tv_try_again);
        initErrorDialogListner();
    }

    private void initErrorDialogListner() {
        ivDialogBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field lets the next failure build a new dialog instead of returning
                // early in onFailure.
                dialog.dismiss();
                dialog = null;
            }
        });
        tvDialogPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call goes through the dispatcher, which requests CALL_PHONE first when it
                // has not been granted.
                TimerActivityPermissionsDispatcher.dialPhoneWithPermissionCheck(TimerActivity.this);
            }
        });
        tvDialogTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the failed toggle in the same direction, or reloads everything if the
                // failure came from loading. The adapter has already flipped isActive after the
                // tap, so "0" means the failed request was a disable. The dialog stays open: a
                // success closes it, and a further failure reuses it.
                if (lastTimerModel != null) {
                    if (lastTimerModel.getIsActive().equals("0")) {
                        showProgress();
                        presentor.disableTimer(lastTimerModel.getID());
                    } else {
                        showProgress();
                        presentor.enableTimer(lastTimerModel.getID());
                    }
                    adapter.notifyItemChanged(list.indexOf(lastTimerModel));
                } else {
                    showProgress();
                    initApi();
                }
            }
        });
    }

    private void initStatusBar() {
        Window window = dialog.getWindow();
        // Above KitKat, the window drops the translucent status bar and draws the bar background
        // itself, which the white status bar color below requires; setStatusBarColor exists only
        // from Lollipop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    /**
     * Places the call directly with ACTION_CALL. Without CALL_PHONE granted it returns silently,
     * so no SecurityException is raised when the permission is still missing.
     */
    public void dialPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:035550100"));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so that an approved request completes the pending call.
        TimerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled editor, leaves the list as it is; a save reloads
        // both the timers and the degrees.
        if (requestCode == TIMER_REQUEST && resultCode == RESULT_OK) {
            showProgress();
            initApi();
        }
    }

    /**
     * These callbacks from the two contracts have no work to do on this screen and are left empty.
     */
    @Override
    public void onSuccessCreateTimer() {

    }

    @Override
    public void onSuccessEditTimer() {

    }

    @Override
    public void onSuccessQuantity(QunatityModel model) {

    }

    @Override
    public void onSuccessEnableFixTempTimer(FixedTemperatureDegreesModel model) {

    }

    @Override
    public void onSuccessDisableFixTempTimer(FixedTemperatureDegreesModel model) {

    }
}
