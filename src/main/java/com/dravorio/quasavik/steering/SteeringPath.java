/*
 * Holds an ordered list of waypoints plus a cursor index into it. advance moves the cursor and,
 * past the last point, either wraps to zero when looping or stays on the last point. isAtEnd and
 * getCurrent read the cursor, and both treat an empty list specially. reset empties the points and
 * the cursor but keeps the looping flag.
 */
package com.dravorio.quasavik.steering;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class SteeringPath {
   private final Array<Vector2> points = new Array();
   private int index = 0;
   private boolean looping;

   public SteeringPath() {
   }

   public SteeringPath(Array<Vector2> initial) {
      if (initial != null) {
         for(int i = 0; i < initial.size; ++i) {
            // Each point is copied, so later changes to the caller's vectors leave the path
            // unchanged.
            this.points.add(new Vector2(initial.get(i)));
         }
      }

   }

   public SteeringPath(boolean looping) {
      this.looping = looping;
   }

   public int getIndex() {
      return this.index;
   }

   public void reset() {
      this.points.clear();
      this.index = 0;
   }

   public void setIndex(int i) {
      int size = this.points.size;
      // On an empty path, size - 1 is -1, and the outer max turns that into 0.
      this.index = Math.max(0, Math.min(i, size - 1));
   }

   public boolean isAtEnd() {
      int size = this.points.size;
      // A looping path is at its end only when it has no points.
      return size == 0 || !this.looping && this.index >= size - 1;
   }

   public Vector2 getCurrent() {
      int size = this.points.size;
      return size == 0 ? null : this.points.get(this.index);
   }

   public void addPoint(float x, float y) {
      this.points.add(new Vector2(x, y));
   }

   public void advance() {
      int size = this.points.size;
      if (size != 0) {
         ++this.index;
         if (this.index >= size) {
            // Wrap around when looping, otherwise stay on the last point
            if (this.looping) {
               this.index = 0;
            } else {
               this.index = size - 1;
            }
         }

      }
   }

   public void addPoint(Vector2 point) {
      if (point != null) {
         this.points.add(new Vector2(point));
      }
   }

   public int size() {
      return this.points.size;
   }

   public void setLooping(boolean looping) {
      this.looping = looping;
   }

   public Array<Vector2> getPoints() {
      // Returns the live list, so edits change the path without re-clamping the index.
      return this.points;
   }

   public boolean isLooping() {
      return this.looping;
   }
}
