package com.torbedex.bridge;

public final class R {

  private R() {
  }

  public static final class color {

    public static int white = 0x7f060327;

    private color() {
    }
  }

  public static final class id {

    public static int fw_bridge_container = 0x7f0a0205;

    public static int fw_loading_wrapper = 0x7f0a0230;

    public static int loader = 0x7f0a0379;

    public static int loader_container = 0x7f0a037a;

    public static int story_block = 0x7f0a052c;

    public static int story_block_container = 0x7f0a052d;

    private id() {
    }
  }

  public static final class layout {

    public static int fw_bridge_fragment_container = 0x7f0d005b;

    public static int fw_bridge_story_block = 0x7f0d005c;

    public static int fw_loading = 0x7f0d0082;

    private layout() {
    }
  }
}
