/*
 * Shows a boiler's stored specifications and lets the user change them one field at a time:
 * capacity, orientation, solar panels, heat pump and turbo heater. On create it asks the server
 * for the spec list and fills the rows from the first entry, which becomes the shared
 * boilerSpecsModel. Each row opens a single-choice dialog. A pick builds a new model that copies
 * the other four fields from boilerSpecsModel, sends all five with editBoilerSpecs, and then
 * reloads, so the screen always shows what the server returns. When opened with is_from_home, the
 * app bar is hidden, back is ignored, and Continue confirms the specs and restarts into
 * MainActivity.
 */
package com.app.dolphinboiler.ui.boiler_specs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.models.BaseResponseModel;
import com.app.dolphinboiler.data.models.BoilerSpecsModel;
import com.app.dolphinboiler.ui.main.MainActivity;
import com.app.dolphinboiler.ui.settings.adapter.MaxHeatingAdapter;
import com.app.dolphinboiler.utils.App;
import com.app.dolphinboiler.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoilerSpecsActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "TAG:: BoilerSpecsActivity";
    private final InterfaceApi api = Injector.provideApi();
    /**
     * Holds this activity so the anonymous Retrofit callbacks can use it as a context, since
     * inside them `this` is the callback.
     */
    private BoilerSpecsActivity activity;
    /**
     * Read once from the is_from_home extra in initViews. It decides the layout, whether back
     * works, and whether Continue navigates.
     */
    private boolean isFromHome = false;
    private ImageView iv_back;
    private RelativeLayout ll_app_bar;
    private LinearLayout ll_view;
    private LinearLayout ll_capacity;
    private LinearLayout ll_boiler_type;
    private LinearLayout ll_solar_panels;
    private LinearLayout ll_heat_pump;
    private LinearLayout ll_turbo_heater;
    private TextView tv_title;
    private TextView tv_capacity;
    private TextView tv_boiler_type;
    private TextView tv_solar_panels;
    private TextView tv_heat_pump;
    private TextView tv_turbo_heater;
    private View v1;
    private View v2;
    private CardView btn_continue;
    /**
     * The first spec set from the last successful load. Until then it is an empty set (size 0, no
     * other field), which the rows and Continue send as it is. It is never changed locally, only
     * replaced by the next load.
     */
    private BoilerSpecsModel boilerSpecsModel = new BoilerSpecsModel();

    @Override
    protected int getContentId() {
        return R.layout.activity_boiler_specs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: findViews must fill the fields before initViews and initListeners use
        // them.
        super.onCreate(savedInstanceState);
        activity = this;
        findViews();
        initViews();
        initListeners();
    }

    private void findViews() {
        iv_back = findViewById(R.id.iv_back);
        ll_app_bar = findViewById(R.id.ll_app_bar);
        ll_view = findViewById(R.id.ll_view);
        ll_capacity = findViewById(R.id.ll_capacity);
        ll_boiler_type = findViewById(R.id.ll_boiler_type);
        ll_solar_panels = findViewById(R.id.ll_solar_panels);
        ll_heat_pump = findViewById(R.id.ll_heat_pump);
        ll_turbo_heater = findViewById(R.id.ll_turbo_heater);
        tv_title = findViewById(R.id.tv_title);
        tv_capacity = findViewById(R.id.tv_capacity);
        tv_boiler_type = findViewById(R.id.tv_boiler_type);
        tv_solar_panels = findViewById(R.id.tv_solar_panels);
        tv_heat_pump = findViewById(R.id.tv_heat_pump);
        tv_turbo_heater = findViewById(R.id.tv_turbo_heater);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        btn_continue = findViewById(R.id.btn_continue);
    }

    private void initViews() {
        // The default is the non-home layout with the content hidden. ll_view is shown only after
        // the first load answers, so half-filled rows are never visible.
        ll_app_bar.setVisibility(View.VISIBLE);
        ll_view.setVisibility(View.GONE);
        btn_continue.setVisibility(View.GONE);
        tv_title.setVisibility(View.GONE);

        isFromHome = getIntent().getBooleanExtra("is_from_home", false);
        if (isFromHome) {
            ll_app_bar.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            btn_continue.setVisibility(View.VISIBLE);
        }

        // The first load is the only one that shows its own progress; later reloads run under the
        // progress that updateBoilerSpecsData already shows.
        getData(true);
    }

    private void initListeners() {
        iv_back.setOnClickListener(this);
        ll_capacity.setOnClickListener(this);
        ll_boiler_type.setOnClickListener(this);
        ll_solar_panels.setOnClickListener(this);
        ll_heat_pump.setOnClickListener(this);
        ll_turbo_heater.setOnClickListener(this);
        btn_continue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves every clickable view, and the view id picks the action. Each row
        // opens a dialog that reads the current boilerSpecsModel when it is built.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_capacity:
                openBoilerSizeDialog();
                break;
            case R.id.ll_boiler_type:
                openBoilerTypesDialog();
                break;
            case R.id.ll_solar_panels:
                openSolarPanelsDialog();
                break;
            case R.id.ll_heat_pump:
                openHeatPumpDialog();
                break;
            case R.id.ll_turbo_heater:
                openTurboHeaterDialog();
                break;
            case R.id.btn_continue:
                // Sends the loaded specs (empty if none loaded) back unchanged, which confirms the
                // setup. The button is only visible when the screen was opened from home.
                updateBoilerSpecsData(boilerSpecsModel, true);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the specs and redraws every row from them. isFirst only controls whether a progress
     * indicator is shown here; both callbacks call hideProgress either way.
     */
    private void getData(boolean isFirst) {

        // With no network, only the problem dialog appears. On the first call ll_view then stays
        // hidden and boilerSpecsModel stays the empty default.
        if (!App.hasNetwork()) {
            initProblemDialog(activity);
            return;
        }

        if (isFirst)
            showProgress();

        api.getBoilerSpecs(preferenceHelper.getDeviceName(), Utils.encryptedAccessToken())
                .enqueue(new Callback<List<BoilerSpecsModel>>() {
                    @Override
                    public void onResponse(Call<List<BoilerSpecsModel>> call, Response<List<BoilerSpecsModel>> response) {
                        hideProgress();
                        // The content is revealed on any HTTP reply. An unsuccessful or empty
                        // reply leaves the rows and boilerSpecsModel exactly as they were.
                        ll_view.setVisibility(View.VISIBLE);

                        if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {

                            // Only the first element of the list is used, and it replaces the
                            // field, so the dialogs opened afterwards start from the server's
                            // values.
                            boilerSpecsModel = response.body().get(0);

                            tv_capacity.setText(boilerSpecsModel.getBoilerSize() + "");

                            // Visibility and texts are reset before the checks below, because a
                            // reload after an edit may need rows back. For example, after
                            // switching from horizontal to vertical the turbo row must show again,
                            // and a field that is now blank must not keep its old text.
                            ll_heat_pump.setVisibility(View.VISIBLE);
                            ll_turbo_heater.setVisibility(View.VISIBLE);
                            v1.setVisibility(View.VISIBLE);
                            v2.setVisibility(View.VISIBLE);

                            tv_heat_pump.setText("");
                            tv_turbo_heater.setText("");

                            if (boilerSpecsModel.getOrientation() == null
                                    || boilerSpecsModel.getOrientation().trim().isEmpty()) {
                                tv_boiler_type.setText(getString(R.string.choose_boiler_type));
                            } else {
                                // The server value is used as the name of a string resource, so
                                // "vertical" shows the text of R.string.vertical. getIdentifier
                                // returns 0 when no such name exists, and getString(0) throws
                                // Resources.NotFoundException, so values must match resource
                                // names.
                                String boiler = getResources().getString(getResources()
                                        .getIdentifier(boilerSpecsModel.getOrientation(), "string", getPackageName()));
                                tv_boiler_type.setText(boiler);

                                // A horizontal boiler hides the turbo heater row and its divider
                                // v2. The turbo value still stays in the model and is sent again
                                // with every later edit.
                                if (boilerSpecsModel.getOrientation().equalsIgnoreCase("horizontal")) {
                                    ll_turbo_heater.setVisibility(View.GONE);
                                    v2.setVisibility(View.GONE);
                                } else {
                                    // The turbo text is filled only for a non-horizontal boiler
                                    // with a non-blank value; otherwise it keeps the empty text
                                    // set above.
                                    if (boilerSpecsModel.getIsTurboHeater() != null
                                            && !boilerSpecsModel.getIsTurboHeater().trim().isEmpty()) {
                                        String turboHeater = getResources().getString(getResources()
                                                .getIdentifier(boilerSpecsModel.getIsTurboHeater(), "string", getPackageName()));
                                        tv_turbo_heater.setText(turboHeater);
                                    }
                                }
                            }

                            if (boilerSpecsModel.getSolarPanels() == null
                                    || boilerSpecsModel.getSolarPanels().trim().isEmpty()) {
                                tv_solar_panels.setText(getString(R.string.choose_solar_panels_type));
                            } else {
                                String solarPanels = getResources().getString(getResources()
                                        .getIdentifier(boilerSpecsModel.getSolarPanels(), "string", getPackageName()));
                                tv_solar_panels.setText(solarPanels);

                                // Shared panels or no panels hide the heat pump row and divider
                                // v1. Only private panels, or any other non-blank value, let the
                                // heat pump text show.
                                if (boilerSpecsModel.getSolarPanels().equalsIgnoreCase("sharedPanels")
                                        || boilerSpecsModel.getSolarPanels().equalsIgnoreCase("noPanels")) {
                                    ll_heat_pump.setVisibility(View.GONE);
                                    v1.setVisibility(View.GONE);
                                } else {
                                    if (boilerSpecsModel.getIsHeatPump() != null
                                            && !boilerSpecsModel.getIsHeatPump().trim().isEmpty()) {
                                        String heatPump = getResources().getString(getResources()
                                                .getIdentifier(boilerSpecsModel.getIsHeatPump(), "string", getPackageName()));
                                        tv_heat_pump.setText(heatPump);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<BoilerSpecsModel>> call, Throwable t) {
                        // A failed call still reveals ll_view, with whatever the rows held before,
                        // and then shows the problem dialog.
                        hideProgress();
                        ll_view.setVisibility(View.VISIBLE);
                        initProblemDialog(activity);
                    }
                });
    }

    /**
     * Offers a fixed list of capacities in liters. The current size is passed as text, so a size
     * of 120 becomes "120" and matches the third entry, while the empty default's 0 becomes "0"
     * and matches none.
     */
    private void openBoilerSizeDialog() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Android requires window features to be requested before setContentView, so this must
        // stay above the content call below. The same setup repeats in every dialog here.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_selection);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7f);
        dialog.show();

        TextView tv_title_dialog = dialog.findViewById(R.id.tv_title_dialog);
        tv_title_dialog.setText(R.string.capacity_liters);

        RecyclerView rv = dialog.findViewById(R.id.rv);

        ArrayList<String> list = new ArrayList<>();
        list.add("60");
        list.add("80");
        list.add("120");
        list.add("150");
        list.add("200");

        int capacity = boilerSpecsModel.getBoilerSize();
        String selectedItem = capacity + "";

        MaxHeatingAdapter adapter = new MaxHeatingAdapter(BoilerSpecsActivity.this,
                list, selectedItem, (name, position) -> {
            dialog.dismiss();

            // The value comes from the list position, not from the name argument, so it is always
            // one of the fixed entries and parseInt cannot fail.
            String itemText = list.get(position);

            // This local shadows the field. this.boilerSpecsModel still reads the field, which is
            // left untouched until getData replaces it after the edit.
            BoilerSpecsModel boilerSpecsModel = new BoilerSpecsModel();
            boilerSpecsModel.setBoilerSize(Integer.parseInt(itemText));
            boilerSpecsModel.setOrientation(this.boilerSpecsModel.getOrientation());
            boilerSpecsModel.setSolarPanels(this.boilerSpecsModel.getSolarPanels());
            boilerSpecsModel.setIsHeatPump(this.boilerSpecsModel.getIsHeatPump());
            boilerSpecsModel.setIsTurboHeater(this.boilerSpecsModel.getIsTurboHeater());

            updateBoilerSpecsData(boilerSpecsModel, false);
        });

        rv.setLayoutManager(new LinearLayoutManager(BoilerSpecsActivity.this));
        rv.setAdapter(adapter);
    }

    private void openBoilerTypesDialog() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_selection);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7f);
        dialog.show();

        TextView tv_title_dialog = dialog.findViewById(R.id.tv_title_dialog);
        tv_title_dialog.setText(R.string.choose_boiler_type);

        RecyclerView rv = dialog.findViewById(R.id.rv);

        ArrayList<String> list = new ArrayList<>();
        // The list shows localized labels, but the value sent is chosen by position in the lambda
        // below, so this order must match that mapping: 0 is vertical, 1 is horizontal.
        list.add(getString(R.string.vertical));
        list.add(getString(R.string.horizontal));

        String selectedItem = "";
        if (boilerSpecsModel != null
                && boilerSpecsModel.getOrientation() != null
                && !boilerSpecsModel.getOrientation().trim().isEmpty()) {
            // The stored name is turned into the same localized label the list shows. For example,
            // "horizontal" gives the text of R.string.horizontal, which equals list entry 1, so
            // the current choice can be matched by text.
            selectedItem = getResources().getString(getResources()
                    .getIdentifier(boilerSpecsModel.getOrientation(), "string", getPackageName()));
        }

        MaxHeatingAdapter adapter = new MaxHeatingAdapter(BoilerSpecsActivity.this,
                list, selectedItem, (name, position) -> {
            dialog.dismiss();

            String orientation = position == 1 ? "horizontal" : "vertical";

            BoilerSpecsModel boilerSpecsModel = new BoilerSpecsModel();
            boilerSpecsModel.setBoilerSize(this.boilerSpecsModel.getBoilerSize());
            boilerSpecsModel.setOrientation(orientation);
            boilerSpecsModel.setSolarPanels(this.boilerSpecsModel.getSolarPanels());
            boilerSpecsModel.setIsHeatPump(this.boilerSpecsModel.getIsHeatPump());
            boilerSpecsModel.setIsTurboHeater(this.boilerSpecsModel.getIsTurboHeater());

            updateBoilerSpecsData(boilerSpecsModel, false);
        });

        rv.setLayoutManager(new LinearLayoutManager(BoilerSpecsActivity.this));
        rv.setAdapter(adapter);
    }

    private void openSolarPanelsDialog() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_selection);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7f);
        dialog.show();

        TextView tv_title_dialog = dialog.findViewById(R.id.tv_title_dialog);
        tv_title_dialog.setText(R.string.choose_solar_panels_type);

        RecyclerView rv = dialog.findViewById(R.id.rv);

        ArrayList<String> list = new ArrayList<>();
        // This order fixes the mapping used in the lambda: 0 is privatePanels, 1 is sharedPanels,
        // 2 is noPanels.
        list.add(getString(R.string.privatePanels));
        list.add(getString(R.string.sharedPanels));
        list.add(getString(R.string.noPanels));

        String selectedItem = "";
        if (boilerSpecsModel != null
                && boilerSpecsModel.getSolarPanels() != null
                && !boilerSpecsModel.getSolarPanels().trim().isEmpty()) {
            selectedItem = getResources().getString(getResources()
                    .getIdentifier(boilerSpecsModel.getSolarPanels(), "string", getPackageName()));
        }

        MaxHeatingAdapter adapter = new MaxHeatingAdapter(BoilerSpecsActivity.this,
                list, selectedItem, (name, position) -> {
            dialog.dismiss();

            String solarPanels;
            // Position 2, and any other position, falls through to noPanels. That value also hides
            // the heat pump row on the next reload.
            if (position == 0) {
                solarPanels = "privatePanels";
            } else if (position == 1) {
                solarPanels = "sharedPanels";
            } else {
                solarPanels = "noPanels";
            }

            BoilerSpecsModel boilerSpecsModel = new BoilerSpecsModel();
            boilerSpecsModel.setBoilerSize(this.boilerSpecsModel.getBoilerSize());
            boilerSpecsModel.setOrientation(this.boilerSpecsModel.getOrientation());
            boilerSpecsModel.setSolarPanels(solarPanels);
            boilerSpecsModel.setIsHeatPump(this.boilerSpecsModel.getIsHeatPump());
            boilerSpecsModel.setIsTurboHeater(this.boilerSpecsModel.getIsTurboHeater());

            updateBoilerSpecsData(boilerSpecsModel, false);
        });

        rv.setLayoutManager(new LinearLayoutManager(BoilerSpecsActivity.this));
        rv.setAdapter(adapter);
    }

    private void openHeatPumpDialog() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_selection);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7f);
        dialog.show();

        TextView tv_title_dialog = dialog.findViewById(R.id.tv_title_dialog);
        tv_title_dialog.setText(R.string.heat_pump);

        RecyclerView rv = dialog.findViewById(R.id.rv);

        ArrayList<String> list = new ArrayList<>();
        // Yes is entry 0 and no is entry 1, matching the position test in the lambda. The stored
        // values "yes" and "no" are also the resource names used to display them.
        list.add(getString(R.string.yes));
        list.add(getString(R.string.no));

        String selectedItem = "";
        if (boilerSpecsModel != null
                && boilerSpecsModel.getIsHeatPump() != null
                && !boilerSpecsModel.getIsHeatPump().trim().isEmpty()) {
            selectedItem = getResources().getString(getResources()
                    .getIdentifier(boilerSpecsModel.getIsHeatPump(), "string", getPackageName()));
        }

        MaxHeatingAdapter adapter = new MaxHeatingAdapter(BoilerSpecsActivity.this,
                list, selectedItem, (name, position) -> {
            dialog.dismiss();

            // Position 1 gives "no"; any other position gives "yes".
            String heatPump = position == 1 ? "no" : "yes";

            BoilerSpecsModel boilerSpecsModel = new BoilerSpecsModel();
            boilerSpecsModel.setBoilerSize(this.boilerSpecsModel.getBoilerSize());
            boilerSpecsModel.setOrientation(this.boilerSpecsModel.getOrientation());
            boilerSpecsModel.setSolarPanels(this.boilerSpecsModel.getSolarPanels());
            boilerSpecsModel.setIsHeatPump(heatPump);
            boilerSpecsModel.setIsTurboHeater(this.boilerSpecsModel.getIsTurboHeater());

            updateBoilerSpecsData(boilerSpecsModel, false);
        });

        rv.setLayoutManager(new LinearLayoutManager(BoilerSpecsActivity.this));
        rv.setAdapter(adapter);
    }

    private void openTurboHeaterDialog() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_selection);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7f);
        dialog.show();

        TextView tv_title_dialog = dialog.findViewById(R.id.tv_title_dialog);
        tv_title_dialog.setText(R.string.turbo_heater);

        RecyclerView rv = dialog.findViewById(R.id.rv);

        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.yes));
        list.add(getString(R.string.no));

        String selectedItem = "";
        // The turbo value is read even when the row is hidden for a horizontal boiler, because
        // this dialog is opened only from that row.
        if (boilerSpecsModel != null
                && boilerSpecsModel.getIsTurboHeater() != null
                && !boilerSpecsModel.getIsTurboHeater().trim().isEmpty()) {
            selectedItem = getResources().getString(getResources()
                    .getIdentifier(boilerSpecsModel.getIsTurboHeater(), "string", getPackageName()));
        }

        MaxHeatingAdapter adapter = new MaxHeatingAdapter(BoilerSpecsActivity.this,
                list, selectedItem, (name, position) -> {
            dialog.dismiss();

            // Same mapping as the heat pump dialog: position 1 gives "no", anything else gives
            // "yes". The other four fields are copied unchanged from the loaded specs.
            String turboHeater = position == 1 ? "no" : "yes";

            BoilerSpecsModel boilerSpecsModel = new BoilerSpecsModel();
            boilerSpecsModel.setBoilerSize(this.boilerSpecsModel.getBoilerSize());
            boilerSpecsModel.setOrientation(this.boilerSpecsModel.getOrientation());
            boilerSpecsModel.setSolarPanels(this.boilerSpecsModel.getSolarPanels());
            boilerSpecsModel.setIsHeatPump(this.boilerSpecsModel.getIsHeatPump());
            boilerSpecsModel.setIsTurboHeater(turboHeater);

            updateBoilerSpecsData(boilerSpecsModel, false);
        });

        rv.setLayoutManager(new LinearLayoutManager(BoilerSpecsActivity.this));
        rv.setAdapter(adapter);
    }

    /**
     * Sends a full spec set for the device, with the access token and stored email, and then
     * either reloads or leaves the screen. isContinue is true only from the Continue button, so
     * every dialog edit takes the reload path.
     */
    private void updateBoilerSpecsData(BoilerSpecsModel model, boolean isContinue) {

        // Without network, the edit is dropped and the rows keep showing the last loaded values.
        if (!App.hasNetwork()) {
            initProblemDialog(activity);
            return;
        }

        // Progress stays up through the reload, because getData(false) does not show it again but
        // its callbacks hide it.
        showProgress();

        api.editBoilerSpecs(preferenceHelper.getDeviceName(), Utils.encryptedAccessToken(),
                preferenceHelper.getEmail(), model.getBoilerSize(), model.getOrientation(),
                model.getSolarPanels(), model.getIsHeatPump(), model.getIsTurboHeater())
                .enqueue(new Callback<BaseResponseModel>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {

                        // Any HTTP reply counts as done here; the body and status are not read.
                        // Continue navigates only when the screen came from home; otherwise the
                        // screen reloads to show the saved values.
                        if (isContinue && isFromHome) {
                            // NEW_TASK with CLEAR_TASK starts MainActivity as the root of a fresh
                            // task and removes this screen and anything under it from the back
                            // stack.
                            startActivity(new Intent(activity, MainActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        } else {
                            getData(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                        // On failure, nothing is reloaded, so the rows and boilerSpecsModel still
                        // show the values from before the pick.
                        hideProgress();
                        initProblemDialog(activity);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // When opened from home, back does nothing and the user must press Continue to leave.
        // Otherwise it simply finishes this screen.
        if (!isFromHome)
            finish();
    }
}
