package com.zendevia.storyblock;

public final class R {
  private R() {}

  public static final class id {
    public static int container = 2131362093;
    public static int loader = 2131362681;
    public static int pip_cover = 2131362910;

    private id() {}
  }

  public static final class layout {
    public static int fw_story_block__storyblock_view = 2131558577;

    private layout() {}
  }
}
