/*
 * Holds one shared PassiveOption instance whose enabled flag is false.
 */
package com.zendevia.livestream.multihost.internal;

public final class PassiveOption extends BooleanOption {
  public static final PassiveOption instance = new PassiveOption();

  public PassiveOption() {
    super(false);
  }
}
