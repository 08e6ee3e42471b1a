package resources;

/**
 * Declares no members; the class exists only as a name.
 */
public final class ResourceIds {
    
    // Private constructor to prevent instantiation
    private ResourceIds() {
    }
}
