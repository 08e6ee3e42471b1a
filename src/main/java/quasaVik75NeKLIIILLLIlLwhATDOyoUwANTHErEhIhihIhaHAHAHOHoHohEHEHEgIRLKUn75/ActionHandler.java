package quasaVik75NeKLIIILLLIlLwhATDOyoUwANTHErEhIhihIhaHAHAHOHoHohEHEHEgIRLKUn75;

/**
 * What the login panel's quick login runs (GameApp.executeAction): on Android, the SDK's login.
 */
public interface ActionHandler {
    void execute();
}
