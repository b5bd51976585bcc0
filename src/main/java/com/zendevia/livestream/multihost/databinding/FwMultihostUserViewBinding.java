/*
 * Binds the views of the fw_multihost__user_view layout to typed fields so callers reach them
 * without repeated lookups. inflate builds the view tree from the layout and passes its root to
 * bind, which looks up each required child by id. bind either returns a binding holding every
 * child or throws, naming the first id it could not find. Because the constructor is private, a
 * binding comes only from inflate or bind, and its fields are set once and never change.
 */
package com.zendevia.livestream.multihost.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.livestream.multihost.R;

public final class FwMultihostUserViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView debugUserId;

  @NonNull
  public final Guideline fwMultihostBottomGuideline;

  @NonNull
  public final Guideline fwMultihostEndGuideline;

  @NonNull
  public final Guideline fwMultihostStartGuideline;

  @NonNull
  public final Guideline fwMultihostTopGuideline;

  @NonNull
  public final CardView userCard;

  @NonNull
  public final AppCompatTextView userInitial;

  @NonNull
  public final AppCompatTextView userUsername;

  @NonNull
  public final FrameLayout userVideo;

  private FwMultihostUserViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView debugUserId, @NonNull Guideline fwMultihostBottomGuideline,
      @NonNull Guideline fwMultihostEndGuideline, @NonNull Guideline fwMultihostStartGuideline,
      @NonNull Guideline fwMultihostTopGuideline, @NonNull CardView userCard,
      @NonNull AppCompatTextView userInitial, @NonNull AppCompatTextView userUsername,
      @NonNull FrameLayout userVideo) {
    this.rootView = rootView;
    this.debugUserId = debugUserId;
    this.fwMultihostBottomGuideline = fwMultihostBottomGuideline;
    this.fwMultihostEndGuideline = fwMultihostEndGuideline;
    this.fwMultihostStartGuideline = fwMultihostStartGuideline;
    this.fwMultihostTopGuideline = fwMultihostTopGuideline;
    this.userCard = userCard;
    this.userInitial = userInitial;
    this.userUsername = userUsername;
    this.userVideo = userVideo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwMultihostUserViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the layout's root are not resolved against a
    // container, and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwMultihostUserViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root itself, not the parent; attaching
    // is done separately below so that bind always receives the root.
    View root = inflater.inflate(R.layout.fw_multihost__user_view, parent, false);
    // If attachToParent is true, parent must be non-null, or the call to addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwMultihostUserViewBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it still holds the id of the view that
    // was missing. The error message below reports that id.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below. Only a pass through
    // all nine checks reaches the return.
    missingId: {
      id = R.id.debug_user_id;
      TextView debugUserId = ViewBindings.findChildViewById(rootView, id);
      if (debugUserId == null) {
        break missingId;
      }

      id = R.id.fw_multihost__bottomGuideline;
      Guideline fwMultihostBottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (fwMultihostBottomGuideline == null) {
        break missingId;
      }

      id = R.id.fw_multihost__endGuideline;
      Guideline fwMultihostEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (fwMultihostEndGuideline == null) {
        break missingId;
      }

      id = R.id.fw_multihost__startGuideline;
      Guideline fwMultihostStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (fwMultihostStartGuideline == null) {
        break missingId;
      }

      id = R.id.fw_multihost__topGuideline;
      Guideline fwMultihostTopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (fwMultihostTopGuideline == null) {
        break missingId;
      }

      id = R.id.user_card;
      CardView userCard = ViewBindings.findChildViewById(rootView, id);
      if (userCard == null) {
        break missingId;
      }

      id = R.id.user_initial;
      AppCompatTextView userInitial = ViewBindings.findChildViewById(rootView, id);
      if (userInitial == null) {
        break missingId;
      }

      id = R.id.user_username;
      AppCompatTextView userUsername = ViewBindings.findChildViewById(rootView, id);
      if (userUsername == null) {
        break missingId;
      }

      id = R.id.user_video;
      FrameLayout userVideo = ViewBindings.findChildViewById(rootView, id);
      if (userVideo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout. A root of another type throws a
      // ClassCastException here.
      return new FwMultihostUserViewBinding((FrameLayout) rootView, debugUserId,
          fwMultihostBottomGuideline, fwMultihostEndGuideline, fwMultihostStartGuideline,
          fwMultihostTopGuideline, userCard, userInitial, userUsername, userVideo);
    }
    // getResourceName turns the numeric id into its resource name. For example, a missing
    // user_card is reported by its package-qualified name rather than as a bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
