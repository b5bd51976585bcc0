/*
 * Holds one shared DormantOption instance whose enabled flag is false.
 */
package com.zendevia.livestream.multihost.internal;

public final class DormantOption extends BooleanOption {
  public static final DormantOption instance = new DormantOption();

  public DormantOption() {
    super(false);
  }
}
