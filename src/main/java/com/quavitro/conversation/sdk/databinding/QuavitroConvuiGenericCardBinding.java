/*
 * Binds the generic card layout: inflate loads it, adds it to the given parent and looks up each
 * child by id in this order: the content text, the shapeable image, the image divider, the link
 * row, the title and the layout grouping title and content. The first child that is not found
 * stops construction with a NullPointerException naming its id. The root itself is exposed both
 * through getRoot and as quavitroConvuiGenericCard. The three-argument inflate calls the
 * two-argument one and detaches the root afterwards when asked not to attach.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.quavitro.conversation.sdk.R;

/**
 * A view binding class for the layout file <code>quavitro_convui_generic_card.xml</code>.
 */
public final class QuavitroConvuiGenericCardBinding implements ViewBinding {

  /**
   * Same object as quavitroConvuiGenericCard, since both come from casting the inflated root.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout quavitroConvuiGenericCard;

  @NonNull public final TextView quavitroConvuiGenericCardContent;

  @NonNull public final ShapeableImageView quavitroConvuiGenericCardImage;

  @NonNull public final View quavitroConvuiGenericCardImageDivider;

  @NonNull public final LinearLayout quavitroConvuiGenericCardLinkLayout;

  @NonNull public final TextView quavitroConvuiGenericCardTitle;

  @NonNull public final ConstraintLayout quavitroConvuiGenericCardTitleContentLayout;

  private QuavitroConvuiGenericCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView content,
      @NonNull ShapeableImageView image, @NonNull View imageDivider,
      @NonNull LinearLayout linkLayout, @NonNull TextView title,
      @NonNull ConstraintLayout titleContentLayout) {
    this.rootView = rootView;
    this.quavitroConvuiGenericCard = container;
    this.quavitroConvuiGenericCardContent = content;
    this.quavitroConvuiGenericCardImage = image;
    this.quavitroConvuiGenericCardImageDivider = imageDivider;
    this.quavitroConvuiGenericCardLinkLayout = linkLayout;
    this.quavitroConvuiGenericCardTitle = title;
    this.quavitroConvuiGenericCardTitleContentLayout = titleContentLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Always attaches the inflated card to the non-null parent.
   */
  @NonNull
  public static QuavitroConvuiGenericCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Inflating with parent but without attaching lets parent supply the layout parameters;
    // attachment happens on the next line instead.
    View root = inflater.inflate(R.layout.quavitro_convui_generic_card, parent, false);
    // The card joins parent before any lookup, so a failed lookup leaves it attached when the
    // exception is thrown.
    parent.addView(root);
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout container = (ConstraintLayout) root;

      id = R.id.quavitro_convui_generic_card_content;
      TextView content = ViewBindings.findChildViewById(root, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.quavitro_convui_generic_card_image;
      ShapeableImageView image = ViewBindings.findChildViewById(root, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.quavitro_convui_generic_card_image_divider;
      View imageDivider = ViewBindings.findChildViewById(root, id);
      if (imageDivider == null) {
        break missingId;
      }

      id = R.id.quavitro_convui_generic_card_link_layout;
      LinearLayout linkLayout = ViewBindings.findChildViewById(root, id);
      if (linkLayout == null) {
        break missingId;
      }

      id = R.id.quavitro_convui_generic_card_title;
      TextView title = ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.quavitro_convui_generic_card_title_content_layout;
      ConstraintLayout titleContentLayout = ViewBindings.findChildViewById(root, id);
      if (titleContentLayout == null) {
        break missingId;
      }

      return new QuavitroConvuiGenericCardBinding((ConstraintLayout) root, container, content,
          image, imageDivider, linkLayout, title, titleContentLayout);
    }
    // Example: a layout lacking only the divider passes the content and image checks. That leaves
    // id at quavitro_convui_generic_card_image_divider, and the message ends in
    // id/quavitro_convui_generic_card_image_divider.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** The view is left attached to parent only when attachToParent is true. */
  @NonNull
  public static QuavitroConvuiGenericCardBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    // Because the card is attached first and then removed, a detached card still carries layout
    // parameters generated by parent. A missing-child failure leaves the card attached whatever
    // attachToParent is.
    QuavitroConvuiGenericCardBinding binding = inflate(inflater, parent);
    if (!attachToParent) {
      parent.removeView(binding.getRoot());
    }
    return binding;
  }
}
