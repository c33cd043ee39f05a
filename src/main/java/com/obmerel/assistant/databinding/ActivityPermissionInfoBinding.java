/*
 * Wraps the permission info screen layout, exposing its finish button and progress container as
 * typed fields. Inflation goes through bind, which requires both views and throws naming the first
 * one missing. getRoot returns the layout's ConstraintLayout root.
 */
package com.obmerel.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmerel.assistant.R;

public final class ActivityPermissionInfoBinding implements ViewBinding {
    public final Button btnFinish;
    public final LinearLayout layoutProgress;
    /**
     * Only reachable through getRoot. No setter exists, so the root is fixed at construction.
     */
    private final ConstraintLayout rootView;

    private ActivityPermissionInfoBinding(ConstraintLayout rootView, Button btnFinish, LinearLayout layoutProgress) {
        this.rootView = rootView;
        this.btnFinish = btnFinish;
        this.layoutProgress = layoutProgress;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityPermissionInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPermissionInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so attachment happens at most once, in the addView call
        // guarded below.
        View root = inflater.inflate(R.layout.activity_permission_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPermissionInfoBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so the error names the missing one
        int id = R.id.btnFinish;
        Button btnFinish = ViewBindings.findChildViewById(rootView, id);
        if (btnFinish != null) {
            id = R.id.layoutProgress;
            LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
            if (layoutProgress != null) {
                // Reached only when both lookups return views. A root that is not a
                // ConstraintLayout fails this cast with ClassCastException.
                return new ActivityPermissionInfoBinding((ConstraintLayout) rootView, btnFinish, layoutProgress);
            }
        }
        // If btnFinish is missing, layoutProgress is skipped and the message names btnFinish's
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
