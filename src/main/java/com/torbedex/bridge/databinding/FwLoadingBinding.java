/*
 * Binds the loading layout, a FrameLayout root containing an FwProgressBar with id loader. inflate
 * loads the layout, attaches it on request and passes the root to bind. bind requires the loader
 * child and exposes the root both as getRoot and as loaderContainer. FwBridgeStoryBlockBinding
 * also calls bind on its nested loading view.
 */
package com.torbedex.bridge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.uikit.widget.FwProgressBar;
import com.torbedex.bridge.R;

public final class FwLoadingBinding implements ViewBinding {

  @NonNull private final FrameLayout rootView;

  @NonNull public final FwProgressBar loader;

  @NonNull public final FrameLayout loaderContainer;

  private FwLoadingBinding(@NonNull FrameLayout rootView, @NonNull FwProgressBar loader,
      @NonNull FrameLayout loaderContainer) {
    this.rootView = rootView;
    this.loader = loader;
    this.loaderContainer = loaderContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      FwProgressBar loader;
      id = R.id.loader;
      loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The root doubles as the container, so loaderContainer and getRoot return the same
      // FrameLayout; a root of any other type fails this cast.
      FrameLayout loaderContainer = (FrameLayout) rootView;

      return new FwLoadingBinding((FrameLayout) rootView, loader, loaderContainer);
    }
    // This is reached only when the loader lookup fails, so the message always names the loader
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
