/*
 * Runs delayed tasks on one shared pool of five threads kept in a static field, so every caller
 * shares the same pool and the same shutdown.
 */
package com.dravorio.quasavik;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Scheduler {
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(5);

    private Scheduler(){}

    public static void shutdown(){
         // This interrupts running tasks and drops queued ones, and later schedule calls are
         // rejected by the executor.
         EXECUTOR.shutdownNow();
    }

    public static void schedule(Runnable r, long delay, TimeUnit timeUnit){
        EXECUTOR.schedule(r, delay, timeUnit);
    }
}
