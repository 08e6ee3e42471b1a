/*
 * Builds a normalized character and server context and turns it into the JSON attached to a
 * purchase. The shorter constructors delegate to the four-argument one. That constructor rejects a
 * blank character id, trims every id, turns blank optional ids into null, and freezes an ordered
 * copy of the metadata. toJson then writes only the fields that hold a value.
 */
package vn.obmebex.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Character and, optionally, server context attached to an IAP purchase,
 * together with extra metadata.
 *
 * <p>The characterId is required; serverId, serverCode and metadata are
 * optional.
 */
public final class PGameIapPurchaseContext {

    private final String characterId;
    private final String serverId;
    private final String serverCode;
    private final Map<String, Object> metadata;

    public PGameIapPurchaseContext(
            @NonNull final String characterId,
            @Nullable final String serverId
    ) {
        this(characterId, serverId, null, null);
    }

    public PGameIapPurchaseContext(
            @NonNull final String characterId,
            @Nullable final String serverId,
            @Nullable final Map<String, Object> metadata
    ) {
        this(characterId, serverId, null, metadata);
    }

    public PGameIapPurchaseContext(
            @NonNull final String characterId,
            @Nullable final String serverId,
            @Nullable final String serverCode,
            @Nullable final Map<String, Object> metadata
    ) {
        // A blank id such as "   " throws IllegalArgumentException. A null one fails at trim()
        // with a NullPointerException before that check runs.
        if (characterId.trim().isEmpty()) {
            throw new IllegalArgumentException("characterId is required");
        }
        this.characterId = characterId.trim();
        // For example, " s1 " becomes "s1", while "" or "  " becomes null, so toJson leaves the
        // key out.
        this.serverId = serverId == null || serverId.trim().isEmpty()
                ? null
                : serverId.trim();
        this.serverCode = serverCode == null || serverCode.trim().isEmpty()
                ? null
                : serverCode.trim();
        // Copying stops later changes to the caller's map from leaking in. LinkedHashMap keeps the
        // caller's order, and the unmodifiable wrapper lets getMetadata hand out the map directly.
        this.metadata = metadata == null
                ? Collections.<String, Object>emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(metadata));
    }

    /**
     * For example, characterId " c1 " with a blank serverId and no metadata serializes to
     * {"characterId":"c1"}.
     */
    JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject()
                .put("characterId", characterId);
        if (serverId != null) {
            json.put("serverId", serverId);
        }
        if (serverCode != null) {
            json.put("serverCode", serverCode);
        }
        if (!metadata.isEmpty()) {
            json.put("metadata", new JSONObject(metadata));
        }
        return json;
    }

    @NonNull
    public String getCharacterId() {
        return characterId;
    }

    @NonNull
    public Map<String, Object> getMetadata() {
        return metadata;
    }

    @Nullable
    public String getServerCode() {
        return serverCode;
    }

    @Nullable
    public String getServerId() {
        return serverId;
    }
}
