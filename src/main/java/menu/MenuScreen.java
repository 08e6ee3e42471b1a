package menu;

/**
 * The screen that GameApp hands the login to (setMenuScreen): the sign-in with an account
 * (submitLogin) and the choice of a saved account (selectMenuOption).
 */
public interface MenuScreen {
    void login(String username, String password, String host, int port);

    void select(MenuOption option);
}
