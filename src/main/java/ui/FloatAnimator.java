/*
 * Holds a chosen UI palette, green by default, where each palette value carries its asset path.
 */
package ui;

public class FloatAnimator {

    public UiPalette defaultPalette = UiPalette.GREEN;

    public enum UiPalette {
        GREEN("ui/32"), BLUE("ui/33"), RED("ui/34"), PURPLE("ui/166");
        public String path;

        UiPalette(String path) {
            this.path = path;
        }
    }
}
