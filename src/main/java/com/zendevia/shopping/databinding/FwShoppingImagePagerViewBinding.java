/*
 * Gives typed access to the image pager view's layout, whose root is a merge: its ViewPager2 and
 * its page indicator text are added straight into a caller's parent. inflate therefore needs a
 * parent and returns a binding rooted at that parent. bind requires both views and throws, naming
 * the first one that is absent.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.shopping.R;

/** Binds the layout fw_shopping__image_pager_view. */
public final class FwShoppingImagePagerViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The field and id names differ: this field is looked up as rv_image_pager.
   */
  @NonNull
  public final ViewPager2 rvImagePager;

  @NonNull
  public final TextView tvPageIndicator;

  private FwShoppingImagePagerViewBinding(@NonNull View rootView, @NonNull ViewPager2 rvImagePager, @NonNull TextView tvPageIndicator) {
    this.rootView = rootView;
    this.rvImagePager = rvImagePager;
    this.tvPageIndicator = tvPageIndicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The layout's root is a merge: its views are added to parent. */
  @NonNull
  public static FwShoppingImagePagerViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The two-argument inflate attaches the merged views to parent, which is why there is no
    // detached overload.
    inflater.inflate(R.layout.fw_shopping__image_pager_view, parent);
    // parent itself becomes the root, so getRoot returns the caller's view group.
    return bind(parent);
  }

  @NonNull
  public static FwShoppingImagePagerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_image_pager;
      ViewPager2 rvImagePager = ViewBindings.findChildViewById(rootView, id);
      if (rvImagePager == null) {
        break missingId;
      }

      id = R.id.tvPageIndicator;
      TextView tvPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvPageIndicator == null) {
        break missingId;
      }

      return new FwShoppingImagePagerViewBinding((View) rootView, rvImagePager, tvPageIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
