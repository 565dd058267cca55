/*
 * Launches MainActivity once under Robolectric and replays a space-separated script taken from the
 * calls system property. It prints what each step leaves behind: every log line, since ShadowLog
 * is streamed to standard output, and any started activity, new toast or vibration. play handles
 * each word, either as a lifecycle or back event or as a public MainActivity method. After each
 * word the main looper is drained so that posted work runs before the effects are read. Unknown
 * words are reported and skipped rather than failing the run.
 */
package com.ralsavio.screambird;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;

/**
 * The example start: plays Unity's Android player, which starts MainActivity and calls its public
 * methods from the game's scripts. Each word of the system property "calls" is one call, e.g.
 * mvn -B -q test -Dtest=UnityHost -Dcalls="internalShowAdmob interShowRewardedVideo back"
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        // Set before setup so that the lines logged during launch are printed too.
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        // Remembered so that only toasts made by a call are printed; any toast from launch counts
        // as already seen.
        Toast shownToast = ShadowToast.getLatestToast();
        // An absent property gives an empty string, which splits into one empty word that the
        // check below skips.
        for (String word : System.getProperty("calls", "").trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            System.out.println("== " + word);
            if (!play(controller, word)) {
                System.out.println("unknown call, skipped: " + word);
                continue;
            }
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each start is printed only
            // once.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("activity started: " + started.getAction() + " " + started.getData());
            }
            if (ShadowToast.getLatestToast() != shownToast) {
                shownToast = ShadowToast.getLatestToast();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (vibrator.isVibrating()) {
                System.out.println("vibrated " + vibrator.getMilliseconds() + " ms");
                // Advancing the clock by the vibration's length lets it end before the next word,
                // so the same buzz is not reported again.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(vibrator.getMilliseconds()));
            }
        }
    }

    /** Plays one word; answers false for a word that is neither an Android event nor a method. */
    private static boolean play(ActivityController<MainActivity> controller, String word) throws Exception {
        switch (word) {
            case "back":
                KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                // Calls onKeyDown directly and sends no up event, so only down handling runs; the
                // printed value is whether the activity consumed back.
                System.out.println("onKeyDown: " + controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, back));
                return true;
            case "pause":
                controller.pause();
                return true;
            case "resume":
                controller.resume();
                return true;
            case "stop":
                controller.stop();
                return true;
            case "start":
                controller.restart();
                return true;
            case "destroy":
                controller.destroy();
                return true;
            default:
                break;
        }
        // A word such as internalflurrylogeventBuyItem:3 splits into a name and an argument. The
        // limit of 2 keeps any further colons in the argument, which then fails the number check.
        String[] nameAndNumber = word.split(":", 2);
        for (Method method : MainActivity.class.getDeclaredMethods()) {
            if (!Modifier.isPublic(method.getModifiers()) || !method.getName().equals(nameAndNumber[0])) {
                continue;
            }
            if (nameAndNumber.length == 1 && method.getParameterCount() == 0) {
                method.invoke(controller.get());
                return true;
            }
            // A number too large for an int still passes the pattern but makes parseInt throw,
            // which ends the run with an error.
            if (nameAndNumber.length == 2 && method.getParameterCount() == 1 && nameAndNumber[1].matches("-?\\d+")) {
                method.invoke(controller.get(), Integer.parseInt(nameAndNumber[1]));
                return true;
            }
        }
        return false;
    }
}
