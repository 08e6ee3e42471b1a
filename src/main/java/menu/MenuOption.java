package menu;

import com.dravorio.quasavik.AccountRecords;

/**
 * A saved account offered on the login panel, shown by its name.
 */
public class MenuOption {
    public final AccountRecords.Account account;

    public MenuOption(AccountRecords.Account account) {
        this.account = account;
    }

    @Override
    public String toString() {
        return account.username;
    }
}
