/*
 * Pools axe darts. The static obtain hands out a recycled or newly built dart, marks it active,
 * records it in a shared live list and places it. Free deactivates a dart and returns it to the
 * pool. FreeAll returns every listed dart and then empties the list. Callers chain setPlayer and
 * setTarget onto the obtained dart.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.darts.axe;

import com.badlogic.gdx.utils.Array;
import com.dravorio.core.game.gameobjects.GameObject;
import com.dravorio.core.game.screens.GameScreen;
import com.dravorio.core.gdxUnBox2d.EntityType;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.bhscommons.Animator;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import jalteMex.AxeProjectile;
import jalteMex.AxeSkill;

import java.util.Iterator;

public class AxeDart extends GameObject {
    private static final Array<AxeDart> liveDarts = new Array<>();
    /**
     * The overrides make activation state and the live list follow pool traffic, and newObject
     * builds each new dart against the game screen that is current when the pool grows.
     */
    private static final Pool<AxeDart> pool = new Pool<AxeDart>() {

        @Override
        public void free(AxeDart dart) {
            dart.setActive(false);
            super.free(dart);
        }

        @Override
        public AxeDart obtain() {
            AxeDart dart = super.obtain();
            dart.setActive(true);
            getLiveDarts().add(dart);

            return dart;
        }

        @Override
        protected AxeDart newObject() {
            return new AxeDart(GameApp.instance.getGameScreen());
        }
    };
    private GameObject target;
    private Player player;
    public Animator model;
    private AxeProjectile hitbox;

    private AxeDart(GameScreen screen){
        super(screen, EntityType.DART);

        this.setDepth(6.5E06F);
        // Model and hitbox are built once per instance with this dart as owner, and are reused
        // each time the pooled dart is obtained again.
        this.model = new AxeSkill(this);
        this.hitbox = new AxeProjectile(this);
    }

    public static AxeDart obtain(float x, float y) {
        AxeDart dart = pool.obtain();
        dart.setPosition(x,y);
        return dart;
    }

    static Array getLiveDarts() {
        return liveDarts;
    }

    public static void free(AxeDart dart) {
        pool.free(dart);
    }

    public static void freeAll() {
        Iterator<AxeDart> iterator = liveDarts.iterator();
        while (iterator.hasNext()) {
            AxeDart dart = iterator.next();
            pool.free(dart);
        }
        // Emptied only after every dart has been returned, so the next obtain starts from an empty
        // live list.
        getLiveDarts().clear();
    }

    @Override
    protected void onRegistered() {

    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Free does not reset player or target, so a reused dart keeps its previous values until these
     * setters run again.
     */
    public AxeDart setPlayer(Player player) {
        this.player = player;
        return this;
    }


    public AxeDart setTarget(GameObject object){
        this.target = object;
        return this;
    }

    public GameObject getTarget() {
        return target;
    }

}
