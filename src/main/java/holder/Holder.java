/*
 * Holds a single public Model reference, which stays null until assigned.
 */
package holder;

import model.Model;

public class Holder {

    public Model model;

}
