/*
 * Binds the compose bar layout and gives direct access to its text field and its four image
 * buttons. The two-argument inflate loads the layout, adds it to the given parent and then looks
 * up each required child by id in a fixed order. The first child it cannot find stops construction
 * with a NullPointerException that names that id. The three-argument inflate calls the
 * two-argument one and detaches the root afterwards when it is not to stay attached, so both paths
 * run the same lookups.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavitro.conversation.sdk.R;

/**
 * A view binding class for the layout file <code>quavitro_convui_compose_view.xml</code>.
 */
public final class QuavitroConvuiComposeViewBinding implements ViewBinding {

  /**
   * The inflated root, returned by getRoot; it is the same object as container, because both come
   * from casting root.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final EditText quavitroConvuiComposeEdit;

  @NonNull public final ConstraintLayout container;

  @NonNull public final ImageButton quavitroConvuiFileButton;

  @NonNull public final ImageButton quavitroConvuiImageButton;

  @NonNull public final ImageButton quavitroConvuiSendButton;

  @NonNull public final ImageButton quavitroConvuiTranslateButton;

  private QuavitroConvuiComposeViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editText, @NonNull ConstraintLayout container,
      @NonNull ImageButton fileButton, @NonNull ImageButton imageButton,
      @NonNull ImageButton sendButton, @NonNull ImageButton translateButton) {
    this.rootView = rootView;
    this.quavitroConvuiComposeEdit = editText;
    this.container = container;
    this.quavitroConvuiFileButton = fileButton;
    this.quavitroConvuiImageButton = imageButton;
    this.quavitroConvuiSendButton = sendButton;
    this.quavitroConvuiTranslateButton = translateButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroConvuiComposeViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Inflating against parent without attaching lets parent supply the layout parameters; the
    // root is attached on the next line instead.
    View root = inflater.inflate(R.layout.quavitro_convui_compose_view, parent, false);
    // The root is attached before any child lookup, so if a lookup fails the root is still in
    // parent when the exception propagates.
    parent.addView(root);
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.quavitro_convui_compose_edit;
      EditText editText = ViewBindings.findChildViewById(root, id);
      if (editText == null) {
        break missingId;
      }

      // The root itself serves as the container; a root that is not a ConstraintLayout throws
      // ClassCastException here, not the missing-view error.
      ConstraintLayout container = (ConstraintLayout) root;

      id = R.id.quavitro_convui_compose_zone;
      ConstraintLayout zone = ViewBindings.findChildViewById(root, id);
      if (zone == null) {
        break missingId;
      }

      id = R.id.quavitro_convui_file_button;
      ImageButton fileButton = ViewBindings.findChildViewById(root, id);
      if (fileButton == null) {
        break missingId;
      }

      id = R.id.quavitro_convui_image_button;
      ImageButton imageButton = ViewBindings.findChildViewById(root, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.quavitro_convui_send_button;
      ImageButton sendButton = ViewBindings.findChildViewById(root, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.quavitro_convui_translate_button;
      ImageButton translateButton = ViewBindings.findChildViewById(root, id);
      if (translateButton == null) {
        break missingId;
      }

      return new QuavitroConvuiComposeViewBinding((ConstraintLayout) root, editText, container,
          fileButton, imageButton, sendButton, translateButton);
    }
    // id still holds the value set just before the failing lookup. For example, with no file
    // button the message ends in a resource name of the form
    // package:id/quavitro_convui_file_button.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** The view is attached to parent only when attachToParent is true. */
  @NonNull
  public static QuavitroConvuiComposeViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    // This always inflates attached and then undoes it, so a detached root still has layout
    // parameters generated by parent.
    QuavitroConvuiComposeViewBinding binding = inflate(inflater, parent);
    if (!attachToParent) {
      parent.removeView(binding.getRoot());
    }
    return binding;
  }
}
