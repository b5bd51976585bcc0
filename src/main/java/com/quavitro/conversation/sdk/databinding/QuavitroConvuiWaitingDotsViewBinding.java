/*
 * Binds the three-dot waiting indicator layout, whose root is a LinearLayout holding three
 * ImageViews found by ID. The two-argument inflate always appends the inflated view to the given
 * parent before looking up the dots; the three-argument overload builds on it and detaches the
 * root again when attachToParent is false. Because of that order, the view is briefly a child of
 * the parent even when the caller asks for no attachment.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavitro.conversation.sdk.R;

public final class QuavitroConvuiWaitingDotsViewBinding implements ViewBinding {
    /**
     * The dot fields map to the IDs ending in 1, 2 and 3; they are declared out of order, but the
     * constructor takes them as 1, 2, 3.
     */
    @NonNull
    public final ImageView quavitroConvuiWaitingDot1;
    @NonNull
    public final ImageView quavitroConvuiWaitingDot3;
    /**
     * Same instance as rootView, since inflate passes the one cast root for both.
     */
    @NonNull
    public final LinearLayout rootLayout;
    private final LinearLayout rootView;
    @NonNull
    public final ImageView quavitroConvuiWaitingDot2;

    private QuavitroConvuiWaitingDotsViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView firstDot, @NonNull ImageView secondDot, @NonNull ImageView thirdDot, @NonNull LinearLayout rootLayout) {
        this.rootView = rootView;
        this.quavitroConvuiWaitingDot1 = firstDot;
        this.quavitroConvuiWaitingDot2 = secondDot;
        this.quavitroConvuiWaitingDot3 = thirdDot;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static QuavitroConvuiWaitingDotsViewBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Inflating with the parent but without attaching gives the view the parent's layout
        // params; the next line then adds it unconditionally.
        View view = layoutInflater.inflate(R.layout.quavitro_convui_waiting_dots_view, viewGroup, false);
        viewGroup.addView(view);
        int i = R.id.quavitro_convui_waiting_dot1;
        ImageView firstDot = (ImageView) ViewBindings.findChildViewById(view, i);
        if (firstDot != null) {
            i = R.id.quavitro_convui_waiting_dot2;
            ImageView secondDot = (ImageView) ViewBindings.findChildViewById(view, i);
            if (secondDot != null) {
                i = R.id.quavitro_convui_waiting_dot3;
                ImageView thirdDot = (ImageView) ViewBindings.findChildViewById(view, i);
                if (thirdDot != null) {
                    // The root is cast to LinearLayout only after all three dots are found, so a
                    // different root class throws ClassCastException at this point.
                    return new QuavitroConvuiWaitingDotsViewBinding((LinearLayout) view, firstDot, secondDot, thirdDot, (LinearLayout) view);
                }
            }
        }
        // When this throws, the view is already a child of viewGroup, and the three-argument
        // overload never reaches its removeView call.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

  /** The view stays attached to parent only when attachToParent is true. */
  @NonNull
  public static QuavitroConvuiWaitingDotsViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    QuavitroConvuiWaitingDotsViewBinding binding = inflate(inflater, parent);
    if (!attachToParent) {
      // Removes getRoot, the same view the two-argument inflate added, so the parent ends as it
      // started.
      parent.removeView(binding.getRoot());
    }
    return binding;
  }
}
