/*
 * Holds one shared StartedOption instance whose enabled flag is true.
 */
package com.zendevia.livestream.multihost.internal;

public final class StartedOption extends BooleanOption {
  public static final StartedOption instance = new StartedOption();

  public StartedOption() {
    super(true);
  }
}
