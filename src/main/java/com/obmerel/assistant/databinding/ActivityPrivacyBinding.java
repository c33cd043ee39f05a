package com.obmerel.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmerel.assistant.R;

/**
 * Binds the privacy layout. Only the back button is looked up; the text needs no binding.
 */
public final class ActivityPrivacyBinding implements ViewBinding {
    public final ImageButton btnBack;
    private final ConstraintLayout rootView;

    private ActivityPrivacyBinding(ConstraintLayout rootView, ImageButton btnBack) {
        this.rootView = rootView;
        this.btnBack = btnBack;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; the parent only supplies layout params until addView below.
        View root = inflater.inflate(R.layout.activity_privacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPrivacyBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so the error names the missing one
        int id = R.id.btnBack;
        ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
        if (btnBack != null) {
            return new ActivityPrivacyBinding((ConstraintLayout) rootView, btnBack);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
