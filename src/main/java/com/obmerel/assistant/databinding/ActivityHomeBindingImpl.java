/*
 * Implements the home screen data binding. The static table maps each view id to a slot in a
 * 23-entry array that mapBindings fills from the inflated tree, and the constructor hands those
 * slots to the superclass as typed views. The binding declares no variables or observed fields, so
 * the dirty-flag cycle of invalidateAll, hasPendingBindings and executeBindings only sets and
 * clears a flag without touching any view.
 */
package com.obmerel.assistant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.obmerel.assistant.R;

public class ActivityHomeBindingImpl extends ActivityHomeBinding {

    private final ConstraintLayout mboundView0;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is left out of this table because it holds the root ConstraintLayout. The other ids
     * take slots 1 through 22, matching the array size of 23 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so a binding is pending from construction. invalidateAll then
     * narrows it to the single bit 1.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.layoutHeader, 1);
        sViewsWithIds.put(R.id.cardMasterSwitch, 2);
        sViewsWithIds.put(R.id.layoutPowerIcon, 3);
        sViewsWithIds.put(R.id.ivPowerIcon, 4);
        sViewsWithIds.put(R.id.tvMasterStatus, 5);
        sViewsWithIds.put(R.id.tvMasterDescription, 6);
        sViewsWithIds.put(R.id.switchAssistant, 7);
        sViewsWithIds.put(R.id.layoutMic, 8);
        sViewsWithIds.put(R.id.btnMic, 9);
        sViewsWithIds.put(R.id.tvMicHint, 10);
        sViewsWithIds.put(R.id.gridActions, 11);
        sViewsWithIds.put(R.id.cardAppControl, 12);
        sViewsWithIds.put(R.id.cardSmartMode, 13);
        sViewsWithIds.put(R.id.cardPermissions, 14);
        sViewsWithIds.put(R.id.cardSettings, 15);
        sViewsWithIds.put(R.id.cardWakeWord, 16);
        sViewsWithIds.put(R.id.tvWakeWordStatus, 17);
        sViewsWithIds.put(R.id.btnWakeWordSettings, 18);
        sViewsWithIds.put(R.id.switchWakeWord, 19);
        sViewsWithIds.put(R.id.tvStatus, 20);
        sViewsWithIds.put(R.id.tvStatusDescription, 21);
        sViewsWithIds.put(R.id.tvResult, 22);
    }

    public ActivityHomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private ActivityHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange never has
        // anything to report. Each cast must match the slot its id was given above; for example,
        // slot 9 is btnMic as an ImageButton.
        super(bindingComponent, root, 0, (ImageButton) bindings[9], (ImageButton) bindings[18], (MaterialCardView) bindings[12], (MaterialCardView) bindings[2], (MaterialCardView) bindings[14], (MaterialCardView) bindings[15], (MaterialCardView) bindings[13], (MaterialCardView) bindings[16], (GridLayout) bindings[11], (ImageView) bindings[4], (LinearLayout) bindings[1], (FrameLayout) bindings[8], (FrameLayout) bindings[3], (SwitchMaterial) bindings[7], (SwitchMaterial) bindings[19], (TextView) bindings[6], (TextView) bindings[5], (TextView) bindings[10], (TextView) bindings[22], (TextView) bindings[20], (TextView) bindings[21], (TextView) bindings[17]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so the library can look it up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
