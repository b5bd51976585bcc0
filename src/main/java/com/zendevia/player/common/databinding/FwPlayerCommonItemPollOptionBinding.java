/*
 * Holds typed references to the four views of a poll option row, found once under its root so
 * callers need not search the hierarchy again. inflate makes the row from its layout, adds it to a
 * parent when asked, then hands the root to bind. bind looks up each view by id and builds the
 * holder only when all of them are present.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zendevia.player.common.R;

/** The views of fw_player_common__item_poll_option: a poll option's bar, its text and tally. */
public final class FwPlayerCommonItemPollOptionBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final ViewGroup container;
  @NonNull
  public final ViewGroup option;
  @NonNull
  public final TextView tally;
  @NonNull
  public final TextView text;

  private FwPlayerCommonItemPollOptionBinding(@NonNull View rootView, @NonNull ViewGroup container,
      @NonNull ViewGroup option, @NonNull TextView tally, @NonNull TextView text) {
    this.rootView = rootView;
    this.container = container;
    this.option = option;
    this.tally = tally;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonItemPollOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row's own root rather than the parent, so bind
    // searches the right view. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fw_player_common__item_poll_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonItemPollOptionBinding bind(@NonNull View rootView) {
    ViewGroup container = ViewBindings.findChildViewById(rootView, R.id.container);
    ViewGroup option = ViewBindings.findChildViewById(rootView, R.id.option);
    TextView tally = ViewBindings.findChildViewById(rootView, R.id.tally);
    TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
    // Every view is required: if any id is absent, binding fails at once with the root's resource
    // name instead of yielding a half-filled holder.
    if (container == null || option == null || tally == null || text == null) {
      throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(rootView.getId()));
    }
    return new FwPlayerCommonItemPollOptionBinding(rootView, container, option, tally, text);
  }
}
