/*
 * Runs torch blink sequences on a background thread, switching the torch through FlashControl with
 * sleeps between on and off. start() hands the loop to a new single-thread executor, and stop()
 * interrupts it and forces the torch off. A listener hears about each toggle, or only once at the
 * end, depending on notifyEach.
 */
package app.flash;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FlashBlinker {

    private final boolean notifyEach;
    private final BlinkListener listener;
    public ExecutorService executor;

    public interface BlinkListener {
        void onToggle(boolean on);
    }

    public FlashBlinker(boolean notifyAfterEveryFlash, BlinkListener blinkListener) {
        this.notifyEach = notifyAfterEveryFlash;
        this.listener = blinkListener;
    }

    /**
     * Plays count flashes at once. Receivers and services run where no screen may have called
     * FlashControl.turnOnTorch, so the camera is got here.
     */
    public FlashBlinker(Context context, int onMs, int offMs, int count) {
        this(context, onMs, offMs, count, done -> { });
    }

    /**
     * As above; the listener is told true once the run has ended (not when stop() cut it short).
     */
    public FlashBlinker(Context context, int onMs, int offMs, int count, BlinkListener endListener) {
        // notifyEach is false, so flashLoop calls this wrapper once, with false after the last
        // flash, and the wrapper passes true on to endListener.
        this(false, off -> endListener.onToggle(true));
        FlashControl.turnOnTorch(context);
        start(onMs, offMs, 0, count);
    }

    private void runBlink(int blinkIndex, int onMs, int offMs, int totalFlashes) {
        // Index 1 ignores totalFlashes and always plays 100 flashes; any other index, such as the
        // 0 used above, plays totalFlashes.
        if (blinkIndex == 1) {
            flashLoop(onMs, offMs, 100);
        } else {
            flashLoop(onMs, offMs, totalFlashes);
        }
    }

    private void flashLoop(int onMs, int offMs, int count) {
        // A count of 0 or less flashes nothing and never calls the listener.
        for (int i = 0; i < count; i++) {
            try {
                FlashControl.setTorch(true);
                if (notifyEach) listener.onToggle(true);
                Thread.sleep(onMs);

                FlashControl.setTorch(false);
                if (notifyEach) listener.onToggle(false);
                Thread.sleep(offMs);

                if (!notifyEach && i + 1 == count) {
                    listener.onToggle(false);
                }

            } catch (Exception e) {
                // stop() interrupts the sleep; the exception ends the loop before the final
                // listener call, so a stopped run reports no end.
                e.printStackTrace();
                break;
            }
        }
    }

    public void start(int onMs, int offMs, int blinkIndex, int totalFlashes) {
        executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> runBlink(blinkIndex, onMs, offMs, totalFlashes));
    }

    public void stop() {
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
        }
        FlashControl.setTorch(false);
    }

    public boolean isRunning() {
        // Stays true until the executor has been shut down and has also terminated.
        return executor != null && (!executor.isShutdown() || !executor.isTerminated());
    }
}
