/*
 * Holds one shared ReadyOption instance whose enabled flag is true.
 */
package com.zendevia.livestream.multihost.internal;

public final class ReadyOption extends BooleanOption {
  public static final ReadyOption instance = new ReadyOption();

  public ReadyOption() {
    super(true);
  }
}
