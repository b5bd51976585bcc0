/*
 * Binds the colour item layout to its two child views, a FrameLayout with id frameColorUnavailable
 * and the colour ImageView, under a FrameLayout root. inflate creates the layout, and bind
 * resolves both children by id, returning the binding only when both exist.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.shopping.R;

/** Binds the layout fw_shopping__product_color_item. */
public final class FwShoppingProductColorItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameColorUnavailable;

  @NonNull
  public final ImageView ivProductColor;

  private FwShoppingProductColorItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameColorUnavailable, @NonNull ImageView ivProductColor) {
    this.rootView = rootView;
    this.frameColorUnavailable = frameColorUnavailable;
    this.ivProductColor = ivProductColor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingProductColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingProductColorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the returned view is the item's own root; when attaching is
    // asked for, the root is added to parent afterwards, which must then be non-null.
    View root = inflater.inflate(R.layout.fw_shopping__product_color_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingProductColorItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so when both views are absent the error names frameColorUnavailable.
      id = R.id.frameColorUnavailable;
      FrameLayout frameColorUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (frameColorUnavailable == null) {
        break missingId;
      }

      id = R.id.ivProductColor;
      ImageView ivProductColor = ViewBindings.findChildViewById(rootView, id);
      if (ivProductColor == null) {
        break missingId;
      }

      // The root cast succeeds only if the layout's root is a FrameLayout.
      return new FwShoppingProductColorItemBinding((FrameLayout) rootView, frameColorUnavailable, ivProductColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
