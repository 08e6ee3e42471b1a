package items;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.factories.ItemMapFactory;
import com.dravorio.quasavik.screens.gamescreen.entities.itemmap.ItemMap;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;

/**
 * Pulls a picked-up map item to the player who took it, then gives it back to its pool.
 */
public class ItemMagnet extends NoOpContactListener {
    private Player player;
    private ItemMap body;
    private float speed = 10;

    public ItemMagnet(ItemMap body) {
        super(body.getActor());
        this.body = body;
    }
    private void disableBody(){
        this.player = null;
        body.setSensor(false);
        body.body.getBody().setGravityScale(1);
        GameWorld.mapItems.removeValue(body,true);
    }

    public void attachPlayer(Player player) {
        this.player = player;
        // A sensor passes through the ground on its way. Gravity is off while the item is
        // pulled, so only the magnet moves it. disableBody restores scale 1.
        body.setSensor(true);
        body.body.getBody().setGravityScale(0);
    }

    @Override
    public void onStep(float elapsedSeconds) {
        // Idle until attachPlayer. disableBody clears player again, so no further steps run after
        // pickup.
        if (player == null) return;
        Vector2 dst = player.getPosition().cpy().sub(body.getPosition());
        float distance = dst.len();
        // nor() and scl() modify dst in place, so dst becomes this step's movement
        Vector2 distanceToPlayer = dst.nor().scl(speed).scl(elapsedSeconds);
        // Pickup happens when this step would overshoot. At speed 10 and 0.016 s the step is 0.16,
        // so any item closer than 0.16 is collected.
        if(distanceToPlayer.len() > distance) {
            disableBody();
            ItemMapFactory.release(body);
        }
        else
            body.setPosition(body.getPosition().cpy().add(dst));
    }
}
