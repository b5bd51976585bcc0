/*
 * Wraps the play-pause layout and its one button image. inflate makes the layout from resources,
 * attaches it to a parent when asked, and leaves the lookup to bind, so a caller holding an
 * inflated view can call bind directly.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zendevia.player.common.R;

/** The views of fw_player_common__view_play_pause: the play-pause button. */
public final class FwPlayerCommonViewPlayPauseBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final ImageView btnPlayPause;

  private FwPlayerCommonViewPlayPauseBinding(@NonNull View rootView, @NonNull ImageView btnPlayPause) {
    this.rootView = rootView;
    this.btnPlayPause = btnPlayPause;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonViewPlayPauseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return this layout's root, which bind needs; the addView
    // call below does the attaching instead.
    View root = inflater.inflate(R.layout.fw_player_common__view_play_pause, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonViewPlayPauseBinding bind(@NonNull View rootView) {
    ImageView btnPlayPause = ViewBindings.findChildViewById(rootView, R.id.btn_play_pause);
    // If there is no btn_play_pause under the root, binding throws at once and names that id.
    if (btnPlayPause == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_play_pause));
    }
    return new FwPlayerCommonViewPlayPauseBinding(rootView, btnPlayPause);
  }
}
