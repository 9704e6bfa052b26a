/*
 * Tracks progress as a float count capped at total and reports it as a percentage. finish adds the
 * whole total, so the count reaches the cap.
 */
package com.velnenix.berryking.resources.progress;

/**
 * Progress state representation
 */
public class Progress {
   private float total;
   private float current;

   public Progress(int total) {
      this.total = total;
      this.current = 0;
   }

   public void increment() {
      increment(1f);
   }

   public void increment(float progress) {
      this.current += progress;
      if (this.current > this.total) {
         this.current = this.total;
      }
   }

   public void finish() {
      increment(this.total);
   }

   public float getPercentage() {
      // With total 4 and three increments, current is 3, so this returns 75.
      return this.current * 100f / this.total;
   }

   public void setTotal(float total) {
      this.total = total;
   }
}
