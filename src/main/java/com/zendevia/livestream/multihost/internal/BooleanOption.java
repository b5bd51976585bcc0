/*
 * Base for option classes, each carrying one enabled flag that is fixed at construction.
 */
package com.zendevia.livestream.multihost.internal;

/**
 * Abstract boolean options class
 */
public abstract class BooleanOption {
  public final boolean enabled;

  public BooleanOption(boolean enabled) {
    this.enabled = enabled;
  }

}
