/*
 * Inflates or wraps the overlay_incoming_call layout and resolves its six required child views
 * into public final fields, so callers reach them without repeated ID lookups. Both inflate
 * overloads end in bind, which either builds the binding from every view or throws, so an instance
 * never holds a null view. getRoot hands back the CardView that bind received.
 */
package com.obmerel.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmerel.assistant.R;

public final class OverlayIncomingCallBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout btnAnswer;

  @NonNull
  public final LinearLayout btnReject;

  @NonNull
  public final LinearLayout btnReply;

  @NonNull
  public final ImageView ivCallerIcon;

  @NonNull
  public final TextView tvCallerName;

  @NonNull
  public final TextView tvPhoneNumber;

  /**
   * Private, so bind is the only path that creates an instance, and it does so only after every
   * view has been found.
   */
  private OverlayIncomingCallBinding(@NonNull CardView rootView, @NonNull LinearLayout btnAnswer,
      @NonNull LinearLayout btnReject, @NonNull LinearLayout btnReply,
      @NonNull ImageView ivCallerIcon, @NonNull TextView tvCallerName,
      @NonNull TextView tvPhoneNumber) {
    this.rootView = rootView;
    this.btnAnswer = btnAnswer;
    this.btnReject = btnReject;
    this.btnReply = btnReply;
    this.ivCallerIcon = ivCallerIcon;
    this.tvCallerName = tvCallerName;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayIncomingCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayIncomingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here, while attaching is always left to the addView below; parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.overlay_incoming_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayIncomingCallBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves the block with id still holding the ID just tried; for example, if btnAnswer
    // and btnReject are found but btnReply is not, the message names btnReply.
    missingId: {
      id = R.id.btnAnswer;
      LinearLayout btnAnswer = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswer == null) {
        break missingId;
      }

      id = R.id.btnReject;
      LinearLayout btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.btnReply;
      LinearLayout btnReply = ViewBindings.findChildViewById(rootView, id);
      if (btnReply == null) {
        break missingId;
      }

      id = R.id.ivCallerIcon;
      ImageView ivCallerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCallerIcon == null) {
        break missingId;
      }

      id = R.id.tvCallerName;
      TextView tvCallerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCallerName == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumber;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast requires rootView itself to be a
      // CardView.
      return new OverlayIncomingCallBinding((CardView) rootView, btnAnswer, btnReject, btnReply,
          ivCallerIcon, tvCallerName, tvPhoneNumber);
    }
    // getResourceName turns the integer ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
