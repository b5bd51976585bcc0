/*
 * Gives typed access to the title bar's close, option menu, sound toggle and title widgets, found
 * under a root that is itself a ConstraintLayout. Only bind is offered, so the caller passes in an
 * already inflated bar, and bind returns a holder once all four widgets are found.
 */
package com.zendevia.player.common.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zendevia.player.common.R;
import com.zendevia.player.common.widget.close.CloseView;
import com.zendevia.player.common.widget.more.MoreView;
import com.zendevia.player.common.widget.mute.MuteToggleView;
import com.zendevia.player.common.widget.title.TitleView;

/** The views of fw_player_common__layout_title_bar: the player's close button, title, sound and option menu buttons. */
public final class FwPlayerCommonLayoutTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final CloseView close;
  @NonNull
  public final MoreView more;
  @NonNull
  public final MuteToggleView muteToggle;
  @NonNull
  public final TitleView title;
  @NonNull
  public final ConstraintLayout titleBarContainer;

  private FwPlayerCommonLayoutTitleBarBinding(@NonNull ConstraintLayout rootView, @NonNull CloseView close,
      @NonNull MoreView more, @NonNull MuteToggleView muteToggle, @NonNull TitleView title) {
    this.rootView = rootView;
    this.close = close;
    this.more = more;
    this.muteToggle = muteToggle;
    this.title = title;
    // The container field is the root itself, not a child, so both names reach the same
    // ConstraintLayout.
    this.titleBarContainer = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonLayoutTitleBarBinding bind(@NonNull View rootView) {
    CloseView close = ViewBindings.findChildViewById(rootView, R.id.close);
    MoreView more = ViewBindings.findChildViewById(rootView, R.id.more);
    MuteToggleView muteToggle = ViewBindings.findChildViewById(rootView, R.id.mute_toggle);
    TitleView title = ViewBindings.findChildViewById(rootView, R.id.title);
    // All four widgets are required; a missing one ends binding with a NullPointerException naming
    // the root's resource.
    if (close == null || more == null || muteToggle == null || title == null) {
      throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(rootView.getId()));
    }
    // The root must be a ConstraintLayout; any other view type makes this cast throw
    // ClassCastException.
    return new FwPlayerCommonLayoutTitleBarBinding((ConstraintLayout) rootView, close, more, muteToggle, title);
  }
}
