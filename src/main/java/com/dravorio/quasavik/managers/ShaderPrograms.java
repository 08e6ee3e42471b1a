/*
 * Compiles five shader programs once, as constants, from GLSL source held in Java strings.
 * flowShaderA, flowShaderB and blurShader pair their fragment code with the vertex source of the
 * game batch's current shader, so their fragment code relies on that vertex shader supplying
 * v_texCoords. rippleShader and shockwaveShader bring their own vertex code. Callers bind a
 * program and set its uniforms. Any uniform left unset reads as zero after linking, so an unset
 * tint color gives fully transparent output.
 */
package com.dravorio.quasavik.managers;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.dravorio.quasavik.GameApp;

/**
 * Everything is built in the static initializer on first use of this class. A GL context must be
 * current, and GameApp.instance must already have its batch. A null there
 * fails class initialization, and every later use of the class fails too. ShaderProgram does not
 * throw on a compile error, so check isCompiled() and getLog().
 */
public class ShaderPrograms {
    /**
     * Drifting, wobbling texture. The fragment code shifts UV by u_direction * u_time * u_speed
     * and wraps it with mod 1.0. For example, direction (1, 0), speed 0.5 and time 3 move texture
     * x 0.2 to 1.7 and then to 0.7. Two cosine terms then bend y and two sine terms bend x, all
     * scaled by u_amount, so an amount of 0 turns the wobble off. The x terms read the already
     * bent uv.y, so each row sways sideways as a unit. The result is multiplied by u_tintColor.
     */
    public static final ShaderProgram flowShaderA;
    /**
     * Built from the same source as flowShaderA but as its own program object. GL keeps uniform
     * values per program, so the two can run with different speed, direction or tint in one frame
     * without resetting uniforms between draws.
     */
    public static final ShaderProgram flowShaderB;
    /**
     * Radial ripple around a point given in texture coordinates, since u_center is compared
     * directly with v_texCoords.
     */
    public static final ShaderProgram rippleShader;
    /**
     * Up to ten expanding ring distortions in one pass; u_count must stay between 0 and 10, the
     * size of the uniform arrays.
     */
    public static final ShaderProgram shockwaveShader;
    /**
     * Box blur that grows stronger toward the quad's edges, where the image also fades out.
     */
    public static final ShaderProgram blurShader;
    static {
        // Reuses the vertex shader of the current batch
        flowShaderA = new ShaderProgram(
            GameApp.instance.getBatch().getShader().getVertexShaderSource(),
            "#ifdef GL_ES\n" +
            "    #define PRECISION mediump\n" +
            "    precision PRECISION float;\n" +
            "    precision PRECISION int;\n" +
            "#else\n" +
            "    #define PRECISION\n" +
            "#endif\n" +
            "\n" +
            "varying vec2 v_texCoords;\n" +
            "uniform sampler2D u_texture;\n" +
            "uniform float u_amount;\n" +
            "uniform float u_speed;\n" +
            "uniform float u_time;\n" +
            "uniform vec2 u_direction; // Hướng trôi của hiệu ứng (x, y)\n" +
            "uniform vec4 u_tintColor; // Màu sắc tint\n" +
            "\n" +
            "void main () {\n" +
            "    // Lấy tọa độ UV ban đầu\n" +
            "    vec2 uv = v_texCoords;\n" +
            "\n" +
            "    // Thêm hiệu ứng trôi theo hướng\n" +
            "    uv += u_direction * u_time * u_speed;\n" +
            "\n" +
            "    // Đảm bảo UV nằm trong khoảng [0, 1] để lặp lại (repeat)\n" +
            "    uv = mod(uv, 1.0);\n" +
            "\n" +
            "    // Hiệu ứng sóng trên trục Y\n" +
            "    uv.y += (cos((uv.y + (u_time * 0.04 * u_speed)) * 45.0) * 0.0019 * u_amount) \n" +
            "          + (cos((uv.y + (u_time * 0.1 * u_speed)) * 10.0) * 0.002 * u_amount);\n" +
            "\n" +
            "    // Hiệu ứng sóng trên trục X\n" +
            "    uv.x += (sin((uv.y + (u_time * 0.07 * u_speed)) * 15.0) * 0.0029 * u_amount) \n" +
            "          + (sin((uv.y + (u_time * 0.1 * u_speed)) * 15.0) * 0.002 * u_amount);\n" +
            "\n" +
            "    // Lấy màu từ texture tại tọa độ UV mới\n" +
            "    gl_FragColor = texture2D(u_texture, uv) * u_tintColor;\n" +
            "}"
        );
        // Apart from indentation, this fragment source matches flowShaderA character for
        // character. Any change to the wobble or to the uniform names must be made in both strings
        // to keep the two programs interchangeable.
        flowShaderB = new ShaderProgram(
            GameApp.instance.getBatch().getShader().getVertexShaderSource(),
                "#ifdef GL_ES\n" +
                "    #define PRECISION mediump\n" +
                "    precision PRECISION float;\n" +
                "    precision PRECISION int;\n" +
                "#else\n" +
                "    #define PRECISION\n" +
                "#endif\n" +
                "\n" +
                "varying vec2 v_texCoords;\n" +
                "uniform sampler2D u_texture;\n" +
                "uniform float u_amount;\n" +
                "uniform float u_speed;\n" +
                "uniform float u_time;\n" +
                "uniform vec2 u_direction; // Hướng trôi của hiệu ứng (x, y)\n" +
                "uniform vec4 u_tintColor; // Màu sắc tint\n" +
                "\n" +
                "void main () {\n" +
                "    // Lấy tọa độ UV ban đầu\n" +
                "    vec2 uv = v_texCoords;\n" +
                "\n" +
                "    // Thêm hiệu ứng trôi theo hướng\n" +
                "    uv += u_direction * u_time * u_speed;\n" +
                "\n" +
                "    // Đảm bảo UV nằm trong khoảng [0, 1] để lặp lại (repeat)\n" +
                "    uv = mod(uv, 1.0);\n" +
                "\n" +
                "    // Hiệu ứng sóng trên trục Y\n" +
                "    uv.y += (cos((uv.y + (u_time * 0.04 * u_speed)) * 45.0) * 0.0019 * u_amount) \n" +
                "          + (cos((uv.y + (u_time * 0.1 * u_speed)) * 10.0) * 0.002 * u_amount);\n" +
                "\n" +
                "    // Hiệu ứng sóng trên trục X\n" +
                "    uv.x += (sin((uv.y + (u_time * 0.07 * u_speed)) * 15.0) * 0.0029 * u_amount) \n" +
                "          + (sin((uv.y + (u_time * 0.1 * u_speed)) * 15.0) * 0.002 * u_amount);\n" +
                "\n" +
                "    // Lấy màu từ texture tại tọa độ UV mới\n" +
                "    gl_FragColor = texture2D(u_texture, uv) * u_tintColor;\n" +
                "}"
        );
        // This vertex shader uses the attribute names a_position and a_texCoord0 and the matrix
        // u_projTrans, which a SpriteBatch supplies. It passes no vertex color, so the batch color
        // is ignored and only u_color tints. Each pixel's UV moves along its direction from
        // u_center by cos(distance * u_wave_count - u_time * u_speed) * u_height. For example,
        // with center (0.5, 0.5), a pixel at (0.75, 0.5), wave count 40 and time 0, the cosine of
        // 10 is about -0.84, so height 0.01 shifts x by about -0.0084.
        rippleShader = new ShaderProgram(
            "attribute vec4 a_position;\n" +
            "attribute vec2 a_texCoord0;\n" +
            "\n" +
            "uniform mat4 u_projTrans;\n" +
            "varying vec2 v_texCoords;\n" +
            "\n" +
            "void main() {\n" +
            "    v_texCoords = a_texCoord0;\n" +
            "    gl_Position = u_projTrans * a_position;\n" +
            "}",
            "#ifdef GL_ES\n" +
            "precision mediump float;\n" +
            "#endif\n" +
            "\n" +
            "varying vec2 v_texCoords;\n" +
            "uniform sampler2D u_texture;\n" +
            "uniform vec2 u_center; // Tâm của sóng\n" +
            "uniform float u_wave_count; // Số lượng sóng\n" +
            "uniform float u_speed; // Tốc độ sóng\n" +
            "uniform float u_height; // Chiều cao sóng\n" +
            "uniform float u_time; // Thời gian\n" +
            "uniform vec4 u_color;  //Màu\n" +
            "\n" +
            "void main() {\n" +
            "    vec2 cPos = v_texCoords - u_center; // Vị trí tương đối so với tâm sóng\n" +
            "    float cLength = length(cPos); // Độ dài từ tâm sóng tới pixel\n" +
            "    vec2 uv = v_texCoords + (cPos / cLength) * cos(cLength * u_wave_count - u_time * u_speed) * u_height;\n" +
            "    vec4 texColor = texture2D(u_texture, uv);\n" +
            "    gl_FragColor = texColor * u_color;\n" +
            "}"
        );
        // Passes a_color through, so the batch color multiplies the result along with u_color.
        // u_center is in pixels and is divided by u_viewport. Distance is scaled by the
        // width/height ratio so rings stay round, and u_time[i] acts as the ring's radius in
        // viewport heights. A pixel moves only when its distance lies within u_shockwaveRadius[i]
        // of u_time[i]. For example, time 0.3 and radius 0.05 give a band from 0.25 to 0.35, and
        // at 0.35 the push is 0.1 * sin(0.5), about 0.048. Each push shifts texCoord before the
        // next wave measures distance.
        shockwaveShader = new ShaderProgram(
            "attribute vec4 a_position;\n" +
            "attribute vec2 a_texCoord0;\n" +
            "attribute vec4 a_color;\n" +
            "\n" +
            "uniform mat4 u_projTrans;\n" +
            "\n" +
            "varying vec2 v_texCoord;\n" +
            "varying vec4 v_color;\n" +
            "\n" +
            "void main() {\n" +
            "    v_color = a_color;\n" +
            "    v_texCoord = a_texCoord0;\n" +
            "    gl_Position = u_projTrans * a_position;\n" +
            "}",
            "#ifdef GL_ES\n" +
            "precision mediump float;\n" +
            "#endif\n" +
            "\n" +
            "uniform sampler2D u_texture;\n" +
            "uniform vec2 u_center[10];  // Tâm của shockwave\n" +
            "uniform float u_time[10];   // Thời gian trôi qua từ khi shockwave bắt đầu\n" +
            "uniform float u_shockwaveRadius[10]; // Bán kính tối đa của shockwave\n" +
            "uniform vec4 u_color;\n" +
            "uniform vec2 u_viewport; // Kích thước viewport (chiều rộng và chiều cao của màn hình)\n" +
            "uniform int u_count;\n" +
            "\n" +
            "varying vec2 v_texCoord;\n" +
            "varying vec4 v_color;\n" +
            "\n" +
            "void main() {\n" +
            "    vec2 texCoord = v_texCoord;\n" +
            "\n" +
            "    // Lặp qua tất cả các shockwave\n" +
            "    for (int i = 0; i < u_count; i++) {\n" +
            "        vec2 norm_center = u_center[i] / u_viewport; // Chuẩn hóa tâm shockwave theo viewport\n" +
            "        vec2 norm_coord = texCoord;\n" +
            "        vec2 diff = norm_coord - norm_center;\n" +
            "\n" +
            "        // Khoảng cách từ tâm shockwave (theo viewport)\n" +
            "        float dist = length(diff * vec2(u_viewport.x / u_viewport.y, 1.0));\n" +
            "\n" +
            "        // Tính toán biến dạng dựa trên thời gian và khoảng cách cho mỗi shockwave\n" +
            "        if (dist < u_shockwaveRadius[i] + u_time[i] && dist > u_time[i] - u_shockwaveRadius[i]) {\n" +
            "            float wave = 0.1 * sin(10.0 * (dist - u_time[i]));  // Sử dụng u_time[i] thay vì u_time\n" +
            "            texCoord += normalize(diff) * wave;\n" +
            "        }\n" +
            "    }\n" +
            "\n" +
            "    vec4 color = texture2D(u_texture, texCoord);\n" +
            "    gl_FragColor = color * v_color * u_color;\n" +
            "}"
        );
        // edgeDist is the UV distance to the nearest texture edge, so the effect assumes UVs span
        // 0 to 1 across the drawn texture. smoothstep turns edgeDist into fade, which sets both
        // the sample spread, u_blurRadius * (1 - fade), and the alpha. For example, with edge size
        // 0.2 and a pixel 0.05 from an edge, t is 0.25 and fade is 3t² - 2t³ = 0.15625. The spread
        // is then about 84% of the radius, and alpha keeps about 16%. Nine samples in a 3x3 grid
        // are averaged equally. From 0.2 inward, fade is 1, which means no blur and full alpha.
        blurShader = new ShaderProgram(
            GameApp.instance.getBatch().getShader().getVertexShaderSource(),
            "#ifdef GL_ES\n" +
            "precision mediump float;\n" +
            "#endif\n" +
            "varying vec2 v_texCoords;\n" +
            "uniform sampler2D u_texture;\n" +
            "uniform float u_blurRadius;   // độ blur cơ bản (0.001 ~ 0.003)\n" +
            "uniform float u_edgeSize;     // độ rộng vùng mờ ở cạnh (0.1 ~ 0.3)\n" +
            "uniform vec4 u_tintColor;\n" +
            "void main() {\n" +
            "    vec2 uv = v_texCoords;\n" +
            "    // khoảng cách tới cạnh gần nhất\n" +
            "    float edgeDist = min(\n" +
            "        min(uv.x, 1.0 - uv.x),\n" +
            "        min(uv.y, 1.0 - uv.y)\n" +
            "    );\n" +
            "    // fade từ cạnh vào trong\n" +
            "    float fade = smoothstep(0.0, u_edgeSize, edgeDist);\n" +
            "    // blur mạnh hơn ở cạnh\n" +
            "    float blur = u_blurRadius * (1.0 - fade);\n" +
            "    vec4 color = vec4(0.0);\n" +
            "    color += texture2D(u_texture, uv + vec2(-blur, -blur));\n" +
            "    color += texture2D(u_texture, uv + vec2( 0.0 , -blur));\n" +
            "    color += texture2D(u_texture, uv + vec2( blur, -blur));\n" +
            "    color += texture2D(u_texture, uv + vec2(-blur,  0.0 ));\n" +
            "    color += texture2D(u_texture, uv);\n" +
            "    color += texture2D(u_texture, uv + vec2( blur,  0.0 ));\n" +
            "    color += texture2D(u_texture, uv + vec2(-blur,  blur));\n" +
            "    color += texture2D(u_texture, uv + vec2( 0.0 ,  blur));\n" +
            "    color += texture2D(u_texture, uv + vec2( blur,  blur));\n" +
            "    color /= 9.0;\n" +
            "    color.a *= fade;\n" +
            "    gl_FragColor = color * u_tintColor;\n" +
            "}"
        );
    }
}
