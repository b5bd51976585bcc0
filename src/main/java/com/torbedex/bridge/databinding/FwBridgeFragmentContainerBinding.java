/*
 * Wraps a layout whose FrameLayout root has no required children. inflate loads the layout,
 * attaches it on request and passes the root to bind, which casts it and exposes it both as
 * getRoot and as fwBridgeContainer.
 */
package com.torbedex.bridge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedex.bridge.R;

public final class FwBridgeFragmentContainerBinding implements ViewBinding {

  @NonNull private final FrameLayout rootView;

  @NonNull public final FrameLayout fwBridgeContainer;

  private FwBridgeFragmentContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fwBridgeContainer) {
    this.rootView = rootView;
    this.fwBridgeContainer = fwBridgeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwBridgeFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from one and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwBridgeFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_bridge_fragment_container, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwBridgeFragmentContainerBinding bind(@NonNull View rootView) {
    // This check runs at runtime because the @NonNull annotation is not enforced.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails this cast with ClassCastException.
    FrameLayout fwBridgeContainer = (FrameLayout) rootView;

    return new FwBridgeFragmentContainerBinding((FrameLayout) rootView, fwBridgeContainer);
  }
}
