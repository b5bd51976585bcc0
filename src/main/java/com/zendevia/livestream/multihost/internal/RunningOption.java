/*
 * Holds one shared RunningOption instance whose enabled flag is true.
 */
package com.zendevia.livestream.multihost.internal;

public final class RunningOption extends BooleanOption {
  public static final RunningOption instance = new RunningOption();

  public RunningOption() {
    super(true);
  }
}
