/*
 * Holds one shared ConnectedOption instance whose enabled flag is true.
 */
package com.zendevia.livestream.multihost.internal;

public final class ConnectedOption extends BooleanOption {
  public static final ConnectedOption instance = new ConnectedOption();

  public ConnectedOption() {
    super(true);
  }
}
