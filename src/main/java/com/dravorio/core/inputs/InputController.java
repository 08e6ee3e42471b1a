package com.dravorio.core.inputs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.dravorio.core.graphics.CanvasRenderer;
import com.dravorio.quasavik.GameApp;

/**
 * 输入控制器
 * <p>
 * 核心功能：
 * 处理所有输入（键盘、触摸、鼠标）
 * 提供输入状态查询（按下、刚按下）
 * 管理移动速度和方向
 */
public class InputController extends InputAdapter {
    
    private static InputController instance;
    
    /**
     * 缓存帧ID
     * 
     * <p>当值与当前帧ID相同时使用缓存值。
     */
    private long lastFrameId = -1;
    
    /**
     * 缓存的屏幕触摸位置
     * 
     * <p>避免重复创建对象。
     */
    private final Vector3 screenTouch = new Vector3();
    
    /**
     * 缓存的世界触摸位置
     * 
     * <p>避免重复创建对象。
     */
    private final Vector2 cachedWorldTouch = new Vector2();
    
    /**
     * 私有构造函数
     * 
     * <p>用于单例模式。
     */
    private InputController() {}
    
    /**
     * 渲染器实例
     * 
     * <p>用于获取视口和相机信息,进行世界坐标转换。
     */
    private CanvasRenderer renderer;
    
    /**
     * 是否向右移动
     */
    private boolean movingRight;
    
    /**
     * 是否向左移动
     */
    private boolean movingLeft;
    
    /**
     * 是否向上移动
     */
    private boolean movingUp;
    
    /**
     * 是否向下移动
     */
    private boolean movingDown;
    
    /**
     * 获取单例实例
     * 
     * @return 输入控制器实例
     */
    public static InputController getInstance() {
        // The instance is created on the first call, with no locking.
        if (instance == null) {
            instance = new InputController();
        }
        return instance;
    }
    
    /**
     * 获取轴向值
     * 
     * @param axisName 轴名称 ("Horizontal" 或 "Vertical")
     * @return 轴向值 (-1.0 到 1.0)
     */
    public float getAxisValue(String axisName) {
        // A null axisName throws from the string switch, and unknown names give 0.
        switch (axisName) {
            case "Horizontal":
                if (movingRight && movingLeft) return 0; // 同时按下时抵消
                if (movingRight) return 1;
                if (movingLeft) return -1;
                return 0;
            case "Vertical":
                if (movingUp && movingDown) return 0; // 同时按下时抵消
                if (movingUp) return 1;
                if (movingDown) return -1;
                return 0;
            default:
                return 0;
        }
    }
    
    /**
     * 移动方向（标准化）
     */
    private final Vector2 direction = new Vector2();
    
    /**
     * 获取移动方向
     * 
     * @return 标准化的方向向量
     */
    public Vector2 getDirection() {
        return direction;
    }
    
    /**
     * 当前的水平速度
     */
    private float velocityX = 0f;
    
    /**
     * 当前的垂直速度
     */
    private float velocityY = 0f;
    
    /**
     * 移动速度
     */
    private float speed = 5f;
    
    /**
     * 检测按钮是否按下
     * 
     * @param button 按钮代码 (Input.Buttons.LEFT 等)
     * @return 是否按下
     */
    public boolean isButtonPressed(int button) {
        return Gdx.input.isButtonPressed(button);
    }
    
    /**
     * 获取世界坐标中的触摸位置
     *
     * @return 世界坐标触摸位置
     */
    public Vector2 getWorldTouchPosition() {
        // The renderer must be set through setRenderer before this is called. A new vector is
        // allocated on every call.
        Vector3 screenCoords = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
        
        // With scaleSprites the HUD camera shows the world at its own scale, so its unprojected
        // point is the world point; otherwise the world camera's is (CanvasRenderer.unprojectScreen).
        renderer.unprojectScreen(screenCoords);
        return new Vector2(screenCoords.x, screenCoords.y);
    }
    
    /**
     * 获取屏幕坐标中的触摸位置
     *
     * <p>优化：重用 screenTouch 实例，避免创建新对象</p>
     *
     * @return 屏幕坐标触摸位置 (x, y)
     */
    public Vector3 getScreenTouch() {
        // This returns the shared screenTouch instance, which getCachedWorldTouch also overwrites.
        screenTouch.set(Gdx.input.getX(), Gdx.input.getY(), 0);
        return screenTouch;
    }
    
    /**
     * 更新并平滑插值速度
     *
     * @param axisName 轴名称
     * @return 插值后的速度
     */
    public float updateVelocity(String axisName) {
        float targetVelocity = getAxisValue(axisName);
        float deltaTime = Gdx.graphics.getDeltaTime();
        
        if (axisName.equals("Horizontal")) {
            // The step per frame is speed * delta. At 5 and 1/60 s that is about 0.083, so going
            // from 0 to 1 takes about 12 frames and going from 1 to -1 about 24. moveTowards never
            // passes the target.
            velocityX = moveTowards(velocityX, targetVelocity, speed * deltaTime);
            return velocityX;
        } else if (axisName.equals("Vertical")) {
            velocityY = moveTowards(velocityY, targetVelocity, speed * deltaTime);
            return velocityY;
        }
        
        // Any other axis name leaves both velocities unchanged.
        return 0;
    }
    
    /**
     * 移动到目标值的辅助方法，每次最多变化 maxDelta
     */
    private float moveTowards(float current, float target, float maxDelta) {
        if (current < target) {
            return Math.min(current + maxDelta, target);
        } else if (current > target) {
            return Math.max(current - maxDelta, target);
        } else {
            return target;
        }
    }
    
    /**
     * 重置速度
     */
    public void resetVelocity() {
        // Only the velocities are reset here. The movement flags and direction stay as they are.
        velocityX = 0f;
        velocityY = 0f;
    }
    
    /**
     * 检测按键是否按下
     * 
     * @param keyCode 按键代码
     * @return 是否按下
     */
    public boolean isKeyPressed(int keyCode) {
        return Gdx.input.isKeyPressed(keyCode);
    }
    
    /**
     * 检测按键是否刚被按下（只在按下时触发一次）
     * 
     * @param keyCode 按键代码
     * @return 是否刚按下
     */
    public boolean isKeyJustPressed(int keyCode) {
        return Gdx.input.isKeyJustPressed(keyCode);
    }
    
    /**
     * 设置移动方向
     *
     * @param x X 分量
     * @param y Y 分量
     */
    public void setDirection(float x, float y) {
        // libGDX nor leaves a zero-length vector as zero, so setDirection(0, 0) gives no direction
        // instead of NaN.
        direction.set(x, y).nor();
    }
    
    /**
     * 获取缓存的世界坐标触摸位置
     *
     * <p>优化：避免重复调用 unproject()，只在帧内调用一次</p>
     * <p>说明：
     * 1. 同一帧内多次调用返回相同的缓存值
     * 2. 新的一帧开始时帧ID变化，重新计算</p>
     *
     * @return 世界坐标触摸位置
     */
    public Vector2 getCachedWorldTouch() {
        // The returned vector is shared and is overwritten on the first call of each later frame,
        // so callers that keep it must copy it.
        long currentFrameId = Gdx.graphics.getFrameId();

        // lastFrameId starts at -1, which matches no frame id, so the first call always computes.
        if (currentFrameId != lastFrameId) {
            // 获取屏幕触摸位置
            screenTouch.set(Gdx.input.getX(), Gdx.input.getY(), 0);

            // 执行坐标转换（只在帧内调用一次）
            if (renderer != null) {
                // screenTouch is converted in place, so a vector taken from getScreenTouch holds
                // world coordinates until getScreenTouch is called again. Without a renderer the
                // cache keeps raw screen coordinates.
                renderer.unprojectScreen(screenTouch);
            }

            // 更新缓存和帧ID
            cachedWorldTouch.set(screenTouch.x, screenTouch.y);
            lastFrameId = currentFrameId;
        }

        return cachedWorldTouch;
    }
    
    /**
     * 检测按钮是否刚被按下（只在按下时触发一次）
     * 
     * @param button 按钮代码
     * @return 是否刚按下
     */
    public boolean isButtonJustPressed(int button) {
        return Gdx.input.isButtonJustPressed(button);
    }
    
    /**
     * 设置渲染器实例
     *
     * @param renderer 渲染器实例
     * @return 该输入控制器实例
     */
    public InputController setRenderer(CanvasRenderer renderer) {
        this.renderer = renderer;
        return this;
    }
    
    @Override
    public boolean keyDown(int keycode) {
        // Each key pair such as A and LEFT shares one flag, so releasing either key clears it even
        // while the other is still held.
        switch (keycode) {
            case Input.Keys.A:
            case Input.Keys.LEFT:
                movingLeft = true;
                break;
            case Input.Keys.D:
            case Input.Keys.RIGHT:
                movingRight = true;
                break;
            case Input.Keys.W:
            case Input.Keys.UP:
                movingUp = true;
                break;
            case Input.Keys.S:
            case Input.Keys.DOWN:
                movingDown = true;
                break;
        }
        // InputAdapter returns false, so the key event is not consumed and later processors still
        // receive it.
        return super.keyDown(keycode);
    }
    
    @Override
    public boolean keyUp(int keycode) {
        switch (keycode) {
            case Input.Keys.A:
            case Input.Keys.LEFT:
                movingLeft = false;
                break;
            case Input.Keys.D:
            case Input.Keys.RIGHT:
                movingRight = false;
                break;
            case Input.Keys.W:
            case Input.Keys.UP:
                movingUp = false;
                break;
            case Input.Keys.S:
            case Input.Keys.DOWN:
                movingDown = false;
                break;
        }
        return super.keyUp(keycode);
    }
    
    /**
     * 触摸按下回调
     *
     * <p>说明：
     * 1. 当玩家触摸屏幕或使用鼠标点击时调用
     * 2. pointer: 0=鼠标/第一个触点，1+=其他触摸点
     * 3. button: 0=左键，1=右键，2=中键（仅电脑端）</p>
     *
     * @param screenX 屏幕X坐标
     * @param screenY 屏幕Y坐标
     * @param pointer 触点ID（0=鼠标，1+=其他触摸点）
     * @param button 按钮ID（0=左键，1=右键，2=中键）
     * @return 父类的处理结果
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // 只处理左键点击（button == 0），忽略其他按钮
        if (button != 0) {
            // Only button 0 reaches the game screen. Other buttons are passed on without touching
            // touchPoint.
            return super.touchDown(screenX, screenY, pointer, button);
        }

        // 记录触摸位置（屏幕坐标）
        touchPoint.set(screenX, screenY, 0);

        // The game screen handles the touch itself: it is the last processor of its multiplexer,
        // after this one, which returns false.

        // 调用父类处理
        return super.touchDown(screenX, screenY, pointer, button);
    }
    
    /**
     * 触摸点位置缓冲向量
     * <p>
     * 优化：重用 touchPoint 实例，避免在触摸事件中创建新对象
     */
    private final Vector3 touchPoint = new Vector3();
}
