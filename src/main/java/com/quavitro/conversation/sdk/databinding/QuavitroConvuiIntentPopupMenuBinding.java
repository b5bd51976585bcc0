/*
 * Implements ViewBinding without holding any views; getRoot returns null instead of a root.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class QuavitroConvuiIntentPopupMenuBinding implements ViewBinding {

  @Override
  public View getRoot() {
    return null;
  }
}
