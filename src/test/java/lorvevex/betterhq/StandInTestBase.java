package lorvevex.betterhq;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStub;
import lorvevex.betterhq.adapter.Feedbackadapter;
import lorvevex.betterhq.example.HostActivity;
import lorvevex.betterhq.model.ResponseFeedData;

/**
 * Starts the backend stand-in once on a free port, points the SDK at it, and gives each test a
 * fresh store. Screens are opened as the host app opens them: its launcher runs init, then the
 * home screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {

    protected static final String DEVICE = "device-under-test";
    protected static BackendStub stub;

    @Before
    public void startStandIn() throws Exception {
        if (stub == null) {
            stub = BackendStub.start(0);
            System.setProperty("lorvevex.betterhq.api", "http://127.0.0.1:" + stub.port() + "/");
        }
        stub.reset();
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the host's launcher (init) and returns the home screen it opens. */
    protected static BetterHQ launchHome() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        return Robolectric.buildActivity(BetterHQ.class, nextStarted(host)).setup().visible().get();
    }

    /** Opens the home screen, taps its entry and returns the screen that entry opens. */
    static <T extends Activity> T openFromHome(int entry) {
        BetterHQ home = launchHome();
        tapRow(home.findViewById(R.id.rv_bhqhome), entry);
        return open(home);
    }

    /** Builds and shows the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) {
        Intent intent = nextStarted(from);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Intent nextStarted(Activity from) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }

    /** Taps a row of a list as a finger would: down and up at its centre, a while after any earlier tap. */
    static void tapRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " is not shown", row);
        tapOver(row);
    }

    /** A finger's tap through the view's parent at the view's centre, so whatever lies on top there gets it. */
    static void tapOver(View view) {
        touch((View) view.getParent(), view.getLeft() + view.getWidth() / 2f, view.getTop() + view.getHeight() / 2f);
    }

    /** Taps a view as a finger would, so a disabled view ignores it. */
    static void tap(View view) {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A finger's down and up on the view at x, y in its own coordinates. */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Adds a post to the stand-in's store for the demo app. */
    static BackendStub.Post addPost(String id, String type, String status, String device) {
        BackendStub.Post post = new BackendStub.Post();
        post.id = id;
        post.title = "Post " + id;
        post.text = "Text of post " + id;
        post.type = type;
        post.status = status;
        post.device = device;
        synchronized (stub) {
            stub.apps.get("demo-app-key-1").feedbacks.add(post);
        }
        return post;
    }

    /** Opens the feedback list from the home screen and waits for its first page. */
    static Feedback openFeedback() {
        Feedback feedback = openFromHome(0);
        waitFor("the feedback list", () -> !shown(feedback).isEmpty());
        return feedback;
    }

    /** The posts that the feedback list shows. */
    static List<ResponseFeedData.Feedbacks> shown(Feedback feedback) {
        return ((Feedbackadapter) ((RecyclerView) feedback.findViewById(R.id.recycle_View)).getAdapter()).response_data_list;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds, as the stand-in's answers arrive. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets half a second pass, for answers that should not come. */
    static void pause() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** The row view that a list shows at the position. */
    static View row(Activity activity, int listId, int position) {
        idle();
        return ((RecyclerView) activity.findViewById(listId)).getLayoutManager().findViewByPosition(position);
    }

    /** Stops the stand-in while the action runs, then starts it again on its port. */
    static void unreachable(Runnable action) throws Exception {
        int port = stub.port();
        stub.stop();
        try {
            action.run();
        } finally {
            stub = BackendStub.start(port);
        }
    }

    /** Whether a loading dialog still covers a screen. */
    static boolean loading() {
        idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
