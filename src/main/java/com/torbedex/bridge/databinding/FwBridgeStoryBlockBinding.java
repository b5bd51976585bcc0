/*
 * Binds the story-block layout, whose FrameLayout root holds a loading overlay, an
 * FwStoryBlockView and a container frame. inflate loads the layout, attaches it on request and
 * hands the root to bind. bind looks up each child by id in a fixed order and builds the binding.
 * The loading overlay is wrapped by FwLoadingBinding.bind, so its own loader child is checked as
 * well. Any missing child ends in a NullPointerException naming that id.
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

import com.zendevia.storyblock.FwStoryBlockView;
import com.torbedex.bridge.R;

public final class FwBridgeStoryBlockBinding implements ViewBinding {

  @NonNull private final FrameLayout rootView;

  /**
   * A nested binding rather than a view; its getRoot is the view with id fw_loading_wrapper.
   */
  @NonNull public final FwLoadingBinding fwLoadingWrapper;

  @NonNull public final FwStoryBlockView storyBlock;

  @NonNull public final FrameLayout storyBlockContainer;

  private FwBridgeStoryBlockBinding(@NonNull FrameLayout rootView,
      @NonNull FwLoadingBinding fwLoadingWrapper, @NonNull FwStoryBlockView storyBlock,
      @NonNull FrameLayout storyBlockContainer) {
    this.rootView = rootView;
    this.fwLoadingWrapper = fwLoadingWrapper;
    this.storyBlock = storyBlock;
    this.storyBlockContainer = storyBlockContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwBridgeStoryBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwBridgeStoryBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_bridge_story_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwBridgeStoryBlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      View fwLoadingWrapper;
      id = R.id.fw_loading_wrapper;
      fwLoadingWrapper = ViewBindings.findChildViewById(rootView, id);
      if (fwLoadingWrapper == null) {
        break missingId;
      }
      // The overlay is bound before the story block is looked up. If the nested layout lacks its
      // loader, FwLoadingBinding throws with the loader id and the remaining lookups never run.
      FwLoadingBinding binding_fwLoadingWrapper = FwLoadingBinding.bind(fwLoadingWrapper);

      FwStoryBlockView storyBlock;
      id = R.id.story_block;
      storyBlock = ViewBindings.findChildViewById(rootView, id);
      if (storyBlock == null) {
        break missingId;
      }

      FrameLayout storyBlockContainer;
      id = R.id.story_block_container;
      storyBlockContainer = ViewBindings.findChildViewById(rootView, id);
      if (storyBlockContainer == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root of another type fails here with
      // ClassCastException.
      return new FwBridgeStoryBlockBinding((FrameLayout) rootView, binding_fwLoadingWrapper,
          storyBlock, storyBlockContainer);
    }
    // Lookups stop at the first failure. For example, with both story_block and
    // story_block_container absent, id holds story_block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
