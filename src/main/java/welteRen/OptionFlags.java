/*
 * Groups an id with four byte flags, all public fields filled in by the constructor's arguments in
 * the same order.
 */
package welteRen;

public class OptionFlags {
    public int id;
    public byte flagOne;
    public byte flagTwo;
    public byte flagThree;
    public byte flagFour;

    public OptionFlags(int id, byte flagOne, byte flagTwo, byte flagThree, byte flagFour) {
        this.id = id;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.flagFour = flagFour;
    }
}
