/*
 * Maps transport Priority values to small integer codes and back. The HashMap holds one direction,
 * and the SparseArray is filled from it, so both tables hold the same three pairs.
 */
package priority;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.android.datatransport.Priority;

import java.util.HashMap;

public final class PriorityMapping
{
	private static SparseArray<Priority> priorityByValue = new SparseArray<>();
	private static HashMap<Priority, Integer>valueByPriority= new HashMap<>();

	static
	{
		valueByPriority.put(Priority.DEFAULT, 0);
		valueByPriority.put(Priority.VERY_LOW, 1);
		valueByPriority.put(Priority.HIGHEST, 2);

		// HashMap key order is not guaranteed, but SparseArray.append falls back to a normal
		// insert when a key arrives out of order.
		for (Priority priority : valueByPriority.keySet())
		{
			priorityByValue.append(valueByPriority.get(priority), priority);
		}
	}

	public static int toValue(@NonNull Priority priority) {
		Integer value = valueByPriority.get(priority);
		if (value == null) {
			throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
		}
		return value;
	}

	@NonNull
	public static Priority fromValue(final int value) {
		Priority priority = priorityByValue.get(value);
		if (priority == null) {
			throw new IllegalArgumentException("Unknown Priority for value " + value);
		}
		return priority;
	}
}
