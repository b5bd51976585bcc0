/*
 * Wraps the close button's layout, whose one named child is the close image. inflate builds the
 * layout, adds it to the parent when asked, and passes the root to bind, which finds the image by
 * its id.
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

/** The views of fw_player_common__view_close: the close button's image. */
public final class FwPlayerCommonViewCloseBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final ImageView imgClose;

  private FwPlayerCommonViewCloseBinding(@NonNull View rootView, @NonNull ImageView imgClose) {
    this.rootView = rootView;
    this.imgClose = imgClose;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonViewCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return this layout's root, which bind needs; with
    // attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.fw_player_common__view_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonViewCloseBinding bind(@NonNull View rootView) {
    ImageView imgClose = ViewBindings.findChildViewById(rootView, R.id.img_close);
    if (imgClose == null) {
      // Unlike bindings with several views, this message names the missing image's id rather than
      // the root's.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.img_close));
    }
    return new FwPlayerCommonViewCloseBinding(rootView, imgClose);
  }
}
