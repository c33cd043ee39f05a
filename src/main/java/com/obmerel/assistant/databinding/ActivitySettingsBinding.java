/*
 * View binding for the settings screen. inflate builds the layout and hands its root to bind,
 * which looks up each required view by id and either returns a holder of all of them or throws.
 * Both inflate overloads end in bind, so a layout that lacks any of the five ids fails the same
 * way from either entry point.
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

import com.google.android.material.card.MaterialCardView;
import com.obmerel.assistant.R;

/**
 * Binds the settings layout: back button, the About, Privacy and Reset cards, and the version text.
 */
public final class ActivitySettingsBinding implements ViewBinding {
    /**
     * Only the private constructor fills these fields, and only bind calls it once every lookup
     * has succeeded, so none of them is null.
     */
    public final ImageButton btnBack;
    public final MaterialCardView cardAbout;
    public final MaterialCardView cardPrivacy;
    public final MaterialCardView cardReset;
    private final ConstraintLayout rootView;
    public final TextView tvAppVersion;

    private ActivitySettingsBinding(ConstraintLayout rootView, ImageButton btnBack, MaterialCardView cardAbout, MaterialCardView cardPrivacy, MaterialCardView cardReset, TextView tvAppVersion) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.cardAbout = cardAbout;
        this.cardPrivacy = cardPrivacy;
        this.cardReset = cardReset;
        this.tvAppVersion = tvAppVersion;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, since addView is called on it. The one-argument
     * overload passes false and never reaches that call.
     */
    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; the parent only supplies layout params until addView below.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so the error names the missing one
        int id = R.id.btnBack;
        // The lookups nest in a fixed order, so the first missing view ends the chain and id still
        // holds its identifier when control falls through to the throw. For example, if btnBack
        // and cardAbout are found but cardPrivacy is not, id is R.id.cardPrivacy and the message
        // names that resource.
        ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
        if (btnBack != null) {
            id = R.id.cardAbout;
            MaterialCardView cardAbout = ViewBindings.findChildViewById(rootView, id);
            if (cardAbout != null) {
                id = R.id.cardPrivacy;
                MaterialCardView cardPrivacy = ViewBindings.findChildViewById(rootView, id);
                if (cardPrivacy != null) {
                    id = R.id.cardReset;
                    MaterialCardView cardReset = ViewBindings.findChildViewById(rootView, id);
                    if (cardReset != null) {
                        id = R.id.tvAppVersion;
                        TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
                        if (tvAppVersion != null) {
                            // The cast requires the layout's root to be a ConstraintLayout. Any
                            // other root type throws ClassCastException here, after all five
                            // lookups have passed.
                            return new ActivitySettingsBinding((ConstraintLayout) rootView, btnBack, cardAbout, cardPrivacy, cardReset, tvAppVersion);
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name, which is thrown as a
        // NullPointerException rather than returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
