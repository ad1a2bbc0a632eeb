/*
 * Maps two data-binding layouts to their binding classes, going both ways between a layout id and
 * the tag string that marks a bound root view. getDataBinder checks the root view's tag against
 * the expected tag before it builds a binding. getLayoutId turns a tag back into a layout id.
 */
package com.calratro.iot.admin;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.calratro.iot.admin.databinding.ActivityElecOpticalFiberDetailsBindingImpl;
import com.calratro.iot.admin.databinding.ActivityRunningEnvironmentBindingImpl;

/** Maps this app's data-binding layouts to their binding classes, as the generated mapper does. */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String ELEC_OPTICAL_FIBER_DETAILS_TAG = "layout/activity_elec_optical_fiber_details_0";
    private static final String RUNNING_ENVIRONMENT_TAG = "layout/activity_running_environment_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The layout id chooses the branch. The tag is then checked so that a view inflated from a
        // different or untagged layout fails loudly and is never bound.
        Object tag = view.getTag();
        if (layoutId == R.layout.activity_elec_optical_fiber_details) {
            // equals is called on the constant, so a null tag counts as a mismatch and throws
            // instead of causing a NullPointerException.
            if (!ELEC_OPTICAL_FIBER_DETAILS_TAG.equals(tag)) {
                throw new IllegalArgumentException("The tag for activity_elec_optical_fiber_details is invalid. Received: " + tag);
            }
            return new ActivityElecOpticalFiberDetailsBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_running_environment) {
            if (!RUNNING_ENVIRONMENT_TAG.equals(tag)) {
                throw new IllegalArgumentException("The tag for activity_running_environment is invalid. Received: " + tag);
            }
            return new ActivityRunningEnvironmentBindingImpl(component, view);
        }
        // Any layout id not listed here gets null, which tells the caller this mapper has no
        // binding for it.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Binding to several root views is not supported here, so every call returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (ELEC_OPTICAL_FIBER_DETAILS_TAG.equals(tag)) {
            return R.layout.activity_elec_optical_fiber_details;
        }
        if (RUNNING_ENVIRONMENT_TAG.equals(tag)) {
            return R.layout.activity_running_environment;
        }
        // An unknown or null tag maps to 0, which is never a valid resource id.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only binding id 0 has a name, "_all". Every other id maps to null.
        return localId == 0 ? "_all" : null;
    }
}
