package com.prinedor.sfmc;

public final class R {
  private R() { }
}
