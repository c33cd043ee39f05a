/*
 * View binding for the smart-mode screen. Either inflate overload inflates the layout and passes
 * the root to bind, which resolves the four required views in a fixed order and returns an
 * immutable holder or throws. Nothing is cached, so each call inflates or searches the view tree
 * again.
 */
package com.obmerel.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.obmerel.assistant.R;

/**
 * Binds the smart-mode layout: back button, the smart-mode switch and the two state texts.
 */
public final class ActivitySmartModeBinding implements ViewBinding {
    /**
     * These fields are set only by the private constructor, after bind has found every view, so
     * none of them is null.
     */
    public final ImageButton btnBack;
    private final ConstraintLayout rootView;
    public final SwitchMaterial switchSmartMode;
    public final TextView tvCurrentState;
    public final TextView tvStateDescription;

    private ActivitySmartModeBinding(ConstraintLayout rootView, ImageButton btnBack, SwitchMaterial switchSmartMode, TextView tvCurrentState, TextView tvStateDescription) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.switchSmartMode = switchSmartMode;
        this.tvCurrentState = tvCurrentState;
        this.tvStateDescription = tvStateDescription;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivitySmartModeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent must be non-null when attachToParent is true, because addView is called on it.
     * The one-argument overload passes false.
     */
    @NonNull
    public static ActivitySmartModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; the parent only supplies layout params until addView below.
        View root = inflater.inflate(R.layout.activity_smart_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySmartModeBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so the error names the missing one
        int id = R.id.btnBack;
        // Each lookup runs only if the one before it succeeded, which leaves id set to the first
        // missing view. If btnBack, switchSmartMode and tvCurrentState are all found but
        // tvStateDescription is not, id ends as R.id.tvStateDescription.
        ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
        if (btnBack != null) {
            id = R.id.switchSmartMode;
            SwitchMaterial switchSmartMode = ViewBindings.findChildViewById(rootView, id);
            if (switchSmartMode != null) {
                id = R.id.tvCurrentState;
                TextView tvCurrentState = ViewBindings.findChildViewById(rootView, id);
                if (tvCurrentState != null) {
                    id = R.id.tvStateDescription;
                    TextView tvStateDescription = ViewBindings.findChildViewById(rootView, id);
                    if (tvStateDescription != null) {
                        // The root must be a ConstraintLayout, or this cast throws
                        // ClassCastException even though every view was found.
                        return new ActivitySmartModeBinding((ConstraintLayout) rootView, btnBack, switchSmartMode, tvCurrentState, tvStateDescription);
                    }
                }
            }
        }
        // The resource name of the first missing id goes into the message, and the failure is
        // raised as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
