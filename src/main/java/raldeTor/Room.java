package raldeTor;

import com.badlogic.gdx.utils.ObjectMap;
import com.dravorio.core.graphics.CachedTexture;

public class Room {

    private static ObjectMap<Integer, Room> rooms = new ObjectMap<>();

    public int row;

    public int col;

    public Cell cells[];

    private CachedTexture sprite;

    public Level level;

    public int dialogId;

    public byte flags;

    public Room(Level level, int dialogId, byte flags) {
        this.level = level;
        this.dialogId = dialogId;
        this.flags = flags;
    }

    public static void register(Room room) {
        // Keyed by dialogId, the dialog id passed to the constructor, so a later room with the
        // same id replaces the earlier one.
        rooms.put(room.dialogId, room);
    }

    public static Room get(int dialogId) {
        return rooms.get(dialogId);
    }

    public static void clear() {
        rooms.clear();
    }

    // Created on first use from the level's texture and this room's grid position.
    public CachedTexture getTexture() {
        if (sprite == null) {
            // Row and col are read only on this first call; changing them later leaves the cached
            // sprite as it was.
            sprite = new CachedTexture(CachedTexture.get(level.label), col * level.width, row * level.height, level.width,
                    level.height);
        }
        return sprite;
    }

    public static class Cell {

        public int col, row;

        public Cell(int col, int row) {
            this.col = col;
            this.row = row;
        }
    }
}
