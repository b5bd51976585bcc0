/*
 * Inflates the link preview layout and resolves its children by ID into final fields, so callers
 * reach the title, description, image, divider, loader and content group without doing their own
 * lookups. The three-argument inflate does the work: it inflates against the parent, optionally
 * attaches, then checks each required child in a fixed order and throws on the first one missing.
 * The two-argument overload always attaches, by delegating with true.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.quavitro.conversation.sdk.R;

/**
 * View binding for the link preview layout; quavitroConvuiPreviewLink and the private rootView are the same
 * ConstraintLayout instance.
 */
public final class QuavitroConvuiPreviewLinkBinding implements ViewBinding {
    /**
     * Public typed handle on the root, so callers need no cast of the View that getRoot returns.
     */
    @NonNull
    public final ConstraintLayout quavitroConvuiPreviewLink;
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView quavitroConvuiPreviewLinkDescription;
    /**
     * A ConstraintLayout Group, so changing its visibility changes every view it references at
     * once.
     */
    @NonNull
    public final Group quavitroConvuiPreviewLinkContentGroup;
    @NonNull
    public final TextView quavitroConvuiPreviewLinkTitle;
    @NonNull
    public final ShapeableImageView quavitroConvuiPreviewLinkImage;
    /**
     * Typed as plain View, so its lookup applies no cast and any view class in the layout
     * satisfies it.
     */
    @NonNull
    public final View quavitroConvuiPreviewLinkImageDivider;
    @NonNull
    public final ProgressBar quavitroConvuiPreviewLinkLoader;

    /**
     * Takes the root twice and the children in an order unlike the field declarations; description
     * comes before title and both are TextViews, so swapping them still compiles.
     */
    private QuavitroConvuiPreviewLinkBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout, @NonNull Group contentGroup, @NonNull TextView description, @NonNull ShapeableImageView image, @NonNull View imageDivider, @NonNull ProgressBar loader, @NonNull TextView title) {
        this.rootView = rootView;
        this.quavitroConvuiPreviewLink = rootLayout;
        this.quavitroConvuiPreviewLinkContentGroup = contentGroup;
        this.quavitroConvuiPreviewLinkDescription = description;
        this.quavitroConvuiPreviewLinkImage = image;
        this.quavitroConvuiPreviewLinkImageDivider = imageDivider;
        this.quavitroConvuiPreviewLinkLoader = loader;
        this.quavitroConvuiPreviewLinkTitle = title;
    }

    /**
     * Returns a binding whose fields all reference views inside the inflated tree, or throws
     * NullPointerException naming the first absent ID.
     */
    @NonNull
    public static QuavitroConvuiPreviewLinkBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup,
            boolean attachToParent) {
        // Inflated without attaching so the parent's layout params apply, then added to viewGroup
        // as its last child when attachToParent is true. The lookups below search only descendants of view.
        View view = layoutInflater.inflate(R.layout.quavitro_convui_preview_link, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        // The root cast runs before any lookup, so a layout whose root is not a ConstraintLayout
        // fails with ClassCastException, after any attach step.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // i always holds the ID being searched, so the exception names exactly the first missing
        // child; for example, with the group present but the description absent, the message ends
        // with the description's resource name.
        int i = R.id.quavitro_convui_preview_link_content_group;
        // Each lookup casts its result, so a view with the right ID but another class throws
        // ClassCastException rather than the missing-view error.
        Group group = (Group) ViewBindings.findChildViewById(view, i);
        if (group != null) {
            i = R.id.quavitro_convui_preview_link_description;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.quavitro_convui_preview_link_image;
                ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, i);
                if (shapeableImageView != null) {
                    i = R.id.quavitro_convui_preview_link_image_divider;
                    View imageDivider = ViewBindings.findChildViewById(view, i);
                    if (imageDivider != null) {
                        i = R.id.quavitro_convui_preview_link_loader;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, i);
                        if (progressBar != null) {
                            i = R.id.quavitro_convui_preview_link_title;
                            TextView titleView = (TextView) ViewBindings.findChildViewById(view, i);
                            if (titleView != null) {
                                // The title content layout must exist or inflate throws, yet no
                                // field of the binding keeps it.
                                i = R.id.quavitro_convui_preview_link_title_content_layout;
                                ConstraintLayout titleContentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                if (titleContentLayout != null) {
                                    // Passing the one cast root for both root parameters is how
                                    // the two root fields come to share an instance.
                                    return new QuavitroConvuiPreviewLinkBinding(constraintLayout, constraintLayout, group, textView, shapeableImageView, imageDivider, progressBar, titleView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child is absent; by then view is already attached to
        // viewGroup if attachToParent is true.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Returns the view created by inflate, which is attached to the parent or not according to
        // attachToParent.
        return this.rootView;
    }

  /** The view is always attached to parent. */
  @NonNull
  public static QuavitroConvuiPreviewLinkBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Delegating with true makes the inflated view the parent's last child before the lookups
    // start.
    return inflate(inflater, parent, true);
  }
}
