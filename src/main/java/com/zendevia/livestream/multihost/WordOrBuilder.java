package com.zendevia.livestream.multihost;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view shared by Word and its Builder, so callers can read the five fields without
 * caring whether the message is built or still being edited.
 */
public interface WordOrBuilder extends
    // @@protoc_insertion_point(interface_extends:Word)
    MessageLiteOrBuilder {

  /**
   * <code>string text = 1;</code>
   * @return The text.
   */
  String getText();
  /**
   * <code>string text = 1;</code>
   * @return The bytes for text.
   */
  ByteString
      getTextBytes();

  /**
   * <code>int32 start_ms = 2;</code>
   * @return The startMs.
   */
  int getStartMs();

  /**
   * <code>int32 duration_ms = 3;</code>
   * @return The durationMs.
   */
  int getDurationMs();

  /**
   * <code>bool is_final = 4;</code>
   * @return The isFinal.
   */
  boolean getIsFinal();

  /**
   * <code>double confidence = 5;</code>
   * @return The confidence.
   */
  double getConfidence();
}
