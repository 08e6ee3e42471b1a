/*
 * Contract for a tab exposing indexed entries with names, columns, orders and start-end bounds.
 */
package tabs;

public interface Tab {

    int getCount();

    String translate(String key);

    int getColumn(int index);

    int getIdOf(String name);

    int end();

    int getSlot(String name);

    String getLabel();

    int getOrder(int index);

    String getName(int index);

    int start();
}
