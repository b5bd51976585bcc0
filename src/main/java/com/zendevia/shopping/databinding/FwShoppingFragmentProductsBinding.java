/*
 * Gives typed access to the products fragment's layout, whose FrameLayout root holds the list
 * rvProducts of type OverScrollRecyclerView. inflate creates the root and delegates to bind. bind
 * fetches rvProducts by id and returns the binding, or throws a NullPointerException with the
 * resource name when the view is not found.
 */
package com.zendevia.shopping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.shopping.R;
import com.zendevia.shopping.internal.products.OverScrollRecyclerView;

/** Binds the layout fw_shopping__fragment_products. */
public final class FwShoppingFragmentProductsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OverScrollRecyclerView rvProducts;

  private FwShoppingFragmentProductsBinding(@NonNull FrameLayout rootView, @NonNull OverScrollRecyclerView rvProducts) {
    this.rootView = rootView;
    this.rvProducts = rvProducts;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwShoppingFragmentProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwShoppingFragmentProductsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_shopping__fragment_products, parent, false);
    // parent is dereferenced only when attachToParent is true, so a null parent works otherwise.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwShoppingFragmentProductsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvProducts;
      // The variable's type sets the result type, so a view of another class under this id fails
      // with ClassCastException rather than at the null check.
      OverScrollRecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      return new FwShoppingFragmentProductsBinding((FrameLayout) rootView, rvProducts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
