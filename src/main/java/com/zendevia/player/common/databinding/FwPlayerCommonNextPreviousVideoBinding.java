/*
 * Holds the player's previous and next navigation views: each direction has an image and a
 * container around it, all four found under a root the caller has already inflated. bind resolves
 * every id once and returns the holder, so later code reads the fields directly instead of
 * searching the view tree.
 */
package com.zendevia.player.common.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zendevia.player.common.R;

/** The views of fw_player_common__next_previous_video: the buttons to the previous and next items. */
public final class FwPlayerCommonNextPreviousVideoBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final ImageView imgNextVideo;
  @NonNull
  public final ImageView imgPrevVideo;
  @NonNull
  public final View nextVideoContainer;
  @NonNull
  public final View prevVideoContainer;

  private FwPlayerCommonNextPreviousVideoBinding(@NonNull View rootView, @NonNull ImageView imgNextVideo,
      @NonNull ImageView imgPrevVideo, @NonNull View nextVideoContainer, @NonNull View prevVideoContainer) {
    this.rootView = rootView;
    this.imgNextVideo = imgNextVideo;
    this.imgPrevVideo = imgPrevVideo;
    this.nextVideoContainer = nextVideoContainer;
    this.prevVideoContainer = prevVideoContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonNextPreviousVideoBinding bind(@NonNull View rootView) {
    // Each lookup searches the views below the root by id.
    ImageView imgNextVideo = ViewBindings.findChildViewById(rootView, R.id.img_next_video);
    ImageView imgPrevVideo = ViewBindings.findChildViewById(rootView, R.id.img_prev_video);
    View nextVideoContainer = ViewBindings.findChildViewById(rootView, R.id.next_video_container);
    View prevVideoContainer = ViewBindings.findChildViewById(rootView, R.id.prev_video_container);
    // All four are required; if any is absent, binding fails with a NullPointerException naming
    // the root's resource, never returning a partly bound holder.
    if (imgNextVideo == null || imgPrevVideo == null || nextVideoContainer == null || prevVideoContainer == null) {
      throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(rootView.getId()));
    }
    return new FwPlayerCommonNextPreviousVideoBinding(rootView, imgNextVideo, imgPrevVideo, nextVideoContainer, prevVideoContainer);
  }
}
