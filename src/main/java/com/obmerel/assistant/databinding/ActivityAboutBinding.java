/*
 * Wraps the about screen layout, inflating it and looking up the back button, header and version
 * text once so callers get typed references instead of repeated findViewById calls. Both inflate
 * overloads funnel into bind, which checks that each required child exists and fails fast
 * otherwise. getRoot returns the ConstraintLayout that was passed to bind.
 */
package com.obmerel.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmerel.assistant.R;

public final class ActivityAboutBinding implements ViewBinding {
    public final ImageButton btnBack;
    public final LinearLayout layoutHeader;
    /**
     * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final TextView tvVersion;

    private ActivityAboutBinding(ConstraintLayout rootView, ImageButton btnBack, LinearLayout layoutHeader, TextView tvVersion) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.layoutHeader = layoutHeader;
        this.tvVersion = tvVersion;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attachToParent false lets the parent supply layout params
        // without attaching. The view is added explicitly below only when asked.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so the error names the missing one
        int id = R.id.btnBack;
        ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
        if (btnBack != null) {
            id = R.id.layoutHeader;
            LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader != null) {
                id = R.id.tvVersion;
                TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
                if (tvVersion != null) {
                    // Reached only when all three lookups succeed. The cast throws
                    // ClassCastException if the root is not a ConstraintLayout.
                    return new ActivityAboutBinding((ConstraintLayout) rootView, btnBack, layoutHeader, tvVersion);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
