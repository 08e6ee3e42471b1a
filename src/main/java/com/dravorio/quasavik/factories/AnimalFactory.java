/*
 * Keeps one static libGDX pool of Animal objects so that animals are reused rather than rebuilt.
 * obtainAnimal takes one from the pool, which marks it active, then sets its id, idle state and
 * position; release marks it inactive before returning it to the pool.
 */
package com.dravorio.quasavik.factories;

import com.dravorio.core.gdxUnBox2d.AnimState;
import com.badlogic.gdx.utils.Pool;
import com.dravorio.quasavik.GameApp;
import com.dravorio.quasavik.screens.gamescreen.entities.animal.Animal;

public class AnimalFactory {
    private static final Pool<Animal> ANIMAL_POOL = new Pool<Animal>() {
        @Override
        public void free(Animal animal) {
            animal.setActive(false);
            super.free(animal);
        }

        @Override
        public Animal obtain() {
            Animal animal = super.obtain();
            animal.setActive(true);
            return animal;
        }

        @Override
        protected Animal newObject() {
            // New animals are built with id 0; obtainAnimal overwrites the id on every use.
            return new Animal(GameApp.instance.getGameScreen(), 0);
        }
    };

    public static void release(Animal animal) {
        ANIMAL_POOL.free(animal);
    }

    public static Animal obtainAnimal(int id, float x, float y) {
        Animal animal = ANIMAL_POOL.obtain();
        animal.setId(id);
        animal.setState(AnimState.ANIMAL_IDLE);
        animal.setPosition(x, y);
        return animal;
    }
}
