package com.dravorio.quasavik.screens.gamescreen.statemanager.states.mob;

import com.dravorio.core.gdxUnBox2d.AnimationName;
import com.dravorio.quasavik.managers.SoundManager;
import com.dravorio.quasavik.screens.gamescreen.entities.darts.dartmob.MobDart;
import com.dravorio.quasavik.screens.gamescreen.entities.mob.Mob;
import com.dravorio.quasavik.screens.gamescreen.statemanager.State;

public class MobAttackState extends State<Mob> {
    public static final MobAttackState INSTANCE = new MobAttackState();

    /**
     * Launches when attackTarget.getValue(0) reaches 0.5 and a dart target is pending; clearing
     * dartTarget afterwards limits each attack to one dart.
     */
    @Override
    public void update(Mob entity, float deltaTime) {
        // Launch the dart once, then clear the pending target
        if(entity.attackTarget.getValue(0) >= 0.5f && entity.attackData.dartTarget != null) {
            // The dart starts half the mob's width ahead in its facing direction. For example, x
            // 100, width 40 and facing x -1 give 80.
            MobDart mobDart = MobDart.create(entity.getPosition().x + (entity.getWidth()/2 * entity.getDirection().vector.x), entity.getPosition().y);
            mobDart.setTarget(entity.attackData.dartTarget).animator.setAnimation("project", true, 1.5f);
            entity.attackData.dartTarget = null;
        }
    }

    @Override
    public void exit(Mob entity, String state) {
        entity.setAnimation(AnimationName.MOB_IDLE);
    }

    @Override
    public void startSkill(Mob entity) {
        entity.attackTarget.setAnimation("skill1", false, 1f);
        SoundManager.playSound("mob_attack_1", entity.getPosition());
    }
}
