package com.zendevia.livestream.multihost;

/**
 * Read view shared by Text and Text.Builder. Unset scalar fields read as 0. The builder's word
 * list is unmodifiable, and getWords expects an index from 0 to getWordsCount() minus 1.
 */
public interface TextOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>int32 vendor = 1;</code>
   * @return The vendor.
   */
  int getVendor();

  /**
   * <code>int32 version = 2;</code>
   * @return The version.
   */
  int getVersion();

  /**
   * <code>int32 seqnum = 3;</code>
   * @return The seqnum.
   */
  int getSeqnum();

  /**
   * <code>int32 uid = 4;</code>
   * @return The uid.
   */
  int getUid();

  /**
   * <code>int32 flag = 5;</code>
   * @return The flag.
   */
  int getFlag();

  /**
   * <code>int64 time = 6;</code>
   * @return The time.
   */
  long getTime();

  /**
   * <code>int32 lang = 7;</code>
   * @return The lang.
   */
  int getLang();

  /**
   * <code>int32 starttime = 8;</code>
   * @return The starttime.
   */
  int getStarttime();

  /**
   * <code>int32 offtime = 9;</code>
   * @return The offtime.
   */
  int getOfftime();

  /**
   * <code>repeated .Word words = 10;</code>
   */
  java.util.List<Word> 
      getWordsList();
  /**
   * <code>repeated .Word words = 10;</code>
   */
  Word getWords(int index);
  /**
   * <code>repeated .Word words = 10;</code>
   */
  int getWordsCount();
}
