/*
 * View binding for the splash screen. The inflate overloads inflate the layout and delegate to
 * bind, which finds the logo, ring, name and subtitle views by id in order and wraps them with the
 * ConstraintLayout root, or throws naming the first view it could not find.
 */
package com.obmerel.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmerel.assistant.R;

/**
 * Binds the splash layout: the logo, its orbital ring, the app name and the subtitle.
 */
public final class ActivitySplashBinding implements ViewBinding {
    /**
     * All four view fields are final and assigned only through the private constructor, which bind
     * calls only when every lookup returned a view.
     */
    public final ImageView ivLogo;
    public final ImageView ivOrbitalRing;
    private final ConstraintLayout rootView;
    public final TextView tvAppName;
    public final TextView tvSubtitle;

    private ActivitySplashBinding(ConstraintLayout rootView, ImageView ivLogo, ImageView ivOrbitalRing, TextView tvAppName, TextView tvSubtitle) {
        this.rootView = rootView;
        this.ivLogo = ivLogo;
        this.ivOrbitalRing = ivOrbitalRing;
        this.tvAppName = tvAppName;
        this.tvSubtitle = tvSubtitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent for addView. The short overload avoids this
     * by passing null and false.
     */
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; the parent only supplies layout params until addView below.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so the error names the missing one
        int id = R.id.ivLogo;
        // id is updated before each lookup, so when one fails id holds that view's identifier.
        // With ivLogo present but ivOrbitalRing absent, the chain stops at the second test and id
        // is R.id.ivOrbitalRing.
        ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
        if (ivLogo != null) {
            id = R.id.ivOrbitalRing;
            ImageView ivOrbitalRing = ViewBindings.findChildViewById(rootView, id);
            if (ivOrbitalRing != null) {
                id = R.id.tvAppName;
                TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
                if (tvAppName != null) {
                    id = R.id.tvSubtitle;
                    TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
                    if (tvSubtitle != null) {
                        // The root is cast to ConstraintLayout only after all four views are
                        // found. Any other root type throws ClassCastException here.
                        return new ActivitySplashBinding((ConstraintLayout) rootView, ivLogo, ivOrbitalRing, tvAppName, tvSubtitle);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the full resource name of
        // that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
