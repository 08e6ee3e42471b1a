/*
 * Holds no members, and its private constructor stops it from being instantiated.
 */
package common;

public final class Helpers {
  private Helpers() {}
}
