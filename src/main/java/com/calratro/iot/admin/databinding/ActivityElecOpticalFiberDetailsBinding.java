/*
 * Holds typed references to the views of the activity_elec_optical_fiber_details layout and offers
 * factories that either inflate that layout or attach to a view already inflated from it. Every
 * factory funnels into DataBindingUtil with the same layout resource and casts the result back to
 * this type; overloads without a component supply the default one. The abstract class fixes the
 * fields, while the concrete subclass finds the views and fills them in through the protected
 * constructor.
 */
package com.calratro.iot.admin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratro.iot.admin.R;
import com.calratro.iot.admin.widget.ImprovedSwipeLayout;

public abstract class ActivityElecOpticalFiberDetailsBinding extends ViewDataBinding {
    /**
     * Each view field is final and set once in the constructor; callers reach the views through
     * these fields instead of looking them up by id.
     */
    @NonNull
    public final ImageView ivDeviceState;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImprovedSwipeLayout swipeLayout;
    @NonNull
    public final TextView tvDeviceName;
    @NonNull
    public final TextView tvDeviceState;
    @NonNull
    public final ImageView viewDataNull;

    /**
     * Called by the subclass with the views it found; _localFieldCount is passed straight to
     * ViewDataBinding.
     */
    protected ActivityElecOpticalFiberDetailsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            ImageView ivDeviceState, RecyclerView recyclerView, ImprovedSwipeLayout swipeLayout,
            TextView tvDeviceName, TextView tvDeviceState, ImageView viewDataNull) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivDeviceState = ivDeviceState;
        this.recyclerView = recyclerView;
        this.swipeLayout = swipeLayout;
        this.tvDeviceName = tvDeviceName;
        this.tvDeviceState = tvDeviceState;
        this.viewDataNull = viewDataNull;
    }

    @NonNull
    public static ActivityElecOpticalFiberDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated view is added to root; the cast holds only if the
     * resource inflates to this binding class.
     */
    @NonNull
    public static ActivityElecOpticalFiberDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (ActivityElecOpticalFiberDetailsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater,
                R.layout.activity_elec_optical_fiber_details, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityElecOpticalFiberDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the binding's root
     * view to a hierarchy itself.
     */
    @NonNull
    public static ActivityElecOpticalFiberDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent component) {
        return (ActivityElecOpticalFiberDetailsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater,
                R.layout.activity_elec_optical_fiber_details, null, false, component);
    }

    public static ActivityElecOpticalFiberDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds to a view that was already inflated from this layout rather than inflating a new one.
     */
    public static ActivityElecOpticalFiberDetailsBinding bind(@NonNull View view,
            @Nullable DataBindingComponent component) {
        return (ActivityElecOpticalFiberDetailsBinding)bind(component, view, R.layout.activity_elec_optical_fiber_details);
    }
}
