/*
 * Supplies fixed light-variant resource ids for product option items through the ThemedResources
 * getters, each returning its matching public field.
 */
package com.zendevia.shopping.internal.productoptions;

import com.zendevia.shopping.R;

public final class ProductOptionStyleRes implements ThemedResources {
  /**
   * These hold resource ids, not resolved colors or drawables; callers must resolve them against a
   * Context.
   */
  public final int textColor = R.color.fw_shopping__grey_text_selector;
  public final int selectedBackground = R.drawable.fw_shopping__shape_bg_item_option_selected_light;
  public final int background = R.drawable.fw_shopping__shape_bg_item_option_light;

  @Override
  public final int getBackgroundRes() {
    return background;
  }

  @Override
  public final int getTextColorRes() {
    return textColor;
  }

  @Override
  public final int getSelectedBackgroundRes() {
    return selectedBackground;
  }
}
