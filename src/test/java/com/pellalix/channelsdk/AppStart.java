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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric, its host here, as README.md says: the stand-in server, the launcher, the
 * privacy dialog accepted, the game activity; then the steps of -Dsteps ("click TEXT", "type IDNAME TEXT",
 * "back", and "payapp CODE": the payment app's result, 0 paid, -2 cancelled, separated by ';'). Prints each screen it reaches. Not a test: Surefire's patterns leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * The Robolectric application: it supplies the launch intent and the resource lookup, and it
     * receives the payment broadcast.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in start order, where the last one is the foreground activity.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Set by settle from the last started intent that carries an address; "payapp 0" reads it, so
     * such a start must come first.
     */
    private String payAddress;
    /**
     * Toasts already reported, so settle prints a toast only when the count has grown.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        StandInServer.start();
        StandInServer.setAnnouncement("公告", "欢迎来到游戏");
        // Notifiers are set before the launcher opens, so callbacks made during startup are
        // printed too.
        printNotifiers();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        settle();
        // The privacy dialog is accepted by its button text before any user step runs.
        run("click 同意");
        // From here on, a System.exit in any step arrives as an ExitException, which ends the loop
        // with a printed line.
        ExitGuard.install();
        try {
            // An unset property gives one empty string, and a trailing ';' gives a blank step;
            // both are skipped.
            for (String step : System.getProperty("steps", "").split(";")) {
                if (!step.trim().isEmpty()) run(step.trim());
            }
        } catch (ExitGuard.ExitException e) {
            System.out.println("== The process ended: " + e.getMessage());
        } finally {
            // finally restores the security manager and stops the server even when a step throws
            // something other than ExitException.
            ExitGuard.uninstall();
            StandInServer.stop();
        }
    }

    /** The game's notifiers: each prints what the aggregator tells the game. */
    private static void printNotifiers() throws Exception {
        for (final Class<?> type : new Class<?>[]{InitNotifier.class, LoginNotifier.class, LogoutNotifier.class,
                PayNotifier.class, ExitNotifier.class}) {
            // A dynamic proxy implements each notifier interface without naming its methods; every
            // call is printed and answered with null.
            Object notifier = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                List<Object> values = new ArrayList<>();
                // args is null for methods with no parameters, hence the empty array.
                for (Object arg : args == null ? new Object[0] : args) {
                    // UserInfo is reduced to uid and token, and other arguments print through
                    // toString.
                    values.add(arg instanceof UserInfo ? "uid=" + ((UserInfo) arg).getUID() + " token=" + ((UserInfo) arg).getToken() : arg);
                }
                System.out.println("   game told: " + type.getSimpleName() + "." + method.getName() + " " + values);
                return null;
            });
            // The setter is found by name, e.g. LoginNotifier gives setLoginNotifier, so each type
            // needs a matching public QuickSDK method or getMethod throws.
            QuickSDK.class.getMethod("set" + type.getSimpleName(), type).invoke(QuickSDK.getInstance(), notifier);
        }
    }

    private void run(String step) throws Exception {
        System.out.println("\n>> " + step);
        // At most three parts, so the text of a type step may contain spaces: "type et_name a b"
        // gives the id et_name and the text "a b".
        String[] parts = step.split(" ", 3);
        if (parts[0].equals("back")) {
            top().onBackPressed();
        } else if (parts[0].equals("payapp")) {
            // The payment app: pays the order of the last payment address (code 0) and tells the app.
            if (parts[1].equals("0")) StandInServer.markPaid(payAddress.substring(payAddress.lastIndexOf('/') + 1));
            // Before this, code 0 marked as paid the order named by the text after the last '/' of
            // payAddress, e.g. a/b/123 gives 123. A non-numeric code throws NumberFormatException
            // before any broadcast.
            app.sendBroadcast(new Intent("aoy.wx.BroadcastRecevier").putExtra("code", Integer.parseInt(parts[1])));
        } else if (parts[0].equals("type")) {
            // The view id is looked up by name in the app's package, in the same way as MResource.
            int id = app.getResources().getIdentifier(parts[1], "id", app.getPackageName());
            ((EditText) find(id, null)).setText(parts[2]);
        } else {
            // Any other step counts as "click TEXT": substring(6) drops the five letters of click
            // and the space, so "click 同意" looks for 同意.
            View view = find(0, step.substring(6));
            // A match is then climbed to its nearest clickable ancestor, since text often sits in
            // a non-clickable child of the clickable row.
            if (view == null) throw new IllegalStateException("nothing shows " + step.substring(6));
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            view.performClick();
        }
        // Every step ends with settle, so the next step sees the screen this one produced.
        settle();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent) throws Exception {
        // Only intents with a component reach here; the class is loaded by name and must be an
        // Activity subclass.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The old top is paused and stopped, as when a new activity covers it.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        // setup takes the new activity through create, start and resume and makes it visible.
        stack.add(Robolectric.buildActivity(type, intent).setup());
        print();
    }

    /** Runs the main looper and lets network answers arrive, following the activities that start or finish. */
    private void settle() throws Exception {
        // Each round advances the main looper 50 ms of virtual time and sleeps 20 ms of real time
        // so network threads can answer. A started activity sets i back to 0, so settle ends only
        // after about 40 rounds in a row with no new start.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // An intent without a component leaves the app and its address is the data string;
                // an in-app start may carry one in the url extra. Either one replaces payAddress.
                String address = next.getComponent() == null ? next.getDataString() : next.getStringExtra("url");
                if (address != null) payAddress = address;
                if (next.getComponent() != null) open(next);
                else System.out.println("   opens outside the app: " + address);
                i = 0;
            }
            // Walks from the top down, so removing index j leaves the lower indices valid.
            for (int j = stack.size() - 1; j >= 0; j--) {
                if (!stack.get(j).get().isFinishing()) continue;
                boolean top = j == stack.size() - 1;
                // A finished top is paused and stopped before destroy; a lower one was already
                // stopped by open, so it is only destroyed.
                ActivityController<? extends Activity> gone = stack.remove(j);
                (top ? gone.pause().stop() : gone).destroy();
                // The activity now on top is restarted and resumed, as on return from the one
                // above it.
                if (top && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
            }
        }
        // Only the latest toast text is printed, so two toasts within one settle give one line.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        print();
    }

    private static List<View> windows() {
        // The root view of every attached window, dialogs included, in attach order.
        return WindowManagerGlobal.getInstance().getWindowViews();
    }

    private View find(int id, String text) {
        // Searches the last-attached window first, so a dialog's view wins over the activity
        // beneath it.
        for (int i = windows().size() - 1; i >= 0; i--) {
            View found = find(windows().get(i), id, text);
            if (found != null) return found;
        }
        return null;
    }

    private View find(View view, int id, String text) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return null;
        // A non-zero id matches by id; id 0 switches to an exact text match on TextViews, which
        // include buttons.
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
            // substring(3) drops the " | " written before the first text.
            if (texts.length() > 0) System.out.println("   [" + texts.substring(3) + "]");
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews add nothing, so a window with no text prints no line.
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
