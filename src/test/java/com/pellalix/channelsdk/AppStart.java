package com.pellalix.channelsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.w58.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric, its host here, as README.md says: the stand-in server, the launcher, the
 * privacy dialog accepted, the game activity; then the steps of -Dsteps ("click TEXT", "type IDNAME TEXT",
 * "back", separated by ';'). Prints each screen it reaches. Not a test: Surefire's patterns leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void start() throws Exception {
        StandInServer.start();
        StandInServer.setAnnouncement("公告", "欢迎来到游戏");
        printNotifiers();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        settle();
        run("click 同意");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) run(step.trim());
        }
        StandInServer.stop();
    }

    /** The game's notifiers: each prints what the aggregator tells the game. */
    private static void printNotifiers() throws Exception {
        for (final Class<?> type : new Class<?>[]{InitNotifier.class, LoginNotifier.class, LogoutNotifier.class,
                PayNotifier.class, ExitNotifier.class}) {
            Object notifier = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                List<Object> values = new ArrayList<>();
                for (Object arg : args == null ? new Object[0] : args) {
                    values.add(arg instanceof UserInfo ? "uid=" + ((UserInfo) arg).getUID() + " token=" + ((UserInfo) arg).getToken() : arg);
                }
                System.out.println("   game told: " + type.getSimpleName() + "." + method.getName() + " " + values);
                return null;
            });
            QuickSDK.class.getMethod("set" + type.getSimpleName(), type).invoke(QuickSDK.getInstance(), notifier);
        }
    }

    private void run(String step) throws Exception {
        System.out.println("\n>> " + step);
        String[] parts = step.split(" ", 3);
        if (parts[0].equals("back")) {
            top().onBackPressed();
        } else if (parts[0].equals("type")) {
            int id = app.getResources().getIdentifier(parts[1], "id", app.getPackageName());
            ((EditText) find(id, null)).setText(parts[2]);
        } else {
            View view = find(0, step.substring(6));
            if (view == null) throw new IllegalStateException("nothing shows " + step.substring(6));
            view.performClick();
        }
        settle();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(type, intent).setup());
        print();
    }

    /** Runs the main looper and lets network answers arrive, following the activities that start or finish. */
    private void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                i = 0;
            }
            for (int j = stack.size() - 1; j >= 0; j--) {
                if (stack.get(j).get().isFinishing()) stack.remove(j).pause().stop().destroy();
            }
        }
        print();
    }

    private static List<View> windows() {
        return WindowManagerGlobal.getInstance().getWindowViews();
    }

    private View find(int id, String text) {
        for (int i = windows().size() - 1; i >= 0; i--) {
            View found = find(windows().get(i), id, text);
            if (found != null) return found;
        }
        return null;
    }

    private View find(View view, int id, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (id != 0 ? view.getId() == id
                : view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void print() {
        System.out.println("== Screen: " + (stack.isEmpty() ? "-" : top().getClass().getName()));
        for (View window : windows()) {
            StringBuilder texts = new StringBuilder();
            collect(window, texts);
            if (texts.length() > 0) System.out.println("   [" + texts.substring(3) + "]");
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
