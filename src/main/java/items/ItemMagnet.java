package items;

import com.badlogic.gdx.math.Vector2;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.factories.ItemFactory;
import com.dravorio.quasavik.screens.gamescreen.entities.itemmap.quataZa;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;

public class ItemMagnet extends NoOpContactListener {
    private Player player;
    private quataZa body;
    private float speed = 10;

    public ItemMagnet(quataZa body) {
        super(body.getWorld());
        this.body = body;
    }
    private void disableBody(){
        this.player = null;
        body.setEnabled(false);
        body.physicsBody.getBody().setGravityScale(1);
        GameWorld.bodies.removeValue(body,true);
    }

    public void attachPlayer(Player player) {
        this.player = player;
        body.setEnabled(true);
        // Gravity is off while the item is pulled, so only the magnet moves it. disableBody
        // restores scale 1.
        body.physicsBody.getBody().setGravityScale(0);
    }

    @Override
    public void onStep(float elapsedSeconds) {
        // Idle until attachPlayer. disableBody clears player again, so no further steps run after
        // pickup.
        if (player == null) return;
        Vector2 dst = player.getPosition().cpy().sub(body.getPhysicsPosition());
        float distance = dst.len();
        // nor() and scl() modify dst in place, so dst becomes this step's movement
        Vector2 distanceToPlayer = dst.nor().scl(speed).scl(elapsedSeconds);
        // Pickup happens when this step would overshoot. At speed 10 and 0.016 s the step is 0.16,
        // so any item closer than 0.16 is collected.
        if(distanceToPlayer.len() > distance) {
            disableBody();
            ItemFactory.onPlayerContact(body);
        }
        else
            body.setPhysicsPosition(body.getPhysicsPosition().add(dst));
    }
}
