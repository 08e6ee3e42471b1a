package com.dravorio.quasavik.screens.gamescreen.entities.animal.behavior;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.dravorio.core.gdxUnBox2d.Direction;
import com.dravorio.core.gdxUnBox2d.NoOpContactListener;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.Animal;
import com.dravorio.quasavik.screens.gamescreen.entities.map.GameMap;
import com.dravorio.quasavik.utils.GameUtils;

public class GroundRayAnimal extends NoOpContactListener {

    // cờ bật/tắt logic di chuyển
    public boolean enabled2;

    // quãng đường mỗi giây
    private float moveSpeed = 2f;

    // trạng thái chờ
    private boolean waiting = true;
    private float waitElapsed = GameUtils.randomFloat(0, 1);
    private float waitDuration;

    // điểm đầu/cuối của tia raycast, cũng dùng để vẽ debug
    protected final Vector2[] rayPoints = new Vector2[]{new Vector2(), new Vector2()};

    private Animal animal;

    public GroundRayAnimal(Animal animal) {
        super(animal.getActor());
        this.animal = animal;
    }


    /**
     * Kiểm tra trạng thái cụ thể của animal
     */
    private boolean isEnabled() {
        return animal.getState().visible;
    }

    /**
     * Kiểm tra xem có tường phía trước không bằng raycast
     */
    private boolean isWallAhead() {
        // Zero size would give a zero-length ray, so the cast is skipped and no wall is reported.
        if (animal.getWidth() == 0 || animal.getHeight() == 0) return false;

        Vector2 position = animal.getPosition();
        // The result goes in a one-element array because the anonymous callback can only capture
        // effectively final locals.
        final boolean[] hit = {false};

        rayPoints[0].set(position.x, position.y);
        rayPoints[1].set(position.x + (animal.getWidth() / 2f) * animal.getDirection().velocity.x, position.y);

        World world = animal.getScreen().getWorld().getBox2dWorld();
        world.rayCast(new RayCastCallback() {
            @Override
            public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
                Object obj = fixture.getUserData();
                // Box2D treats a return of 0 as "stop the cast" and -1 as "ignore this fixture and
                // keep going", so only terrain can end the ray.
                if (obj != null && obj instanceof GameMap.BodyKind) {
                    hit[0] = true;
                    return 0;
                }
                return -1;
            }
        }, rayPoints[0], rayPoints[1]);

        return hit[0];
    }


    private void flipDirection() {
        Direction direction = animal.getDirection();

        if (direction == Direction.LEFT) animal.setDirection(Direction.RIGHT);
        else if (direction == Direction.RIGHT) animal.setDirection(Direction.LEFT);
        else animal.setDirection(Direction.RIGHT);
    }

    /**
     * Cập nhật di chuyển cho AI
     * - Còn đất và không có tường: 0.25% khả năng đổi hướng, 0.75% khả năng dừng lại chờ
     * - Gặp tường hoặc hết đất thì quay đầu
     */
    private void updateMovement(float dt) {
        if (!isEnabled()) return;

        //trong trạng thái đợi
        if (waiting) {
            if ((waitElapsed += dt) >= waitDuration) waiting = false;
            return;
        }

        //không có tường phía trước và còn đất: thỉnh thoảng đổi hướng hoặc dừng lại chờ
        if (!isWallAhead() && isGroundAhead()) {
            //0.25%
            if (GameUtils.chanceRoll(1, 400))
                flipDirection();

            // 0.75%
            if (GameUtils.chanceRoll(3, 400)) {
                // The two rolls are independent, so one step may flip and then start waiting. The
                // return skips this step's move.
                startWaiting();
                return;
            }
        } else
            //sợ vực/ quay đầu khi va chạm tường
            flipDirection();

        Vector2 position = animal.getPosition();

        float velocityX = animal.getDirection().velocity.x;

        // hướng không có vận tốc ngang thì mặc định sang phải
        if (velocityX == 0) {
            animal.setDirection(Direction.RIGHT);
            velocityX = animal.getDirection().velocity.x;
        }

        // With moveSpeed 2 and dt 0.016, this is 0.032 times the direction's horizontal velocity.
        float movX = moveSpeed * dt * velocityX;

        this.animal.setPosition(position.x + movX, position.y);
    }

    @Override
    public void onStep(float dt) {
        // Movement needs both this flag and the animal state's enabled flag.
        if (!enabled2) return;
        updateMovement(dt);
    }

    @Override
    public void onDrawOverlay(CanvasRenderer canvasRenderer) {
        // Both casts write into rayPoints, so this draws whichever ran last. That is the ground
        // ray when no wall was found, because of the short-circuit order in updateMovement.
        canvasRenderer.getShapeDrawer().drawLine(rayPoints[0], rayPoints[1], 0.01f);
    }


    /**
     * Bắt đầu trạng thái đợi, random thời gian đợi từ 1-4s
     */
    public void startWaiting() {
        this.waitElapsed = 0f;
        this.waitDuration = GameUtils.randomFloat(1, 4);
        this.waiting = true;
    }

    /**
     * Kiểm tra xem có đất phía trước không dùng cho logic AI để ngăn rơi vào vực
     */
    public boolean isGroundAhead() {
        Vector2 position = animal.getPosition();

        rayPoints[0].set(position.x, position.y + animal.getHeight() / 2f);
        // This ray always has vertical length (from half-height above down to 0.01 below the
        // position), so it needs no zero-size guard.
        rayPoints[1].set(position.x + ((animal.getWidth() / 2f) + 0.01f) * animal.getDirection().velocity.x, position.y - 0.01f);

        final boolean[] hit = {false};

        World world = animal.getScreen().getWorld().getBox2dWorld();
        world.rayCast(new RayCastCallback() {
            @Override
            public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
                Object obj = fixture.getUserData();
                if (obj != null && obj instanceof GameMap.BodyKind) {
                    hit[0] = true;
                    return 0;
                }
                return -1;
            }
        }, rayPoints[0], rayPoints[1]);

        return hit[0];
    }
}
