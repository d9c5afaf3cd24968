/*
 * Drives the app under Robolectric from a JUnit test and prints a text trace of what it does. A
 * stack of activity controllers mirrors the back stack. open pushes a screen and sets it up, and
 * step acts on the top screen. follow drains the started-activity queue, opening the app's own
 * activities and printing any outside intent. close pops finishing screens and resumes the one
 * below. The shown flag ties step to show so that each change prints the top screen at most once.
 * After every action, settle runs main-looper work and waits for background tasks before anything
 * is read.
 */
package com.Bridavia.Skullpicture;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.TreeMap;

/**
 * The start: runs the app in Robolectric, its host here. It launches sock as Android does and
 * prints what each screen shows and every activity that the app starts. Optional settings:
 * -Dconfig=FILE, a remote config node (ConfigNode as JSON) that is stored in the in-process Firebase
 * database after a first launch, before sock is launched again; -Dsteps=a,b,... done in order on
 * the screen in front: a view id to click (appliance, knowing, lebanese, ...), select:N to choose
 * a wallpaper, resume to leave the screen and come back, back to press Back.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Controllers of the open screens, with the top of the stack first. peek is the screen that
     * steps act on, and open pauses and stops the previous top before it pushes a new one.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** Whether the screen in front was printed since the last change. */
    private boolean shown;

    /**
     * When config is given, the first sock is torn down so that a second launch reads the stored
     * node. The node's path is two speech settings concatenated, read after that first launch.
     * Blank step entries, including the empty default, are skipped.
     */
    @Test
    public void start() throws Exception {
        String config = System.getProperty("config", "");
        open(Robolectric.buildActivity(sock.class));
        if (!config.isEmpty()) {
            // pop removes this controller, so the relaunch opens on an empty stack and pauses no
            // stale screen.
            Activity first = screens.pop().pause().stop().destroy().get();
            String path = first.getSharedPreferences("speech", 0).getString("inspiron", "")
                    + first.getSharedPreferences("speech", 0).getString("exclude", "");
            String json = new String(Files.readAllBytes(Paths.get(config)), StandardCharsets.UTF_8);
            // The file is parsed as a ConfigNode by Gson and written at that path; a missing file
            // makes readAllBytes throw and fails the run.
            FirebaseDatabase.getInstance().getReference(path).setValue(new Gson().fromJson(json, ConfigNode.class));
            System.out.println("== remote config stored; sock launched again");
            open(Robolectric.buildActivity(sock.class));
        }
        // Splitting an empty string gives one empty element, which the blank check skips, so no
        // steps property means no steps run.
        for (String step : System.getProperty("steps", "").split(",")) {
            if (!step.trim().isEmpty()) {
                step(step.trim());
            }
        }
        System.out.println("== counters: " + counters());
    }

    /**
     * The next line pauses and stops the current top, as a new activity covering it would; setup
     * then creates, starts and resumes the new one. The screen is printed before follow, so its
     * contents appear before anything it started in onCreate or onResume is opened on top.
     */
    private void open(ActivityController<? extends Activity> controller) {
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        screens.push(controller);
        controller.setup();
        settle();
        show();
        follow();
    }

    /**
     * shown is cleared first, so show runs at the end only when no open or close printed a screen
     * during this step.
     */
    private void step(String step) {
        System.out.println("== " + step);
        shown = false;
        Activity activity = screens.peek().get();
        // For select:N, the text after the seven-character prefix is the gallery position, e.g.
        // select:3 selects position 3; text that is not a number throws NumberFormatException.
        if (step.startsWith("select:")) {
            ((Gallery) activity.findViewById(R.id.arrange)).setSelection(Integer.parseInt(step.substring(7)));
        } else if (step.equals("resume")) {
            // Runs a full leave-and-return cycle on the same instance, so the restart and resume
            // logic runs without a new activity.
            screens.peek().pause().stop().restart().start().resume();
        } else if (step.equals("back")) {
            activity.onBackPressed();
        } else {
            // Any other step is a view id name that is looked up at run time. When no view has
            // that id, the step is reported and ends without settling or following.
            Object before = shadowOf(activity).getLastRequestedPermission();
            View view = activity.findViewById(activity.getResources().getIdentifier(step, "id", activity.getPackageName()));
            if (view == null) {
                System.out.println("no view " + step + " on " + activity.getLocalClassName());
                return;
            }
            view.performClick();
            // A request object that differs from the one seen before the click means the click
            // asked for a permission. The test grants both storage permissions and answers with
            // the app's own request code, so whatever the click does after the grant runs.
            if (shadowOf(activity).getLastRequestedPermission() != before) {
                System.out.println("permission asked: granted");
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            }
        }
        // Settle, then open what was started, then drop what finished, in that order: a screen
        // that starts another and finishes in the same click is covered first and then closed.
        settle();
        follow();
        close();
        if (!shown && !screens.isEmpty()) {
            show();
        }
    }

    /** Opens the app's own screens that were started, and prints the others. */
    private void follow() {
        Intent next;
        // getNextStartedActivity removes each intent from the queue, so every intent is handled
        // once. Opening a screen calls follow again, which drains what that screen started before
        // this loop goes on.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Permission requests are skipped here because step answers them itself.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                continue;
            }
            String name = next.getComponent() == null ? null : next.getComponent().getClassName();
            // Classes in sock's package are the app's own. vaccines gets a timed run of its own
            // instead of joining the stack; any other activity is built from the started intent,
            // so its extras reach it.
            if (name != null && name.startsWith(sock.class.getPackage().getName())) {
                System.out.println("started: " + name.substring(name.lastIndexOf('.') + 1));
                if (name.endsWith(".vaccines")) {
                    vaccines(next);
                } else {
                    open(Robolectric.buildActivity(classOf(name), next));
                }
            } else {
                // Outside intents are only printed: action, data, an intent wrapped in
                // EXTRA_INTENT as a chooser carries it (action, type and stream), and any text
                // extra.
                Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("started: " + next.getAction() + (next.getData() == null ? "" : " " + next.getData())
                        + (inner == null ? "" : " of " + inner.getAction() + " " + inner.getType() + " "
                        + inner.getParcelableExtra(Intent.EXTRA_STREAM))
                        + (next.getStringExtra(Intent.EXTRA_TEXT) == null ? "" : " text " + next.getStringExtra(Intent.EXTRA_TEXT)));
            }
        }
    }

    /** Lets vaccines run its time, then hands its result to the screen that asked for it. */
    private void vaccines(Intent intent) {
        // The caller is paused and stopped but stays on the stack; vaccines is never pushed, so
        // follow and close never see it.
        Activity caller = screens.peek().pause().stop().get();
        ActivityController<vaccines> controller = Robolectric.buildActivity(vaccines.class, intent).setup();
        System.out.println("vaccines shows: " + text(controller.get()));
        // Advancing the main looper by the intent's plate time lets the posted runnable fire, e.g.
        // plate 1000 advances one second; a missing extra gives 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(intent.getLongExtra("plate", 0)));
        System.out.println("vaccines finished: " + controller.get().isFinishing() + ", result "
                + (shadowOf(controller.get()).getResultCode() == Activity.RESULT_OK ? "OK" : "cancelled"));
        // The result goes to the caller with the original intent, as a return from
        // startActivityForResult would. The caller is then resumed and settled, so what it does on
        // an OK result runs before follow continues.
        shadowOf(caller).receiveResult(intent, shadowOf(controller.get()).getResultCode(), null);
        controller.pause().stop().destroy();
        screens.peek().restart().start().resume();
        settle();
    }

    private static String text(Activity activity) {
        // The first child of content is the view that was set by setContentView; anything that is
        // not a TextView, including no child at all, prints as empty text.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return content instanceof TextView ? ((TextView) content).getText().toString() : "";
    }

    /** Screens that finished are closed; the one below comes back. */
    private void close() {
        boolean closed = false;
        // Pops finishing screens from the top, then resumes the new top, settles and follows. The
        // recursive call repeats this for screens that finish on resume, until the top is not
        // finishing or the stack is empty.
        while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
            System.out.println("closed: " + screens.peek().get().getLocalClassName());
            screens.pop().pause().stop().destroy();
            closed = true;
        }
        if (closed && !screens.isEmpty()) {
            // Cleared so that step prints the screen that came back.
            shown = false;
            screens.peek().restart().start().resume();
            settle();
            follow();
            close();
        }
    }

    private void show() {
        Activity activity = screens.peek().get();
        shown = true;
        System.out.println("screen: " + activity.getLocalClassName());
        print(activity.findViewById(android.R.id.content), activity);
    }

    private void print(View view, Activity activity) {
        // Invisible and gone views are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app package's resource ids, get a name; framework
        // and generated ids print an empty name.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? activity.getResources().getResourceEntryName(view.getId()) : "";
        // A gallery prints its item count and selection instead of its children.
        if (view instanceof Gallery) {
            Gallery gallery = (Gallery) view;
            System.out.println("  gallery " + id + ": " + gallery.getAdapter().getCount() + " wallpapers, selected "
                    + gallery.getSelectedItemPosition());
            return;
        }
        // Button is tested before TextView because Button is a TextView subclass.
        if (view instanceof Button) {
            System.out.println("  button " + id + ": " + ((Button) view).getText());
        } else if (view instanceof TextView) {
            System.out.println("  text " + id + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            // A drawable loaded from a resource prints its entry name. One made any other way has
            // getCreatedFromResId 0 and prints its intrinsic size instead, e.g. 1080x1920 bitmap.
            int res = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
            System.out.println("  image " + id + ": " + (drawable == null ? "none"
                    : res > 0 ? activity.getResources().getResourceEntryName(res)
                    : drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight() + " bitmap"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }

    /** Runs the main thread for a while (layout frames included), giving background work (the preview's decode) time. */
    private static void settle() {
        // Twenty rounds of 20 ms looper time and a 10 ms real sleep give about 400 ms of simulated
        // time and 200 ms of wall time for background threads to post back; the final idle runs
        // what is due now.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the catch cleared.
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String counters() {
        // The TreeMap sorts keys so the output is stable; only Long values are kept, so string
        // settings in the same preferences file are left out.
        Map<String, Object> all = new TreeMap<>(RuntimeEnvironment.getApplication().getSharedPreferences("speech", 0).getAll());
        all.values().removeIf(value -> !(value instanceof Long));
        return all.toString();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(String name) {
        try {
            // The unchecked cast is only valid for started components that are activities; an
            // unknown class name fails the run with IllegalStateException.
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
