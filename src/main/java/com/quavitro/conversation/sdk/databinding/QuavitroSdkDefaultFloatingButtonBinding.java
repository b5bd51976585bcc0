/*
 * Binds the default floating button layout: a ConstraintLayout root holding a background view, a
 * badge view and an AppCompatImageView icon. The two-argument inflate always appends the new view
 * to the parent before its lookups, and the three-argument overload calls it, then removes the
 * root again when attachToParent is false. getRoot returns the ConstraintLayout stored at
 * construction.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavitro.conversation.sdk.R;

public final class QuavitroSdkDefaultFloatingButtonBinding implements ViewBinding {
    /**
     * Background and badge are plain Views found without a cast, so any view class with these IDs
     * fits.
     */
    @NonNull
    public final View background;
    @NonNull
    public final View quavitroSdkConversationButtonBadge;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    private final ConstraintLayout rootView;

    private QuavitroSdkDefaultFloatingButtonBinding(@NonNull ConstraintLayout rootView, @NonNull View background, @NonNull View badge, @NonNull AppCompatImageView icon) {
        this.rootView = rootView;
        this.background = background;
        this.quavitroSdkConversationButtonBadge = badge;
        this.icon = icon;
    }

    @NonNull
    public static QuavitroSdkDefaultFloatingButtonBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Inflates with the parent's layout params but unattached, then adds the view
        // unconditionally on the next line.
        View view = layoutInflater.inflate(R.layout.quavitro_sdk_default_floating_button, viewGroup, false);
        viewGroup.addView(view);
        // i follows the lookup; if the badge is missing, the background is found, i then holds the
        // badge ID, and the message ends with its resource name.
        int i = R.id.quavitro_sdk_conversation_button_background;
        View background = ViewBindings.findChildViewById(view, i);
        if (background != null) {
            i = R.id.quavitro_sdk_conversation_button_badge;
            View badge = ViewBindings.findChildViewById(view, i);
            if (badge != null) {
                i = R.id.quavitro_sdk_conversation_button_icon;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                if (appCompatImageView != null) {
                    // The root is cast to ConstraintLayout only after all three lookups succeed.
                    return new QuavitroSdkDefaultFloatingButtonBinding((ConstraintLayout) view, background, badge, appCompatImageView);
                }
            }
        }
        // When this throws, the view stays added to viewGroup, and the three-argument overload
        // throws before its removeView.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

  /** The view is left attached to parent only when attachToParent is set. */
  @NonNull
  public static QuavitroSdkDefaultFloatingButtonBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    QuavitroSdkDefaultFloatingButtonBinding binding = inflate(inflater, parent);
    if (!attachToParent) {
      // Removes getRoot, the same view the two-argument inflate added, leaving the parent as
      // before.
      parent.removeView(binding.getRoot());
    }
    return binding;
  }
}
