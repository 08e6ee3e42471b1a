package com.dravorio.quasavik.screens.gamescreen.entities.player.bhs;

import com.badlogic.gdx.physics.box2d.Contact;
import com.dravorio.core.gdxUnBox2d.GameObject;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.gdxUnBox2d.ObjectType;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.entities.map.Waypoint;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.quasavik.utils.TimeHelper;
import com.dravorio.io.handle.RequestHandler;

public class PlayerContactBehaviour
        extends NoOpContactListener {
    private Player player;
    public long lastHitTime;

    public PlayerContactBehaviour(Player player) {
        super(player.getGameObject());
        this.player = player;
    }

    @Override
    public void onContactEnd(GameObject other,
                             Contact contact, Object target) {
        if (!this.player.toggleFlag()) return;
        if (other.getData()
                .getType()
                == ObjectType.WAYPOINT) {
            player.movement.setBlockedBy(null);
        }
    }

    @Override
    public void onUnbind(GameObject other) {
    }

    @Override
    public void onContactStart(GameObject other,
                               Contact contact, Object target) {
        // While paused, contacts neither block nor enter. onContactEnd has no pause check, so
        // leaving a waypoint still clears the block.
        if (GameWorld.paused) return;
        if (!this.player.toggleFlag()) return;
        if (other.getData()
                .getType()
                == ObjectType.WAYPOINT) {
            Waypoint waypoint = (Waypoint) other.getData()
                    .getOwner();
            // A restricted waypoint lets the player through if it accepts the active item or,
            // failing that, the held keyId.
            if (waypoint.restricted
                    && (!this.player.inventory.hasActiveItem()
                    || !waypoint.accepts(this.player.inventory.getActiveItem()))) {
                Player self = this.player;
                if (!self.hasKey
                        || !waypoint.accepts(self.keyId)) {
                    // Returning here sends no request. The block stays until contact with a
                    // waypoint ends.
                    this.player.movement.setBlockedBy(waypoint);
                    return;
                }
            }
            // Trigger the waypoint at most once every 500 ms
            if (TimeHelper.hasElapsed(this.lastHitTime, 500) && TimeHelper.hasElapsed(GameApp.instance.getSession().lastActionTime, 500) && !this.player.state.busy) {
                // The stamp is set only when a request is sent, so skipped contacts never push
                // back the next allowed entry.
                this.lastHitTime = System.currentTimeMillis();
                RequestHandler.getInstance().enterWaypoint(waypoint.id);
            }
        }
    }
}
