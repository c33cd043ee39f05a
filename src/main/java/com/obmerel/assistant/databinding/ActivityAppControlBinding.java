/*
 * Wraps the app control screen layout, binding the back button, search field, all-apps list
 * container and header to typed fields. Inflation routes through bind, which looks the four views
 * up in a fixed order and throws on the first one absent, so a returned binding never holds a null
 * view.
 */
package com.obmerel.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmerel.assistant.R;

public final class ActivityAppControlBinding implements ViewBinding {
    public final ImageButton btnBack;
    public final EditText etSearch;
    public final LinearLayout layoutAllApps;
    public final LinearLayout layoutHeader;
    /**
     * The inflated root, returned by getRoot typed as ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    private ActivityAppControlBinding(ConstraintLayout rootView, ImageButton btnBack, EditText etSearch, LinearLayout layoutAllApps, LinearLayout layoutHeader) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.etSearch = etSearch;
        this.layoutAllApps = layoutAllApps;
        this.layoutHeader = layoutHeader;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityAppControlBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAppControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so the parent only supplies layout params.
        // Attaching happens in the addView step below.
        View root = inflater.inflate(R.layout.activity_app_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAppControlBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so the error names the missing one
        int id = R.id.btnBack;
        ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
        if (btnBack != null) {
            id = R.id.etSearch;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch != null) {
                id = R.id.layoutAllApps;
                LinearLayout layoutAllApps = ViewBindings.findChildViewById(rootView, id);
                if (layoutAllApps != null) {
                    id = R.id.layoutHeader;
                    LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
                    if (layoutHeader != null) {
                        return new ActivityAppControlBinding((ConstraintLayout) rootView, btnBack, etSearch, layoutAllApps, layoutHeader);
                    }
                }
            }
        }
        // Example: if etSearch is absent, id still holds R.id.etSearch, layoutAllApps and
        // layoutHeader are never looked up, and the message names the etSearch resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
