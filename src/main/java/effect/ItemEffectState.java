/*
 * Holds two Item handles with a label, state and mode, cleared by reset.
 */
package effect;

import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;

public class ItemEffectState
{
	public Item firstHandle;

	public Item secondHandle;

	public String label;

	public int state;

	public byte mode;

	public ItemEffectState()
	{
		label = "";
		mode = -1;
	}

	/**
	 * Calls reset on each present handle before nulling it, then restores mode -1, state 0 and an
	 * empty label.
	 */
	public void reset()
	{
		mode = -1;
		if (firstHandle != null)
		{
			firstHandle.reset();
			firstHandle = null;
		}
		if (secondHandle != null)
		{
			secondHandle.reset();
			secondHandle = null;
		}
		state = 0;
		label = "";
	}
}
