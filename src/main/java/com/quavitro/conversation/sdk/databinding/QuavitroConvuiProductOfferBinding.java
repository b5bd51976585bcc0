/*
 * Turns the product offer layout into a binding whose public fields point at its name,
 * description, price, origin price, availability, image, divider and link container. The
 * three-argument inflate inflates against the parent, optionally appends the view, then looks up
 * each child in a fixed order and throws on the first one missing; the two-argument form passes
 * true. All fields are set once in the private constructor and never change.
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
 * View binding for the product offer layout; quavitroConvuiProductOffer and rootView refer to the same
 * ConstraintLayout.
 */
public final class QuavitroConvuiProductOfferBinding implements ViewBinding {
    /**
     * First child looked up by inflate, so a layout missing several children reports this one
     * before any other.
     */
    @NonNull
    public final TextView availability;
    @NonNull
    public final ShapeableImageView quavitroConvuiProductOfferImage;
    @NonNull
    public final ConstraintLayout quavitroConvuiProductOffer;
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView price;
    /**
     * Separate TextView from price; each is found by its own ID and stored under its own field.
     */
    @NonNull
    public final TextView quavitroConvuiProductOfferOriginPrice;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView description;
    /**
     * Declared as LinearLayout, so the cast in inflate breaks with ClassCastException if the
     * layout changes this view's class.
     */
    @NonNull
    public final LinearLayout linkLayout;
    /**
     * Plain View, found without a cast, so any view class with this ID fits.
     */
    @NonNull
    public final View quavitroConvuiProductOfferImageDivider;

    /**
     * Arguments after the two roots follow the lookup order; five of them are TextViews of one
     * type, so mixing up two of them compiles silently and binds the wrong view.
     */
    private QuavitroConvuiProductOfferBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout, @NonNull TextView availability, @NonNull TextView description, @NonNull ShapeableImageView image, @NonNull View imageDivider, @NonNull LinearLayout linkLayout, @NonNull TextView name, @NonNull TextView originPrice, @NonNull TextView price) {
        this.rootView = rootView;
        this.quavitroConvuiProductOffer = rootLayout;
        this.availability = availability;
        this.description = description;
        this.quavitroConvuiProductOfferImage = image;
        this.quavitroConvuiProductOfferImageDivider = imageDivider;
        this.linkLayout = linkLayout;
        this.name = name;
        this.quavitroConvuiProductOfferOriginPrice = originPrice;
        this.price = price;
    }

    @NonNull
    public static QuavitroConvuiProductOfferBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
        // Inflated without attaching so parent's layout params are used, then added as
        // parent's last child before any lookup when attachToParent is set.
        View view = inflater.inflate(R.layout.quavitro_convui_product_offer, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The root is cast before the lookups, so a non-ConstraintLayout root fails with
        // ClassCastException, not the missing-view exception.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // i tracks the ID being searched: if only the name is missing, availability through link
        // layout succeed, i then holds the name ID, and the exception message ends with that
        // resource name.
        int i = R.id.quavitro_convui_product_offer_availability;
        TextView availabilityView = (TextView) ViewBindings.findChildViewById(view, i);
        if (availabilityView != null) {
            i = R.id.quavitro_convui_product_offer_description;
            TextView descriptionView = (TextView) ViewBindings.findChildViewById(view, i);
            if (descriptionView != null) {
                i = R.id.quavitro_convui_product_offer_image;
                ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, i);
                if (shapeableImageView != null) {
                    i = R.id.quavitro_convui_product_offer_image_divider;
                    View imageDivider = ViewBindings.findChildViewById(view, i);
                    if (imageDivider != null) {
                        i = R.id.quavitro_convui_product_offer_link_layout;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (linearLayout != null) {
                            i = R.id.quavitro_convui_product_offer_name;
                            TextView nameView = (TextView) ViewBindings.findChildViewById(view, i);
                            if (nameView != null) {
                                i = R.id.quavitro_convui_product_offer_origin_price;
                                TextView originPriceView = (TextView) ViewBindings.findChildViewById(view, i);
                                if (originPriceView != null) {
                                    i = R.id.quavitro_convui_product_offer_price;
                                    TextView priceView = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (priceView != null) {
                                        // The same cast root fills both root parameters, which is
                                        // why the two root fields are one object.
                                        return new QuavitroConvuiProductOfferBinding(constraintLayout, constraintLayout, availabilityView, descriptionView, shapeableImageView, imageDivider, linearLayout, nameView, originPriceView, priceView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Thrown after view may have been added to parent, so a failed inflate can leave it attached.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Hands back the root ConstraintLayout as a plain View, the same object as
        // quavitroConvuiProductOffer.
        return this.rootView;
    }

  /** The view is always attached to viewGroup. */
  @NonNull
  public static QuavitroConvuiProductOfferBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
    // Passes true, so the view is appended to viewGroup before the lookups and stays there even if
    // a lookup throws.
    return inflate(layoutInflater, viewGroup, true);
  }
}
