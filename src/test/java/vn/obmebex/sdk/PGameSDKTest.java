/*
 * Exercises PGameSDK's login dialog, token refresh and revoke under Robolectric against a local
 * SignInServer holding one game and one account. Every callback is stored in results in arrival
 * order: successes as result objects, errors as "code: message" strings and cancels as "cancel".
 * Tests wait on the result count before reading. setUp points the SDK at the server through a
 * system property before init, and login drives the dialog's form by child position.
 */
package vn.obmebex.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravorio.Await;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.SignInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PGameSDKTest {
    private final List<Object> results = new ArrayList<>();
    private SignInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new SignInServer();
        server.addGame("client-1", "game-1", "Quasavik");
        server.addAccount("hiep", "matkhau1", "hiep@mail.test", null);
        // The base URL property is set before init so the SDK talks to this server; tearDown
        // clears it again.
        System.setProperty("pgame.sdk.apiBaseUrl", server.apiBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PGameSDK.init(activity, new PGameConfig(PGameEnvironment.PRODUCTION, "client-1", "game-1", "quasavik"));
    }

    @After
    public void tearDown() {
        System.clearProperty("pgame.sdk.apiBaseUrl");
        server.close();
    }

    private final PGameCallback callback = new PGameCallback() {
        @Override public void onSuccess(PGameLoginResult result) { add(result); }
        @Override public void onError(String errorCode, String message) { add(errorCode + ": " + message); }
        @Override public void onCancel() { add("cancel"); }
    };

    private final PGameTokenCallback tokenCallback = new PGameTokenCallback() {
        @Override public void onSuccess(PGameTokenResult result) { add(result); }
        @Override public void onError(String errorCode, String message) { add(errorCode + ": " + message); }
    };

    /**
     * Adding and counting share the instance lock, so the test thread polling count sees what the
     * callbacks added.
     */
    private synchronized void add(Object result) {
        results.add(result);
    }

    private synchronized int count() {
        return results.size();
    }

    /** Opens the login dialog, types the account and password, presses the button. */
    private Dialog login(String account, String password) {
        PGameSDK.showLogin(activity, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The form is the first child of the content view. Its children are used by position:
        // account field, password field, message text, and the login button at index 3.
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText(account);
        ((TextView) form.getChildAt(1)).setText(password);
        form.getChildAt(3).performClick();
        return dialog;
    }

    @Test
    public void aRightAccountAndPasswordGiveTheCallbackACodeAndRedirectUri() throws Exception {
        // Success closes the dialog and gives a non-empty code. The redirect URI is built from the
        // scheme quasavik passed to PGameConfig.
        Dialog dialog = login("hiep", "matkhau1");
        Await.until(() -> count() == 1);
        PGameLoginResult result = (PGameLoginResult) results.get(0);
        assertFalse(result.getCode().isEmpty());
        assertEquals("quasavik://pgame-callback", result.getRedirectUri());
        assertEquals("hiep", result.getUser().getUsername());
        assertEquals("game-1", result.getGame().getGameCode());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aWrongPasswordGivesTheServersErrorAndAnEmptyFieldIsRefusedUnsent() throws Exception {
        // A refused login also closes the dialog and passes the server's text under SERVER.
        Dialog dialog = login("hiep", "sai");
        Await.until(() -> count() == 1);
        assertEquals("SERVER: Sai tài khoản hoặc mật khẩu.", results.get(0));
        assertFalse(dialog.isShowing());

        // An empty password is caught in the form: the message child shows the notice, the dialog
        // stays open and no new result arrives.
        dialog = login("hiep", "");
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Thông tin tài khoản và mật khẩu không được để trống!", ((TextView) form.getChildAt(2)).getText().toString());
        assertTrue(dialog.isShowing());
        assertEquals(1, count());
    }

    @Test
    public void aLoginCancelledWhileItRunsReportsTheCancelAlone() throws Exception {
        Dialog dialog = login("hiep", "matkhau1");
        // Cancelling right after the click yields cancel as the first result.
        dialog.cancel();
        Await.until(() -> count() == 1);
        // the login's answer comes to the main thread after the cancel
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(10);
        // The loop waits until the main looper has queued work, the login's late answer, and idle
        // then runs it. results must still hold only the cancel, so that answer reaches no
        // callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel"), results);
    }

    @Test
    public void refreshTokenTradesForANewPairAndRevokeEndsIt() throws Exception {
        // Logging in with the email address instead of the username still yields the user hiep.
        login("hiep@mail.test", "matkhau1");
        Await.until(() -> count() == 1);
        // The game server trades the login's code for the first token pair.
        JSONObject first = (JSONObject) server.answer("/v1/sdk-auth/token", new JSONObject()
                .put("grantType", "authorization_code").put("clientId", "client-1")
                .put("code", ((PGameLoginResult) results.get(0)).getCode()));

        // Refreshing gives a new pair for the same user with a different refresh token.
        PGameSDK.refreshToken(first.getString("refreshToken"), tokenCallback);
        Await.until(() -> count() == 2);
        PGameTokenResult refreshed = (PGameTokenResult) results.get(1);
        assertEquals("hiep", refreshed.getUser().getUsername());
        String next = refreshed.getToken().getRefreshToken();
        assertNotEquals(first.getString("refreshToken"), next);
        // The old refresh token is refused once it has been traded.
        PGameSDK.refreshToken(first.getString("refreshToken"), tokenCallback);
        Await.until(() -> count() == 3);
        assertEquals("SERVER: Mã hoặc token không hợp lệ.", results.get(2));

        // After revoke succeeds, the newest refresh token is refused as well.
        PGameSDK.revoke(next, new PGameVoidCallback() {
            @Override public void onSuccess() { add("revoked"); }
            @Override public void onError(String errorCode, String message) { add(errorCode + ": " + message); }
        });
        Await.until(() -> count() == 4);
        assertEquals("revoked", results.get(3));
        PGameSDK.refreshToken(next, tokenCallback);
        Await.until(() -> count() == 5);
        assertEquals("SERVER: Mã hoặc token không hợp lệ.", results.get(4));
    }
}
