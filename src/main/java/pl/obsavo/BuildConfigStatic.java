/*
 * Compile-time flag fixed at false, read as BuildConfigStatic.DEBUG.
 */
package pl.obsavo;

public class BuildConfigStatic {
  public static final boolean DEBUG = false;
}
