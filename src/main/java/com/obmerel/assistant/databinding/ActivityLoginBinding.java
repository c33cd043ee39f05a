/*
 * Wraps the login screen layout, binding the start button, features card, header and title text to
 * typed fields. Either inflate overload inflates the layout and calls bind, which resolves the
 * four views in order and throws a NullPointerException naming the first absent id, so every field
 * of a returned binding is set.
 */
package com.obmerel.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.obmerel.assistant.R;

public final class ActivityLoginBinding implements ViewBinding {
    public final Button btnStart;
    public final MaterialCardView cardFeatures;
    public final LinearLayout layoutHeader;
    /**
     * The root passed to bind, cast to ConstraintLayout and handed back unchanged by getRoot.
     */
    private final ConstraintLayout rootView;
    public final TextView tvTitle;

    /**
     * Private so instances come only from bind, after every view has been checked for null.
     */
    private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnStart, @NonNull MaterialCardView cardFeatures, @NonNull LinearLayout layoutHeader, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnStart = btnStart;
        this.cardFeatures = cardFeatures;
        this.layoutHeader = layoutHeader;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to size the root's layout params. The inflater never attaches,
        // and addView below attaches once when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so the error names the missing one
        int id = R.id.btnStart;
        Button btnStart = ViewBindings.findChildViewById(rootView, id);
        if (btnStart != null) {
            id = R.id.cardFeatures;
            MaterialCardView cardFeatures = ViewBindings.findChildViewById(rootView, id);
            if (cardFeatures != null) {
                id = R.id.layoutHeader;
                LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
                if (layoutHeader != null) {
                    id = R.id.tvTitle;
                    TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                    if (tvTitle != null) {
                        return new ActivityLoginBinding((ConstraintLayout) rootView, btnStart, cardFeatures, layoutHeader, tvTitle);
                    }
                }
            }
        }
        // Example: with btnStart and cardFeatures found but no header, id is R.id.layoutHeader
        // here and tvTitle is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
