package com.dravorio.core.gdxUnBox2d;

/**
 * Each state carries three flags read by other code; a constant given no arguments gets all three
 * false.
 */
public enum AnimState {

    // ===== Level 1 : NEUTRAL =====

    DEFAULT(true, true, true),
    IDLE(true, true, true),
    MOVE(true, true, true),
    JUMP(true, true,true),
    FALL(true, true,true),
    HURT(true, true,true),
    /**
     * From here on, a constant without arguments is not hurtable, not casting and not visible.
     */
    PICK,

    DIE,
    STUN,

    // ===== Level 1 : FISHING =====

    CAST_LINE_FISHING,
    WAITING_FOR_BITE_FISHING,
    SET_HOOK_FISHING,

    // ===== Level 2 : BATTLE =====

    // AXE
    MELEE_NORMAL_ATTACK,
    AXE_NORMAL_ATTACK,
    AXE_SKILL_1,
    AXE_SKILL_2_START,
    AXE_SKILL_2_END,
    AXE_SKILL_4,
    AXE_SKILL_3,
    AXE_SKILL_5_START,
    AXE_SKILL_5_END,

    // BOW
    BOW_NORMAL_ATTACK,
    BOW_SKILL_1,
    BOW_SKILL_2,
    BOW_SKILL_3,
    BOW_SKILL_4,
    BOW_SKILL_5_START,
    BOW_SKILL_5_END,

    // SLINGSHOT
    SLINGSHOT_NORMAL_ATTACK,
    SLINGSHOT_SKILL_1,
    SLINGSHOT_SKILL_2,
    SLINGSHOT_SKILL_3,
    SLINGSHOT_SKILL_4,
    SLINGSHOT_SKILL_5_START,
    SLINGSHOT_SKILL_5_END,

    // SPEAR
    SPEAR_NORMAL_ATTACK,
    SPEAR_SKILL_1,
    SPEAR_SKILL_2,
    SPEAR_SKILL_3,
    SPEAR_SKILL_4,
    SPEAR_SKILL_5_START,
    SPEAR_SKILL_5_END,

    // WHIP
    WHIP_NORMAL_ATTACK,
    WHIP_SKILL_1,
    WHIP_SKILL_2,
    WHIP_SKILL_3,
    WHIP_SKILL_4,
    WHIP_SKILL_5_START,
    WHIP_SKILL_5_END,
    WHIP_SKILL_6,

    // STICK
    STICK_SKILL_1,
    STICK_SKILL_2,
    STICK_SKILL_3,
    STICK_SKILL_4,
    STICK_SKILL_5,
    STICK_SKILL_6,
    STICK_SKILL_7,
    STICK_SKILL_8,
    STICK_SKILL_9_START,
    STICK_SKILL_9_END,
    STICK_SKILL_10,
    STICK_SKILL_11,
    STICK_SKILL_12,

    // ===== Level 3 : GROWABLES =====

    // MOBS

    MOB_IDLE(true,false,true),
    MOB_MOVE(true, false, true),
    MOB_HURT,
    MOB_DIE,
    MOB_ATTACK_1,
    MOB_ATTACK_2,

    // Active skill
    MOB_SKILL_3,
    MOB_SKILL_4,
    MOB_STUN,

    // PLANTS

    PLANT_IDLE(true, false, true),

    // ANIMALS

    ANIMAL_IDLE(true,false,true),
    ANIMAL_MOVE(true, false, true),
    ANIMAL_DIE(true,false,true),

    NPC_IDLE(),


    /**
     * This semicolon ends the constant list and must stay before the fields.
     */
    ;

    /**
     * hurtable: a hit may interrupt it; casting: a skill may start from it; visible: the entity
     * shows its own moves in it.
     */
    public final boolean hurtable;
    public final boolean casting;
    public final boolean visible;

    AnimState(boolean hurtable, boolean casting, boolean visible)
    {
        this.hurtable = hurtable;
        this.casting = casting;
        this.visible = visible;
    }

    /**
     * Defaults every flag to false.
     */
    AnimState()
    {
        this(false, false, false);
    }


}
