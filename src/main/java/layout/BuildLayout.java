package layout;

/**
 * The character's progress through the tutorial (GameWorld.buildLayout), as the server sends it
 * (36): the stage and the step within it. Each tutorial hint shows at one stage and step.
 */
public class BuildLayout {
    public int stage;
    public int step;
}
