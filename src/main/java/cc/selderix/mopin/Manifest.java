package cc.selderix.mopin;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Permission name prefixed with the app package, following Android convention.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE="cc.selderix.mopin.permission.JPUSH_MESSAGE";
  }
}
