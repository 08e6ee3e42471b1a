package com.dravorio.quasavik.screens.gamescreen.entities.player.bhs;

import com.badlogic.gdx.physics.box2d.Contact;
import QuasaVik75NeKlIiiIiIlIlwHATdoyOUWAntHerEhIhiHihAhAhahOHOhoHEhEHegIrLKUn75.Item;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.Component;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.entities.map.WaypointLabel;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.utils.GameUtils;
import com.dravorio.io.handle.PacketSender;

/**
 * The local player touching a waypoint asks the server to change map (at most every 500 ms); a
 * restricted one without its key blocks the way instead.
 */
public class PlayerContactBehaviour
        extends NoOpContactListener {
    private Player player;
    public long lastHitTime;

    public PlayerContactBehaviour(Player player) {
        super(player.getActor());
        this.player = player;
    }

    @Override
    public void onEndContact(Component other,
                             Contact contact, Object target) {
        if (!this.player.isMainPlayer()) return;
        if (other.getActor()
                .getType()
                == EntityType.WAYPOINT) {
            player.movement.setBlockedBy(null);
        }
    }

    @Override
    public void onUnbind(Component other) {
    }

    @Override
    public void onBeginContact(Component other,
                               Contact contact, Object target) {
        // While paused, contacts neither block nor enter. onEndContact has no pause check, so
        // leaving a waypoint still clears the block.
        if (GameWorld.paused) return;
        if (!this.player.isMainPlayer()) return;
        if (other.getActor()
                .getType()
                == EntityType.WAYPOINT) {
            WaypointLabel waypoint = (WaypointLabel) other.getActor()
                    .getOwner();
            // A restricted waypoint lets the player through only with its key item in the bag.
            if (waypoint.restricted) {
                if (!hasKey(waypoint.keyId)) {
                    // Returning here sends no request. The block stays until contact with a
                    // waypoint ends.
                    this.player.movement.setBlockedBy(waypoint);
                    return;
                }
            }
            // Trigger the waypoint at most once every 500 ms
            if (GameUtils.hasElapsed(this.lastHitTime, 500) && GameUtils.hasElapsed(GameWorld.lastActionTime, 500) && !this.player.info.busy) {
                // The stamp is set only when a request is sent, so skipped contacts never push
                // back the next allowed entry.
                this.lastHitTime = System.currentTimeMillis();
                PacketSender.getInstance().enterWaypoint(waypoint.waypointIndex);
            }
        }
    }

    private static boolean hasKey(int templateId) {
        for (Item item : GameWorld.inventory) {
            if (item != null && item.template != null && item.template.id == templateId) return true;
        }
        return false;
    }
}
