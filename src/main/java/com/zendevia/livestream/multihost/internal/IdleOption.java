/*
 * Holds one shared IdleOption instance whose enabled flag is false.
 */
package com.zendevia.livestream.multihost.internal;

public final class IdleOption extends BooleanOption {
  public static final IdleOption instance = new IdleOption();

  public IdleOption() {
    super(false);
  }
}
