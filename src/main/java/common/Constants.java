/*
 * A final class with a private constructor and no members, so it has no instances.
 */
package common;

public final class Constants {
    private Constants() {}
}
