/*
 * Concrete binding for the running environment layout: it locates the root LinearLayout and 23
 * id-bearing views in one pass over the hierarchy and passes the 23 to the parent constructor as
 * typed fields. No variables or expressions exist, so the dirty-flag logic keeps a single bit, and
 * executeBindings only clears it without touching any view.
 */
package com.calratro.iot.admin.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.calratro.iot.admin.R;

public class ActivityRunningEnvironmentBindingImpl extends ActivityRunningEnvironmentBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids get slots 1 through 23 in the order listed here; slot 0 holds the root, so the
        // bindings array needs 24 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipeLayout, 1);
        sViewsWithIds.put(R.id.ll, 2);
        sViewsWithIds.put(R.id.vp_layout_recycler, 3);
        sViewsWithIds.put(R.id.ll_cameras, 4);
        sViewsWithIds.put(R.id.tvCameraName, 5);
        sViewsWithIds.put(R.id.vp_camera_layout, 6);
        sViewsWithIds.put(R.id.spinner_run, 7);
        sViewsWithIds.put(R.id.tv_env_temp, 8);
        sViewsWithIds.put(R.id.tv_env_temp_unit, 9);
        sViewsWithIds.put(R.id.tv_env_humidity, 10);
        sViewsWithIds.put(R.id.tv_env_humidity_unit, 11);
        sViewsWithIds.put(R.id.tvWenDuTu, 12);
        sViewsWithIds.put(R.id.tvWenDuShu, 13);
        sViewsWithIds.put(R.id.llWenduDate, 14);
        sViewsWithIds.put(R.id.tvWenduDate, 15);
        sViewsWithIds.put(R.id.ivNoData1, 16);
        sViewsWithIds.put(R.id.iv_full_temp, 17);
        sViewsWithIds.put(R.id.ll_wenduData, 18);
        sViewsWithIds.put(R.id.iv_full_humm, 19);
        sViewsWithIds.put(R.id.ivNoData2, 20);
        sViewsWithIds.put(R.id.ll_shiduData, 21);
        sViewsWithIds.put(R.id.ll_rec, 22);
        sViewsWithIds.put(R.id.recyclerView, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityRunningEnvironmentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the highest slot, 23, plus one for the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityRunningEnvironmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, so slots appear out of sequence:
        // R.id.iv_full_humm sits at slot 19, so ivFullHumm gets bindings[19], while the field ll
        // takes bindings[2].
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[20]
            , (android.support.v4.widget.NestedScrollView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[14]
            , (android.support.v7.widget.RecyclerView) bindings[23]
            , (android.widget.Spinner) bindings[7]
            , (com.calratro.iot.admin.widget.ImprovedSwipeLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (com.android.third.widget.convenientbanner.ConvenientBanner) bindings[6]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the single dirty bit and schedules a rebind; that pass only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is accepted and reported as set, though nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, as the local field count passed up is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and reset happen under the lock used by invalidateAll, so a concurrent
            // invalidation is either seen here or kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
