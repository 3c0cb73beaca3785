package com.calverex.smart.dynamic.resource;

public final class R {

  private R() {
  }

  public final static class id {

  public static final int resource_id_tag = 2131364359;

    private id() {
    }
  }

  public final static class style {

    public static final int Base_Theme_AppCompat_Empty = 2132017452;

    private style() {
    }
  }
}
