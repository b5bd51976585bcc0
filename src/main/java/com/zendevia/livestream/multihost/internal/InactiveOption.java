/*
 * Holds one shared InactiveOption instance whose enabled flag is false.
 */
package com.zendevia.livestream.multihost.internal;

public final class InactiveOption extends BooleanOption {
  public static final InactiveOption instance = new InactiveOption();

  public InactiveOption() {
    super(false);
  }
}
