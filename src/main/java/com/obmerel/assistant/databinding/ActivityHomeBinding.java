/*
 * Abstract data-binding base for the home screen: it hands the component, root and local-field
 * count to ViewDataBinding and keeps a public final reference to each named view of the layout.
 * inflate builds the concrete ActivityHomeBindingImpl from the inflated root, and that subclass
 * passes the views into the protected constructor. Callers read the fields directly and cannot
 * create this class themselves.
 */
package com.obmerel.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.obmerel.assistant.R;

/**
 * Data binding for the home layout. ActivityHomeBindingImpl finds the views and passes them to the
 * constructor below.
 */
public abstract class ActivityHomeBinding extends ViewDataBinding {
    /**
     * Each field is final and set once in the constructor, so a binding always refers to the views
     * it was built with. No null check is made, so whatever the subclass passes is stored as
     * given.
     */
    public final ImageButton btnMic;
    public final ImageButton btnWakeWordSettings;
    public final MaterialCardView cardAppControl;
    public final MaterialCardView cardMasterSwitch;
    public final MaterialCardView cardPermissions;
    public final MaterialCardView cardSettings;
    public final MaterialCardView cardSmartMode;
    public final MaterialCardView cardWakeWord;
    public final GridLayout gridActions;
    public final ImageView ivPowerIcon;
    public final LinearLayout layoutHeader;
    public final FrameLayout layoutMic;
    public final FrameLayout layoutPowerIcon;
    public final SwitchMaterial switchAssistant;
    public final SwitchMaterial switchWakeWord;
    public final TextView tvMasterDescription;
    public final TextView tvMasterStatus;
    public final TextView tvMicHint;
    public final TextView tvResult;
    public final TextView tvStatus;
    public final TextView tvStatusDescription;
    public final TextView tvWakeWordStatus;

    // The parameter order must match ActivityHomeBindingImpl's super(...) call.
    protected ActivityHomeBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageButton btnMic, ImageButton btnWakeWordSettings, MaterialCardView cardAppControl, MaterialCardView cardMasterSwitch, MaterialCardView cardPermissions, MaterialCardView cardSettings, MaterialCardView cardSmartMode, MaterialCardView cardWakeWord, GridLayout gridActions, ImageView ivPowerIcon, LinearLayout layoutHeader, FrameLayout layoutMic, FrameLayout layoutPowerIcon, SwitchMaterial switchAssistant, SwitchMaterial switchWakeWord, TextView tvMasterDescription, TextView tvMasterStatus, TextView tvMicHint, TextView tvResult, TextView tvStatus, TextView tvStatusDescription, TextView tvWakeWordStatus) {
        // ViewDataBinding is set up with the root and local-field count before any view field is
        // assigned.
        super(bindingComponent, root, localFieldCount);
        this.btnMic = btnMic;
        this.btnWakeWordSettings = btnWakeWordSettings;
        this.cardAppControl = cardAppControl;
        this.cardMasterSwitch = cardMasterSwitch;
        this.cardPermissions = cardPermissions;
        this.cardSettings = cardSettings;
        this.cardSmartMode = cardSmartMode;
        this.cardWakeWord = cardWakeWord;
        this.gridActions = gridActions;
        this.ivPowerIcon = ivPowerIcon;
        this.layoutHeader = layoutHeader;
        this.layoutMic = layoutMic;
        this.layoutPowerIcon = layoutPowerIcon;
        this.switchAssistant = switchAssistant;
        this.switchWakeWord = switchWakeWord;
        this.tvMasterDescription = tvMasterDescription;
        this.tvMasterStatus = tvMasterStatus;
        this.tvMicHint = tvMicHint;
        this.tvResult = tvResult;
        this.tvStatus = tvStatus;
        this.tvStatusDescription = tvStatusDescription;
        this.tvWakeWordStatus = tvWakeWordStatus;
    }

    /**
     * There is only this one-argument form, with no parent, attach flag or bind-by-root entry. The
     * root is inflated with a null parent, so no container's layout params are applied to it and
     * it is not attached anywhere.
     */
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout's root carries the tag "layout/activity_home_0", which mapBindings needs to
        // fill slot 0. No component is passed, since the layout uses no binding adapters.
        View root = inflater.inflate(R.layout.activity_home, null, false);
        // A null component is passed on to ViewDataBinding. The static return type is the abstract
        // class, so callers see only the fields above and not the subclass.
        return new ActivityHomeBindingImpl(null, root);
    }
}
