/*
 * A final class with a private constructor, so it can't be instantiated or extended.
 */
package ui;

public final class UiHelpers {
    private UiHelpers() {}
}
