/*
 * Non-instantiable holder whose extension registration hook adds nothing to the registry.
 */
package com.zendevia.livestream.multihost;

public final class Audio2TextProtoBuffer {
  private Audio2TextProtoBuffer() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
