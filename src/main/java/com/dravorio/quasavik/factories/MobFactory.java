/*
 * Recycles Mob objects through one static libGDX pool, which sets each mob's active flag on the
 * way out and clears it on the way back. obtainMob sets a pooled mob's id, idle state and
 * position, then, if the mob has a patrol behaviour, clears its patrol point and re-enables it, so
 * patrol state from an earlier use does not carry over.
 */
package com.dravorio.quasavik.factories;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.bhs.GroundPatrolMob;

public class MobFactory {

    private static final Pool<Mob> MOB_POOL = new Pool<Mob>() {
        @Override
        public void free(Mob mob) {
            mob.setActive(false);
            super.free(mob);
        }

        @Override
        public Mob obtain() {
            Mob mob = super.obtain();
            mob.setActive(true);
            return mob;
        }

        @Override
        protected Mob newObject() {
            // New mobs start with zeros for the id and coordinates; obtainMob overwrites the id
            // and position on every use.
            return new Mob(GameApp.instance.getGameScreen(), 0, 0, 0);
        }
    };

    public static void release(Mob mob) {
        MOB_POOL.free(mob);
    }

    public static Mob obtainMob(int id, float x, float y) {
        Mob mob = MOB_POOL.obtain();
        mob.setId(id);
        mob.setState(AnimState.MOB_IDLE);
        mob.slot.position.set(x, y);
        mob.setPosition(x, y);
        // reset the patrol behaviour when the mob has one
        GroundPatrolMob groundPatrolMob = mob.patrol;
        if (groundPatrolMob != null) {
            groundPatrolMob.patrolPoint.set(-1, -1);
            mob.patrol.reset();
            // A mob that died stopped patrolling (MobDieState); a reused one walks again.
            groundPatrolMob.setEnabled(true);
        }
        return mob;
    }
}
