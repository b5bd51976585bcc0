package com.github.penfeizhou.animation.frameanimation;

public final class R {

  private R() {
  }

  public static final class string {

    public static int app_name = 0x7f11005d;

    private string() {
    }
  }
}
