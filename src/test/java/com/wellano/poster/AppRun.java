/*
 * Plays a script of user actions against the app under Robolectric and prints what the screen
 * shows. run starts a ContentServer and launches the manifest's launcher activity, then for every
 * non-comment line calls perform and settle. settle drains started intents into a stack of
 * activity controllers, destroys finishing activities, delivers results and picks up permission
 * requests. The fields carry state across lines: the stack, the outside intents and toast count
 * held for the next screen line, and the permission request awaiting grant or deny. Views are
 * looked up in the front dialog first, then in the front activity.
 */
package com.wellano.poster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import stubserver.ContentServer;

/**
 * The start (README.md, Start): does the host's part for the app under Robolectric. It starts the server
 * stand-in, launches the manifest's launcher activity, keeps the activity stack and carries out
 * the script named by run.script, a person's action a line. Run through ./run, not by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    /** An activity on the stack, and who asked for its result. */
    private static class Entry {
        /**
         * Drives the activity through its lifecycle; settle pauses, stops, restarts and destroys
         * it through this controller.
         */
        ActivityController<? extends Activity> controller;
        /**
         * The activity that asked for a result, or null for a plain start; it gets
         * onActivityResult when this one finishes.
         */
        Activity requester;
        /**
         * The request code passed back with the result; -1 when no result was asked for.
         */
        int requestCode = -1;
    }

    /**
     * The last entry is the front activity; settle removes entries whose activity is finishing.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * Descriptions of intents meant for other apps, printed and cleared by the next screen line.
     */
    private final List<String> outside = new ArrayList<>();
    /**
     * Compares requests by identity, so one request object is answered once while a later,
     * equal-looking request still counts as new.
     */
    private final Set<Object> answeredPermissions = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * The newest unanswered permission request; grant or deny fails while this is null.
     */
    private ShadowActivity.PermissionsRequest pendingPermission;
    /**
     * The activity that asked, kept apart because the front may change before the answer comes.
     */
    private Activity pendingPermissionActivity;
    /**
     * How many toasts earlier screen lines already printed, so each toast is printed once.
     */
    private int toastsSeen;
    /**
     * Set once the stack empties; any script line after that fails.
     */
    private boolean ended;

    @Test
    public void run() throws Exception {
        // The script path comes from a system property; without it the run fails at once.
        String script = System.getProperty("run.script");
        if (script == null) {
            throw new IllegalStateException("run.script is not set: start this with ./run SCRIPT");
        }
        List<String> lines = Files.readAllLines(Paths.get(script));
        // The server address and the data file fall back to local defaults when their properties
        // are unset.
        ContentServer server = ContentServer.start(System.getProperty("poster.server", "http://127.0.0.1:8077/"),
                Paths.get(System.getProperty("poster.data", "stubs/server/data.json")));
        try {
            // The DCIM folder is made on the emulated external storage before launch, so it
            // already exists while the first activity runs.
            new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The first activity has no requester and request code -1, so no result is delivered
            // when it finishes.
            start(launch, null, -1);
            settle();
            int ran = 0;
            for (String raw : lines) {
                String line = raw.trim();
                // Blank lines and lines starting with # are skipped and not counted in ran.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                // A line after the app ended fails the run rather than being silently ignored.
                if (ended) {
                    throw new AssertionError("the app has ended; cannot carry out: " + line);
                }
                try {
                    perform(line);
                } catch (RuntimeException e) {
                    // Runtime failures are rethrown as AssertionError naming the line, so the run
                    // fails as a test with the action shown.
                    throw new AssertionError("could not carry out: " + line + " (" + e.getMessage() + ")", e);
                }
                ran++;
                // Settling after every line lets started or finished activities, posted work and
                // permission requests take effect before the next line.
                settle();
                if (ended) {
                    System.out.println("app ended");
                }
            }
            System.out.println("ran " + ran + " lines");
        } finally {
            server.stop();
        }
    }

    private void perform(String line) throws Exception {
        // At most three parts, so the third keeps its spaces: "type title_edit Hello big world"
        // gives parts[2] = "Hello big world".
        String[] parts = line.split("\\s+", 3);
        String verb = parts[0];
        // arg is the rest of the line after the verb with its original spacing, e.g. "tap Save
        // now" gives "Save  now"; it is empty for a bare verb.
        String arg = parts.length > 1 ? line.substring(line.indexOf(parts[1])) : "";
        switch (verb) {
            case "click":
                findById(parts[1]).performClick();
                break;
            case "tap":
                tap(arg);
                break;
            // type with no text clears the field; the view must be an EditText or the cast fails.
            case "type":
                ((EditText) findById(parts[1])).setText(parts.length > 2 ? parts[2] : "");
                break;
            // item needs a list id and a numeric position, e.g. "item LIST 3"; a missing or
            // non-numeric position fails the line.
            case "item":
                item((RecyclerView) findById(parts[1]), Integer.parseInt(parts[2]));
                break;
            case "scroll":
                scroll((RecyclerView) findById(parts[1]));
                break;
            // back closes the front activity's showing dialog first, as the system does, and
            // reaches the activity only when no dialog is showing.
            case "back":
                Dialog dialog = showingDialog();
                if (dialog != null) {
                    dialog.cancel();
                } else {
                    front().onBackPressed();
                }
                break;
            case "grant":
            case "deny":
                answerPermission("grant".equals(verb));
                break;
            // wait takes milliseconds of main-looper time, which passTime advances in steps.
            case "wait":
                passTime(Long.parseLong(parts[1]));
                break;
            case "screen":
                screen();
                break;
            case "shot":
                shot(arg);
                break;
            default:
                throw new IllegalArgumentException("unknown action " + verb);
        }
    }

    // ---- the activity stack ----

    private Activity front() {
        // The last stack entry; callers rely on the stack not being empty, which run keeps by
        // refusing lines once ended is set.
        return stack.get(stack.size() - 1).controller.get();
    }

    private void start(Intent intent, Activity requester, int requestCode) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            Entry below = stack.get(stack.size() - 1);
            // The activity being covered is paused and stopped, as the system does, unless it is
            // already finishing, in which case settle destroys it later.
            if (!below.controller.get().isFinishing()) {
                below.controller.pause().stop();
            }
        }
        Entry entry = new Entry();
        entry.requester = requester;
        entry.requestCode = requestCode;
        entry.controller = Robolectric.buildActivity(type, intent);
        // Added before setup, so the new activity is already the front while its own creation
        // runs.
        stack.add(entry);
        entry.controller.setup();
    }

    /** Lets what is due run, then starts and finishes activities the way the system would. */
    private void settle() throws Exception {
        // At most 50 rounds. A round that starts and finishes nothing returns early, and the cap
        // ends a loop of activities that keep starting each other.
        for (int round = 0; round < 50 && !ended; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            ShadowActivity.IntentForResult next;
            // Only intents started by the front activity are drained; a requestCode below 0 marks
            // a plain start, so no result is routed back.
            while (!stack.isEmpty() && (next = shadowOf(front()).getNextStartedActivityForResult()) != null) {
                changed = true;
                Intent intent = next.intent;
                if (isOwn(intent)) {
                    start(intent, next.requestCode >= 0 ? front() : null, next.requestCode);
                } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    // a permission request waits for grant or deny instead
                    outside.add(describeOutside(intent));
                }
            }
            // Walked from the top down, so removing an entry does not shift the indices still to
            // visit.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry entry = stack.get(i);
                Activity activity = entry.controller.get();
                if (!activity.isFinishing()) {
                    continue;
                }
                changed = true;
                boolean wasFront = i == stack.size() - 1;
                stack.remove(i);
                // Only the front was resumed, so only it is paused and stopped; covered activities
                // were stopped when they were covered.
                if (wasFront) {
                    entry.controller.pause().stop();
                }
                entry.controller.destroy();
                // The result code and intent the finishing activity set go to its requester,
                // unless that one is finishing too.
                if (entry.requester != null && !entry.requester.isFinishing()) {
                    ShadowActivity shadow = shadowOf(activity);
                    shadowOf(entry.requester).callOnActivityResult(entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
                }
                // The activity now exposed is restarted and resumed unless it is itself finishing,
                // in which case a later step of this loop removes it.
                if (wasFront && !stack.isEmpty() && !front().isFinishing()) {
                    stack.get(stack.size() - 1).controller.restart().resume();
                }
            }
            // With no activities left the app has ended, which stops settle and any further script
            // lines.
            if (stack.isEmpty()) {
                ended = true;
            }
            if (!ended) {
                // The front's latest permission request becomes pending once, if it was not
                // answered before and is not already waiting.
                ShadowActivity.PermissionsRequest request = shadowOf(front()).getLastRequestedPermission();
                if (request != null && !answeredPermissions.contains(request) && request != pendingPermission) {
                    pendingPermission = request;
                    pendingPermissionActivity = front();
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    private boolean isOwn(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        // Intents without a component, such as implicit views or shares, count as outside the app.
        return intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName());
    }

    private String describeOutside(Intent intent) {
        // A chooser is described by the intent it wraps, e.g. "outside:
        // android.intent.action.CHOOSER android.intent.action.SEND android.intent.extra.TEXT=hi".
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            return "outside: " + intent.getAction() + " " + (inner == null ? "" : inner.getAction() + " " + extras(inner));
        }
        return "outside: " + intent.getAction() + " " + (intent.getData() == null ? "" : intent.getData() + " ") + extras(intent);
    }

    private String extras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        // Keys are sorted and newlines turned into spaces, so each intent prints as one stable
        // line such as "a=1 b=x y".
        for (String key : new TreeSet<>(extras.keySet())) {
            text.append(key).append('=').append(String.valueOf(extras.get(key)).replace('\n', ' ')).append(' ');
        }
        return text.toString().trim();
    }

    private void answerPermission(boolean grant) throws Exception {
        // grant or deny with no request waiting fails the script line.
        if (pendingPermission == null) {
            throw new IllegalStateException("no permission request is waiting");
        }
        String[] permissions = pendingPermission.requestedPermissions;
        int[] results = new int[permissions.length];
        for (int i = 0; i < results.length; i++) {
            // Every permission in the request gets the same answer.
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            // Granting also records the permissions on the application, so the app's later
            // permission checks succeed.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        // Remembered before the callback, so settle does not offer the same request again.
        answeredPermissions.add(pendingPermission);
        int requestCode = pendingPermission.requestCode;
        Activity activity = pendingPermissionActivity;
        // Cleared before delivery, so a request the callback makes becomes the new pending one.
        pendingPermission = null;
        // as the system's delivery does, so that the activity may ask again
        ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(requestCode, permissions, results);
    }

    private void passTime(long millis) throws Exception {
        // Time moves in 50 ms steps with a shorter last step: wait 120 runs steps of 50, 50 and
        // 20.
        for (long passed = 0; passed < millis; passed += 50) {
            // A short real sleep lets work on other threads, such as network replies, progress
            // between steps.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, millis - passed)));
            // Settling every step lets activities started by timers appear while time passes; the
            // loop stops once the app ends.
            settle();
            if (ended) {
                return;
            }
        }
    }

    // ---- finding views ----

    /** The showing dialog of the front activity, if any. */
    private Dialog showingDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, and only dialogs whose context leads back to the front activity, so a
        // dialog left by a covered activity is ignored.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && activityOf(dialog.getContext()) == front()) {
                return dialog;
            }
        }
        return null;
    }

    private static Activity activityOf(Context context) {
        // Unwraps context wrappers, such as a dialog's themed context, until an Activity or a
        // non-wrapper is reached; a non-wrapper gives null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = showingDialog();
        if (dialog != null) {
            // The dialog's root comes first, so its views win over the activity's views behind it.
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(front().getWindow().getDecorView());
        return roots;
    }

    private View findById(String name) {
        Context app = RuntimeEnvironment.getApplication();
        int own = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // The app's ids are tried before the framework's, so a name such as button1 reaches an
        // alert dialog's positive button only when the app has no id of that name.
        int id = own != 0 ? own : app.getResources().getIdentifier(name, "id", "android");
        if (id == 0) {
            throw new IllegalArgumentException("unknown id " + name);
        }
        for (View root : roots()) {
            List<View> found = new ArrayList<>();
            collect(root, v -> v.getId() == id, found);
            for (View view : found) {
                // Within one root a shown match is preferred, then any match; the next root is
                // searched only when this one has none, so a hidden match in a dialog wins over
                // the activity.
                if (shown(view)) {
                    return view;
                }
            }
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        throw new IllegalArgumentException("no view with id " + name);
    }

    private void tap(String text) {
        for (View root : roots()) {
            List<View> found = new ArrayList<>();
            // Matches shown views whose text or content description equals the argument exactly.
            collect(root, v -> (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))
                    || text.equals(String.valueOf(v.getContentDescription()))) && shown(v), found);
            if (found.isEmpty()) {
                continue;
            }
            View view = found.get(0);
            // Walks from the matched view up its parents: inside an AdapterView the row gets an
            // item click, otherwise the first clickable view, itself included, is clicked.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                ViewParent parent = v.getParent();
                if (parent instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) parent;
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
                if (v.isClickable() || v.hasOnClickListeners()) {
                    v.performClick();
                    return;
                }
            }
            throw new IllegalArgumentException("\"" + text + "\" is shown but nothing around it can be clicked");
        }
        throw new IllegalArgumentException("no shown view with text or description \"" + text + "\"");
    }

    private void item(RecyclerView list, int position) {
        // Scrolling plus a layout pass make the item's holder exist before it is looked up; an
        // item that still has no holder fails the line.
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new IllegalArgumentException("the list has no item " + position);
        }
        List<View> clickable = new ArrayList<>();
        // Clicks the first view with a click listener in a depth-first walk of the item, so the
        // item root wins when it has one.
        collect(holder.itemView, View::hasOnClickListeners, clickable);
        if (clickable.isEmpty()) {
            throw new IllegalArgumentException("item " + position + " has nothing to click");
        }
        clickable.get(0).performClick();
    }

    /** Scrolls as a finger would, so the list's scroll listeners see the drag and its end. */
    private void scroll(RecyclerView list) {
        // Smooth-scrolls toward the last item, clamped to 0 for an empty adapter.
        list.smoothScrollToPosition(Math.max(0, list.getAdapter().getItemCount() - 1));
        // Up to 40 steps of 50 ms, two seconds of looper time, stopping once the list is idle.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                break;
            }
        }
    }

    private void layout(View view) {
        View root = view.getRootView();
        // Remeasures the whole window at its current size so the list lays out its children for
        // the new position.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shown: visible, with a size, and within the screen's width; content below the fold counts
     * (a person scrolls to it), the ViewPager's pages beside the current one do not.
     */
    private static boolean shown(View view) {
        int[] at = new int[2];
        // Only the x position is used: at[0] + width > 0 and at[0] < root width keep views
        // overlapping the screen's width, so a page at x = 1080 on a 1080-wide screen is not
        // shown.
        view.getLocationOnScreen(at);
        int width = view.getRootView().getWidth();
        // Robolectric's WebView measures as 0x0: its container's size stands for it.
        View sized = view instanceof WebView ? (View) view.getParent() : view;
        return view.isShown() && sized.getWidth() > 0 && sized.getHeight() > 0 && at[0] + sized.getWidth() > 0 && at[0] < width;
    }

    private static void collect(View view, Predicate<View> test, List<View> found) {
        // Pre-order and depth-first, with the starting view included.
        if (test.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), test, found);
            }
        }
    }

    // ---- what the screen shows ----

    private void screen() {
        Activity activity = front();
        System.out.println("activity: " + activity.getClass().getSimpleName());
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println("dialog:");
            if (dialog instanceof AlertDialog) {
                ShadowAlertDialog shadow = Shadow.extract(dialog);
                print("  title", shadow.getTitle());
                print("  message", shadow.getMessage());
                // Only buttons that exist and are visible are printed.
                for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                    View button = ((AlertDialog) dialog).getButton(which);
                    if (button != null && button.getVisibility() == View.VISIBLE) {
                        print("  button", ((TextView) button).getText());
                    }
                }
            }
            describe(dialog.getWindow().getDecorView(), "  ");
        }
        describe(activity.getWindow().getDecorView(), "");
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Only toasts shown since the last screen line are printed.
        for (int i = toastsSeen; i < toasts.size(); i++) {
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(i)), "text"));
        }
        toastsSeen = toasts.size();
        for (String intent : outside) {
            System.out.println(intent);
        }
        // Outside intents are printed once and then dropped.
        outside.clear();
    }

    private void describe(View root, String indent) {
        List<View> views = new ArrayList<>();
        collect(root, AppRun::shown, views);
        for (View view : views) {
            // Views inside a list are skipped; the list prints one summary line for them.
            if (insideList(view)) {
                continue;
            }
            if (view instanceof RecyclerView) {
                RecyclerView list = (RecyclerView) view;
                // The count is the adapter's full size, but texts come only from attached
                // children: 20 items with 6 attached print 20 and at most six bracketed groups.
                int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
                StringBuilder texts = new StringBuilder();
                for (int i = 0; i < list.getChildCount(); i++) {
                    List<View> inItem = new ArrayList<>();
                    collect(list.getChildAt(i), v -> v instanceof TextView && v.isShown() && ((TextView) v).length() > 0, inItem);
                    StringBuilder item = new StringBuilder();
                    for (View text : inItem) {
                        item.append(item.length() == 0 ? "" : " / ").append(((TextView) text).getText());
                    }
                    if (item.length() > 0) {
                        texts.append(" [").append(item).append(']');
                    }
                }
                System.out.println(indent + name(view) + ": " + count + " items" + texts);
            } else if (view instanceof WebView) {
                System.out.println(indent + name(view) + ": web page " + shadowOf((WebView) view).getLastLoadedUrl());
            } else if (view instanceof EditText) {
                System.out.println(indent + name(view) + " (input) = " + ((EditText) view).getText());
            } else if (view instanceof TextView && view.getId() != View.NO_ID && ((TextView) view).length() > 0
                    && !name(view).startsWith("android:")) {
                // Reached only for text views with an id of the app and non-empty text.
                System.out.println(indent + name(view) + " = " + ((TextView) view).getText());
            }
        }
    }

    private static boolean insideList(View view) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p instanceof RecyclerView) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        try {
            String entry = view.getResources().getResourceEntryName(view.getId());
            String pkg = view.getResources().getResourcePackageName(view.getId());
            return "android".equals(pkg) ? "android:" + entry : entry;
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }

    private static void print(String label, CharSequence text) {
        // Empty or missing values print nothing.
        if (text != null && text.length() > 0) {
            System.out.println(label + ": " + text);
        }
    }

    private void shot(String file) {
        try {
            // Draws the top window's root: the dialog's when one is showing, else the activity's.
            View root = roots().get(0).getRootView();
            // At least 1 by 1, since a bitmap cannot have a zero size.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + file);
        } catch (Throwable e) {
            // Any failure, even an Error, is printed rather than thrown, so the script goes on.
            System.out.println("shot: this machine's Robolectric cannot draw the screen (" + e + ")");
        }
    }
}
