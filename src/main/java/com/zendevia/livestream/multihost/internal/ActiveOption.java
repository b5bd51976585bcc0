/*
 * Holds one shared ActiveOption instance whose enabled flag is true.
 */
package com.zendevia.livestream.multihost.internal;

public final class ActiveOption extends BooleanOption {
  public static final ActiveOption instance = new ActiveOption();

  public ActiveOption() {
    super(true);
  }
}
