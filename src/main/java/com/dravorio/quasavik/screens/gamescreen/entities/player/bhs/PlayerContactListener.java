/*
 * Decides what the local player does when a contact begins. A sensor contact while a waypoint
 * label is stored sends a leave packet. Otherwise a bound item, NPC, animal or plant makes the
 * player either walk toward it or act at once, and the matching callback sends the packet. If
 * there is no such target, a casting player's selected slot decides what happens. Each
 * ContactCallback pairs an isNear test with an onContact action and reads the target field its
 * setter filled, so a setter stores its entity before it calls moveTo or onContact.
 */
package com.dravorio.quasavik.screens.gamescreen.entities.player.bhs;

import com.dravorio.core.gdxUnBox2d.EntityType;
import com.dravorio.core.gdxUnBox2d.ContactCallback;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.quasavik.GameWorld;
import com.dravorio.quasavik.screens.gamescreen.entities.Entity;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.Animal;
import com.dravorio.quasavik.screens.gamescreen.entities.itemmap.ItemMap;
import com.dravorio.quasavik.screens.gamescreen.entities.map.WaypointLabel;
import com.dravorio.quasavik.screens.gamescreen.entities.npc.Npc;
import com.dravorio.quasavik.screens.gamescreen.entities.plant.Plant;
import com.dravorio.quasavik.screens.gamescreen.entities.player.Player;
import com.dravorio.io.handle.PacketSender;

/**
 * Acts on the bound target for the local player: picks up an item, talks to an NPC, tends an
 * animal, harvests a plant, or walks into range and uses the selected skill.
 */
public class PlayerContactListener extends NoOpContactListener {
    private ItemMap itemMap;
    private Plant plant;
    private Animal animal;
    private Npc npc;
    private Entity skillTarget;
    private WaypointLabel mapObject;
    /**
     * Only this callback's isNear can return true: with range 3, a distance of 2.5 counts as near.
     * It reads skillTarget, which onContact clears on every path.
     */
    private final ContactCallback proximityHandler = new ContactCallback() {
        @Override
        public boolean isNear() {
            return owner.distanceTo(skillTarget) <= GameWorld.selectedSlot.info.getRange();
        }
        @Override
        public void onContact() {
            // skillTarget is cleared on every path, so a finished or rejected attempt is never
            // sent twice.
            if (skillTarget != null && !skillTarget.isDead()) {
                EntityType type = skillTarget.getType();
                EntityType playerType = EntityType.PLAYER;
                // A player that canAttack rejects is dropped before any packet is built.
                if (type == playerType && !owner.skill.canAttack((Player) skillTarget)) {
                    skillTarget = null;
                    return;
                }
                Skill skill = owner.skill;
                SkillBar.Slot world = GameWorld.selectedSlot;
                // target kind sent with the skill: 1 player, 0 mob, -1 anything else
                int targetType = 1;
                // The readiness check comes before the send, so a skill that is not ready clears
                // the target and sends nothing.
                if (!skill.isReady(world, true)) {
                    skillTarget = null;
                    return;
                }
                PacketSender sender = PacketSender.getInstance();
                int skillId = GameWorld.selectedSlot.template.id;
                // Traced: a MOB gives 0, a PLAYER keeps the initial 1, and any other type, such as
                // an NPC, gives -1.
                if (type == EntityType.MOB) {
                    targetType = 0;
                } else if (type != playerType) {
                    targetType = -1;
                }
                sender.sendSkill(skillId, targetType, skillTarget.getId());
                // Local play runs only after the packet, using the same slot and target.
                owner.skill.play(world, skillTarget);
                skillTarget = null;
            } else {
                skillTarget = null;
            }
        }
    };
    /**
     * isNear is fixed at false. onContact sends the pickup for whatever itemMap holds, so
     * setEntityFromItemMap must have stored it first.
     */
    private final ContactCallback sensorHandler = new ContactCallback() {
        @Override
        public boolean isNear() {
            return false;
        }

        @Override
        public void onContact() {
            PacketSender.getInstance()
                .pickUpItem(itemMap.getId());
        }
    };
    /**
     * Opens the stored NPC using both its entity id and its template id.
     */
    private final ContactCallback groundHandler = new ContactCallback() {
        @Override
        public boolean isNear() {
            return false;
        }

        @Override
        public void onContact() {
            PacketSender.getInstance()
                .openNpc(npc.getId(), npc.template.id);
        }
    };
    /**
     * Sends the interaction for the animal last stored by setAnimal.
     */
    private final ContactCallback wallHandler = new ContactCallback() {
        @Override
        public boolean isNear() {
            return false;
        }

        @Override
        public void onContact() {
            PacketSender.getInstance()
                .interactAnimal(animal.getId());
        }
    };

    /**
     * Sends the harvest for the plant last stored by setPlant.
     */
    private final ContactCallback slopeHandler = new ContactCallback() {
        @Override
        public boolean isNear() {
            return false;
        }

        @Override
        public void onContact() {
            PacketSender.getInstance()
                .harvestPlant(plant.getId());
        }
    };
    /**
     * Assigned once in the constructor and read by every handler and setter.
     */
    private Player owner;

    public PlayerContactListener(Player player) {
        // The base listener is built on the player's actor rather than the Player itself.
        super(player.getActor());
        owner = player;
    }

    /**
     * Dead or null targets are ignored, so no movement or packet starts for them.
     */
    private void setSkillTarget(Entity entity) {
        if (entity == null || entity.isDead()) {
            return;
        }
        skillTarget = entity;
        // Destination example with range 3 and target x=20: a player at x=10 is left of it, so the
        // offset is -3 and the stop is x=17. A player at x=25 stops at x=23. The y coordinate is
        // unchanged.
        if (owner.distanceTo(entity) > GameWorld.selectedSlot.info.getRange())  {
            // stop at skill range on the side of the target facing the player
            owner.movement.moveTo(entity.getPosition().cpy().add(
                GameWorld.selectedSlot.info.getRange() * ((owner.getPosition().x < skillTarget.getPosition().x) ? -1 : 1), 0.0F
            ), proximityHandler);
        } else {
            proximityHandler.onContact();
        }
    }

    private void setAnimal(Animal entity) {
        if (entity == null) {
            return;
        }
        animal = entity;
        // Items, NPCs, animals and plants use a fixed 1-unit reach instead of the skill range.
        if (owner.distanceTo(entity) > 1f) {
            owner.movement.moveTo(animal.getPosition(), wallHandler);
        } else {
            wallHandler.onContact();
        }
    }

    private void setNpc(Npc entity) {
        if (entity == null) {
            return;
        }
        // An NPC with a nonzero template flag turns toward the Player singleton's position before
        // the distance check, whether or not the player walks.
        if (entity.template.flag != 0) {
            entity.faceTowards(Player.getInstance().getPosition());
        }
        npc = entity;
        if (owner.distanceTo(entity) > 1f) {
            owner.movement.moveTo(entity.getPosition(), groundHandler);
        } else {
            groundHandler.onContact();
        }
    }

    private void setPlant(Plant entity) {
        if (entity == null) {
            return;
        }
        plant = entity;
        if (owner.distanceTo(entity) > 1f) {
            owner.movement.moveTo(plant.getPosition(), slopeHandler);
        } else {
            slopeHandler.onContact();
        }
    }

    private void setEntityFromItemMap(ItemMap entity) {
        if (entity == null) {
            return;
        }
        itemMap = entity;
        if (owner.distanceTo(entity) > 1f) {
            owner.movement.moveTo(entity.getPosition(), sensorHandler);
        } else {
            sensorHandler.onContact();
        }
    }

    /**
     * Branches are tried in order: waypoint leave, then a bound non-combat target, then the
     * selected skill. Each earlier branch returns before the later ones.
     */
    public void onEntityBegin(boolean sensor) {
        // mapObject holds the last label passed to onEntityEnd. A null label means sensor contacts
        // fall through to the target handling.
        if (sensor && mapObject != null) {
            PacketSender.getInstance().sendLeave(mapObject.waypointIndex);
            return;
        }
        Entity entity = GameWorld.bindTarget;
        if (entity != null) {
            if (entity.getType() == EntityType.ITEM_MAP) {
                setEntityFromItemMap((ItemMap) entity);
                return;
            }
            if (entity.getType() == EntityType.NPC) {
                setNpc((Npc) entity);
                return;
            }
            if (entity.getType() == EntityType.ANIMAL) {
                setAnimal((Animal) entity);
                return;
            }
            if (entity.getType() == EntityType.PLANT) {
                setPlant((Plant) entity);
                return;
            }
        }
        // Reached when there is no bound target or its type is none of the four above. The skill
        // path needs both the casting state and a selected slot.
        SkillBar.Slot world = GameWorld.selectedSlot;
        if (!owner.getState().casting) {
            return;
        }
        if (world == null) {
            return;
        }
        switch (world.template.type) {
            // Type 1 needs a live bound entity and hands it to the range-checked setSkillTarget.
            case 1:
                if (entity == null || entity.isDead()) {
                    return;
                }
                setSkillTarget(entity);
                return;
            // Type 2 sends -1 for both target kind and target id and plays with no target. Other
            // slot types do nothing.
            case 2:
                if (!owner.skill.isReady(world, true)) {
                    return;
                }
                PacketSender.getInstance().sendSkill(world.template.id, -1, -1);
                owner.skill.play(world, null);
        }
    }

    /**
     * Only stores the label, and null is accepted. The next sensor contact in onEntityBegin uses
     * it.
     */
    public void onEntityEnd(WaypointLabel mapObj) {
        mapObject = mapObj;
    }
}
