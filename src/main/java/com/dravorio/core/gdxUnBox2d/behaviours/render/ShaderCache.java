/*
 * Keeps one static map from names to compiled shader programs, shared by all callers. load builds
 * a program from internal files on first request and returns the stored one after that. get only
 * looks up a name, and disposeAll releases every stored program.
 */
package com.dravorio.core.gdxUnBox2d.behaviours.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.ObjectMap;

public class ShaderCache {
    private static final ObjectMap<String, ShaderProgram> shaders = new ObjectMap<>();

    public static void disposeAll() {
        for (ShaderProgram shader : shaders.values()) {
            shader.dispose();
        }
        shaders.clear();
    }

    public static ShaderProgram load(String name, String vertexFile, String fragmentFile) {
        // The name alone is the key, so a later call with other file paths still returns the first
        // program.
        if (shaders.containsKey(name)) return shaders.get(name);

        ShaderProgram shader = new ShaderProgram(
                Gdx.files.internal(vertexFile),
                Gdx.files.internal(fragmentFile)
        );

        // A failed compile throws with the shader log, and nothing is stored for that name.
        if (!shader.isCompiled()) {
            throw new RuntimeException("Error compiling shader: " + shader.getLog());
        }

        shaders.put(name, shader);
        return shader;
    }

    public static ShaderProgram get(String name) {
        return shaders.get(name);
    }
}
