/*
 * Holds typed references to the twenty-three views of the activity_running_environment layout,
 * among them scroll and swipe containers, two recycler lists, a spinner, a banner and several text
 * and image views. The static factories inflate that layout or bind an existing view, always
 * through DataBindingUtil with the same layout resource, and cast the result back to this abstract
 * type. The generated subclass finds the views and passes them to the protected constructor, which
 * stores each in a final field.
 */
package com.calratro.iot.admin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.third.widget.convenientbanner.ConvenientBanner;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

public abstract class ActivityRunningEnvironmentBinding extends ViewDataBinding {
    /**
     * Each view field is assigned once in the constructor and never reassigned, so a binding keeps
     * pointing at the views of the hierarchy it was created for.
     */
    @NonNull
    public final ImageView ivFullHumm;
    @NonNull
    public final ImageView ivFullTemp;
    @NonNull
    public final ImageView ivNoData1;
    @NonNull
    public final ImageView ivNoData2;
    /**
     * The field ll is a NestedScrollView, not a LinearLayout, despite sharing its prefix with the
     * llXxx fields.
     */
    @NonNull
    public final NestedScrollView ll;
    @NonNull
    public final LinearLayout llCameras;
    @NonNull
    public final LinearLayout llRec;
    @NonNull
    public final LinearLayout llShiduData;
    @NonNull
    public final LinearLayout llWenduData;
    @NonNull
    public final LinearLayout llWenduDate;
    /**
     * recyclerView and vpLayoutRecycler share a type, so the subclass must pass each the view with
     * the matching id; swapping them would still compile.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Spinner spinnerRun;
    @NonNull
    public final ImprovedSwipeLayout swipeLayout;
    @NonNull
    public final TextView tvCameraName;
    @NonNull
    public final TextView tvEnvHumidity;
    @NonNull
    public final TextView tvEnvHumidityUnit;
    @NonNull
    public final TextView tvEnvTemp;
    @NonNull
    public final TextView tvEnvTempUnit;
    @NonNull
    public final TextView tvWenDuShu;
    @NonNull
    public final TextView tvWenDuTu;
    @NonNull
    public final TextView tvWenduDate;
    /**
     * The layout must use the ConvenientBanner class at this id for the subclass's cast to
     * succeed.
     */
    @NonNull
    public final ConvenientBanner vpCameraLayout;
    @NonNull
    public final RecyclerView vpLayoutRecycler;

    /**
     * Parameters run in alphabetical field order, and the subclass's argument list must follow
     * that same order.
     */
    protected ActivityRunningEnvironmentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            ImageView ivFullHumm, ImageView ivFullTemp, ImageView ivNoData1, ImageView ivNoData2,
            NestedScrollView ll, LinearLayout llCameras, LinearLayout llRec, LinearLayout llShiduData,
            LinearLayout llWenduData, LinearLayout llWenduDate, RecyclerView recyclerView, Spinner spinnerRun,
            ImprovedSwipeLayout swipeLayout, TextView tvCameraName, TextView tvEnvHumidity,
            TextView tvEnvHumidityUnit, TextView tvEnvTemp, TextView tvEnvTempUnit, TextView tvWenDuShu,
            TextView tvWenDuTu, TextView tvWenduDate, ConvenientBanner vpCameraLayout,
            RecyclerView vpLayoutRecycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivFullHumm = ivFullHumm;
        this.ivFullTemp = ivFullTemp;
        this.ivNoData1 = ivNoData1;
        this.ivNoData2 = ivNoData2;
        this.ll = ll;
        this.llCameras = llCameras;
        this.llRec = llRec;
        this.llShiduData = llShiduData;
        this.llWenduData = llWenduData;
        this.llWenduDate = llWenduDate;
        this.recyclerView = recyclerView;
        this.spinnerRun = spinnerRun;
        this.swipeLayout = swipeLayout;
        this.tvCameraName = tvCameraName;
        this.tvEnvHumidity = tvEnvHumidity;
        this.tvEnvHumidityUnit = tvEnvHumidityUnit;
        this.tvEnvTemp = tvEnvTemp;
        this.tvEnvTempUnit = tvEnvTempUnit;
        this.tvWenDuShu = tvWenDuShu;
        this.tvWenDuTu = tvWenDuTu;
        this.tvWenduDate = tvWenduDate;
        this.vpCameraLayout = vpCameraLayout;
        this.vpLayoutRecycler = vpLayoutRecycler;
    }

    @NonNull
    public static ActivityRunningEnvironmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates into root when attachToRoot is true; the cast throws ClassCastException if the
     * resource yields a different binding class.
     */
    @NonNull
    public static ActivityRunningEnvironmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (ActivityRunningEnvironmentBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater,
                R.layout.activity_running_environment, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityRunningEnvironmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent and false, so the returned root view is not attached anywhere and no
     * parent's layout params are applied.
     */
    @NonNull
    public static ActivityRunningEnvironmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent component) {
        return (ActivityRunningEnvironmentBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater,
                R.layout.activity_running_environment, null, false, component);
    }

    public static ActivityRunningEnvironmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns a binding for a view inflated from this layout elsewhere, e.g. by an activity's own
     * setContentView.
     */
    public static ActivityRunningEnvironmentBinding bind(@NonNull View view,
            @Nullable DataBindingComponent component) {
        return (ActivityRunningEnvironmentBinding)bind(component, view, R.layout.activity_running_environment);
    }
}
