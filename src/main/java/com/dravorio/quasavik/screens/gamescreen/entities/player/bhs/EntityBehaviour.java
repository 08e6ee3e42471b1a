/*
 * Base contact listener bound to a game entity's actor, with empty step and init hooks and public
 * timestamps for attack, skill and move timing.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.player.bhs;

import com.dravorio.quasavik.screens.gamescreen.entities.GameEntity;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;

public class EntityBehaviour
        extends NoOpContactListener {
    private GameEntity owner;
    public long lastAttackTime;
    public long lastSkillTime;
    public long lastMoveTime;

    public EntityBehaviour(GameEntity owner) {
        // Calls getActor on owner, so a null owner throws NullPointerException before any field is
        // set.
        super(owner.getActor());
        this.owner = owner;
    }

    @Override
    public void onStep(float delta) {
    }

    @Override
    public void onInit() {
    }
}
