/*
 * Inflates or wraps the overlay_incoming_message layout and resolves its seven required child
 * views into public final fields: an ImageButton, two Buttons, an ImageView and three TextViews.
 * Both inflate overloads end in bind, which either returns a binding holding every view or throws
 * on the first one absent, so callers never see a null field. getRoot returns the CardView root
 * that bind was given.
 */
package com.obmerel.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmerel.assistant.R;

public final class OverlayIncomingMessageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnDismiss;

  @NonNull
  public final Button btnReadAloud;

  @NonNull
  public final Button btnVoiceReply;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvMessageContent;

  @NonNull
  public final TextView tvSenderName;

  /**
   * Only bind calls this, and only once all seven views have been found.
   */
  private OverlayIncomingMessageBinding(@NonNull CardView rootView,
      @NonNull ImageButton btnDismiss, @NonNull Button btnReadAloud,
      @NonNull Button btnVoiceReply, @NonNull ImageView ivAppIcon, @NonNull TextView tvAppName,
      @NonNull TextView tvMessageContent, @NonNull TextView tvSenderName) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnReadAloud = btnReadAloud;
    this.btnVoiceReply = btnVoiceReply;
    this.ivAppIcon = ivAppIcon;
    this.tvAppName = tvAppName;
    this.tvMessageContent = tvMessageContent;
    this.tvSenderName = tvSenderName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayIncomingMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching; the root then carries no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayIncomingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater shape the root's layout params,
    // while the add itself happens in the next step; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.overlay_incoming_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayIncomingMessageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out skips the constructor and leaves id at the ID just looked up; if the first six
    // views exist but tvSenderName does not, the exception names tvSenderName.
    missingId: {
      id = R.id.btnDismiss;
      ImageButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnReadAloud;
      Button btnReadAloud = ViewBindings.findChildViewById(rootView, id);
      if (btnReadAloud == null) {
        break missingId;
      }

      id = R.id.btnVoiceReply;
      Button btnVoiceReply = ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceReply == null) {
        break missingId;
      }

      id = R.id.ivAppIcon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvMessageContent;
      TextView tvMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageContent == null) {
        break missingId;
      }

      id = R.id.tvSenderName;
      TextView tvSenderName = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderName == null) {
        break missingId;
      }

      // The cast assumes rootView is itself a CardView; any other view type fails here with
      // ClassCastException.
      return new OverlayIncomingMessageBinding((CardView) rootView, btnDismiss, btnReadAloud,
          btnVoiceReply, ivAppIcon, tvAppName, tvMessageContent, tvSenderName);
    }
    // The integer ID is converted to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
