/*
 * Always refuses to supply an outer instance, whatever object is passed, by throwing
 * UnsupportedOperationException.
 */
package runtime;

public class InnerClassStub {

    public Object getOuterInstance(Object inner) {
        throw new UnsupportedOperationException("Not an inner class.");
    }

}
