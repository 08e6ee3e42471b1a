/*
 * Holds seven Item handles, a closeOption Item, a byte mode, a String label and an int state, all
 * public for other code to set. reset calls reset on each present Item before dropping it, then
 * restores the constructor's values.
 */
package effect;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

public class ItemEffect
{
	public Item fifthHandle;

	public Item secondHandle;

	public Item sixthHandle;

	public Item fourthHandle;

	public Item thirdHandle;

	public Item seventhHandle;

	public Item firstHandle;

	public Item closeOption;

	public byte mode;

	public String label;

	public int state;

	public ItemEffect()
	{
		label = "";
		// Mode starts at -1 instead of the byte default 0; state and handles keep their defaults
		// of 0 and null.
		mode = -1;
	}

	/**
	 * Returns the object to its constructed state: mode -1, state 0, empty label and no
	 * handles.
	 */
	public void reset()
	{
		mode = -1;
		state = 0;
		// Each null check skips absent handles, so reset can be called repeatedly.
		if (fifthHandle != null)
		{
			fifthHandle.reset();
			fifthHandle = null;
		}
		if (secondHandle != null)
		{
			secondHandle.reset();
			secondHandle = null;
		}
		if (fourthHandle != null)
		{
			fourthHandle.reset();
			fourthHandle = null;
		}
		if (firstHandle != null)
		{
			firstHandle.reset();
			firstHandle = null;
		}
		if (thirdHandle != null)
		{
			thirdHandle.reset();
			thirdHandle = null;
		}
		if (seventhHandle != null)
		{
			seventhHandle.reset();
			seventhHandle = null;
		}
		if (sixthHandle != null)
		{
			sixthHandle.reset();
			sixthHandle = null;
		}
		if (closeOption != null)
		{
			closeOption.reset();
			closeOption = null;
		}
		label = "";
	}
}
