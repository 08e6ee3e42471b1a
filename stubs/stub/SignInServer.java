package stub;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the login SDK's sign-in server: login with an account and password it keeps (giving
 * a one-time code), token (the code or a refresh token traded for a new token pair), revoke. It
 * knows the games by client id and keeps the codes and refresh tokens it has issued.
 */
public final class SignInServer extends JsonServer {
    private static final class Grant {
        final JSONObject user;
        final JSONObject game;
        final String scope;

        Grant(JSONObject user, JSONObject game, String scope) {
            this.user = user;
            this.game = game;
            this.scope = scope;
        }
    }

    private final Map<String, JSONObject> games = new HashMap<>();
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Grant> codes = new HashMap<>();
    private final Map<String, Grant> refreshTokens = new HashMap<>();

    public SignInServer() throws IOException {
        super();
    }

    public synchronized void addGame(String clientId, String gameCode, String name) throws Exception {
        games.put(clientId, new JSONObject().put("id", "g" + (games.size() + 1)).put("gameCode", gameCode).put("name", name));
    }

    /** An account that signs in by its username, email or phone; email and phone may be null. */
    public synchronized void addAccount(String username, String password, String email, String phone) throws Exception {
        JSONObject user = new JSONObject().put("id", "u" + (users.size() + 1)).put("username", username)
                .put("email", email).put("phone", phone);
        users.add(user);
        passwords.put(user.getString("id"), password);
    }

    @Override
    public synchronized Object answer(String path, JSONObject body) throws Exception {
        JSONObject game = games.get(body.optString("clientId"));
        if (game == null) throw new Refusal(401, "Client không hợp lệ.");
        switch (path) {
            case "/v1/sdk-auth/login":
                return login(game, body);
            case "/v1/sdk-auth/token":
                return token(game, body);
            case "/v1/sdk-auth/revoke":
                spend(refreshTokens, body.optString("refreshToken"), game);
                return new JSONObject().put("revoked", true);
            default:
                throw new Refusal(404, "Không có " + path);
        }
    }

    private JSONObject login(JSONObject game, JSONObject body) throws Exception {
        if (!game.getString("gameCode").equals(body.optString("gameCode"))) throw new Refusal(400, "Game không hợp lệ.");
        String account = body.optString("account");
        JSONObject found = null;
        for (JSONObject user : users) {
            if (!account.isEmpty() && (account.equals(user.optString("username"))
                    || account.equals(user.optString("email")) || account.equals(user.optString("phone")))) {
                found = user;
            }
        }
        if (found == null || !passwords.get(found.getString("id")).equals(body.optString("password"))) {
            throw new Refusal(401, "Sai tài khoản hoặc mật khẩu.");
        }
        String code = UUID.randomUUID().toString();
        String scope = body.optString("scope", "openid");
        codes.put(code, new Grant(found, game, scope));
        return new JSONObject().put("code", code).put("state", body.opt("state"))
                .put("redirectUri", body.opt("redirectUri")).put("scope", scope)
                .put("user", found).put("game", game);
    }

    private JSONObject token(JSONObject game, JSONObject body) throws Exception {
        Grant grant;
        switch (body.optString("grantType")) {
            case "authorization_code":
                grant = spend(codes, body.optString("code"), game);
                break;
            case "refresh_token":
                // Rotation: the refresh token is spent and a new one is issued.
                grant = spend(refreshTokens, body.optString("refreshToken"), game);
                break;
            default:
                throw new Refusal(400, "grantType không được hỗ trợ.");
        }
        String refreshToken = UUID.randomUUID().toString();
        refreshTokens.put(refreshToken, grant);
        return new JSONObject().put("accessToken", UUID.randomUUID().toString()).put("refreshToken", refreshToken)
                .put("tokenType", "Bearer").put("expiresIn", 3600).put("refreshExpiresIn", 2592000)
                .put("scope", grant.scope).put("user", grant.user).put("game", grant.game);
    }

    /** Takes a code or refresh token out of its store; one of another game or unknown is refused. */
    private static Grant spend(Map<String, Grant> store, String key, JSONObject game) throws Refusal {
        Grant grant = store.get(key);
        if (grant == null || grant.game != game) throw new Refusal(401, "Mã hoặc token không hợp lệ.");
        store.remove(key);
        return grant;
    }
}
