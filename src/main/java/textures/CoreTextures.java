/*
 * Collects string keys for shared core textures: plain and bordered circles, squares, rounded
 * squares, hexagons, capsules, isometric diamonds, a triangle, and input-field backgrounds
 * (normal, focused, disabled) plus a cursor. Every key shares the "core/" prefix.
 */
package textures;

public class CoreTextures {

    /**
     * These are compile-time constants, so Java copies their values into the classes that use
     * them. After changing a path, recompile every class that uses it.
     */
    public static final String
            CIRCLE_WITH_BORDER = "core/CircleWithBorder",
            CIRCLE_MASK = "core/CircleMask",
            HEXAGON_FLAT_TOP = "core/HexagonFlatTop",
            SQUARE_ROUNDED_WITH_BORDER = "core/SquareRoundedWithBorder",
            SQUARE_WITH_BORDER = "core/SquareWithBorder",
            CAPSULE = "core/Capsule",
            CURSOR_INPUT_FIELD = "core/CursorInputField",
            CIRCLE = "core/Circle",
            HEXAGON_POINTED_TOP_WITH_BORDER = "core/HexagonPointedTopWithBorder",
            CAPSULE_WITH_BORDER = "core/CapsuleWithBorder",
            INPUT_FIELD_BACKGROUND_FOCUSED = "core/InputFieldBackgroundFocused",
            HEXAGON_POINTED_TOP = "core/HexagonPointedTop",
            HEXAGON_FLAT_TOP_WITH_BORDER = "core/HexagonFlatTopWithBorder",
            SQUARE = "core/Square",
            ISOMETRIC_DIAMOND_WITH_BORDER = "core/IsometricDiamondWithBorder",
            INPUT_FIELD_BACKGROUND = "core/InputFieldBackground",
            SQUARE_ROUNDED = "core/SquareRounded",
            INPUT_FIELD_BACKGROUND_DISABLED = "core/InputFieldBackgroundDisabled",
            TRIANGLE = "core/Triangle",
            ISOMETRIC_DIAMOND = "core/IsometricDiamond";
}
