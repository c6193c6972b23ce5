/*
 * Supplies the shared fixture for the job tests. Before each test it starts ShopBackend, routes
 * the app's HTTP and HTTPS traffic to it through the JVM proxy properties, and makes every
 * AsyncTask run on a thread pool while counting the tasks in flight. It also clears the static
 * session and the FileProvider cache. settle() is the synchronisation point: it alternates idling
 * the main looper with polling that counter until both are quiet. The helpers (logging in, opening
 * screens from started intents, laying out and scrolling lists, cutting the network, seeding or
 * rewriting backend data by reflection) all end in settle() wherever they set off requests.
 */
package com.pay.wst.aigo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.bean.UpMember;
import com.pay.wst.aigo.model.bean.UserInfo;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.ui.LoginActivity;
import com.pay.wst.aigo.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.UnaryOperator;

import backend.ShopBackend;

/**
 * Base of the job tests: starts the replacement backend, points the app at it with the JVM proxy
 * setting, and runs the app's requests (AsyncTasks on real threads) to the end with {@link #settle()}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /**
     * Seed member's login; logIn and openMine use these unless a test passes another phone.
     */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    /**
     * Started anew for each test; its ports feed the proxy properties and post().
     */
    protected ShopBackend backend;
    protected MainActivity main;
    /**
     * Number of AsyncTasks handed to the pool and not yet finished; settle() waits for it to reach
     * zero.
     */
    private final AtomicInteger pending = new AtomicInteger();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @Before
    public void startBackend() throws Exception {
        // The backend's ports are read back from it rather than fixed, and those values go into
        // the proxy properties.
        backend = ShopBackend.start(0);
        // Both schemes are sent to the local backend, plain HTTP to port() and HTTPS to tlsPort(),
        // so the app's requests reach it whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.tlsPort()));
        // Each task is counted before it is queued and uncounted in finally, so a task that throws
        // still lets settle() finish.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pending.incrementAndGet();
            pool.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
        // The app keeps its session in statics, which outlive one test in the same sandbox.
        AppState.loginName = "";
        // Empty loginName is what makes openMine log in, so these resets make every test start
        // logged out.
        AppState.loginPassword = "";
        AppState.sessionSecret = "";
        AppState.userInfo = new UserInfo();
        AppState.isLoggedIn = false;
        AppState.isLoading = false;
        AppState.parentMember = new UpMember();
        // FileProvider keeps the roots of the first test's files directory; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopBackend() {
        // Requests still running are finished first, so none of them hits a stopped backend or a
        // shut pool.
        settle();
        backend.stop();
        pool.shutdownNow();
        // The proxy settings are process-wide and would otherwise point the next test at a closed
        // port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Runs the main looper until no request is in flight and nothing is left to deliver. */
    protected void settle() {
        // Up to 15 s of wall time, idling the looper and then polling every 5 ms. A task may post
        // a result to the looper just after idle() returns, so both conditions are checked again
        // after each idle.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait without the AssertionError.
                return;
            }
        }
        throw new AssertionError("requests still running");
    }

    /** The text shown by the TextView with this id on the screen. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text shown by the TextView with this id under the view. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts shown in a view and its visible children. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out, -1);
        return out;
    }

    /**
     * id -1 takes every visible TextView. A view that is not VISIBLE returns before its children
     * are visited, so a hidden subtree adds nothing, and empty texts are left out.
     */
    protected static void collect(View view, List<String> out, int id) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && (id == -1 || view.getId() == id)) {
            String text = ((TextView) view).getText().toString();
            if (!text.isEmpty()) out.add(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out, id);
        }
    }

    /**
     * A finger's slow swipe up over the shown part of the view, from 9/10 to 1/10 of its height, held still before it
     * lifts, so that nothing flings; then the requests it set off are run.
     */
    protected void swipeUp(View view) {
        // The swipe uses window coordinates, because touch() sends the events to the root view.
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        // Example: a shown rect from y 100 to 400 gives from = 370 and to = 130, so each of the
        // ten moves goes 24 px up.
        float x = shown.exactCenterX(), from = shown.top + shown.height() * 0.9f, to = shown.top + shown.height() * 0.1f;
        long down = SystemClock.uptimeMillis();
        touch(view, down, 0, MotionEvent.ACTION_DOWN, x, from);
        // Moves at 40 ms steps reach the end point at 400 ms.
        for (int i = 1; i <= 10; i++) touch(view, down, i * 40, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10);
        // The last move repeats the end point 600 ms later, so the tracked velocity at lift is
        // near zero and no fling starts.
        touch(view, down, 1000, MotionEvent.ACTION_MOVE, x, to);
        touch(view, down, 1000, MotionEvent.ACTION_UP, x, to);
        settle();
    }

    private static void touch(View view, long down, long after, int action, float x, float y) {
        // Every event carries the same down time, so they form one gesture.
        MotionEvent event = MotionEvent.obtain(down, down + after, action, x, y, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Logs the seed member in through the login screen, as a user does. */
    protected LoginActivity logIn() {
        return logIn(PHONE);
    }

    /** Logs the seed member with this phone in through the login screen. */
    protected LoginActivity logIn(String phone) {
        return logIn(phone, PASSWORD);
    }

    protected LoginActivity logIn(String phone, String password) {
        // Building the activity and checking the agreement box before the click are both needed
        // for the login request to be sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_id, phone);
        type(login, R.id.user_password, password);
        ((CheckBox) login.findViewById(R.id.agree_checkbox)).setChecked(true);
        click(login, R.id.login_btn);
        return login;
    }

    /** Logs the member in unless a session is open, starts the app and opens the 我的 tab. */
    protected void openMine(String phone) {
        // Only an empty loginName triggers a login, so an earlier login in the same test, even as
        // another member, is kept.
        if (AppState.loginName.isEmpty()) logIn(phone);
        // The main screen is built after the login settles, so it reads the session already set.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.tab_mine);
        while (next(main) != null) ; // the home tab's location request
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * The next screen of that type that the activity started (others, such as the location
     * permission request, are passed over), parcelled as Android hands it on.
     */
    protected static Intent next(Activity from, Class<?> type) {
        // Intents for other screens are consumed and dropped, so a later call never sees them.
        for (Intent i; (i = next(from)) != null; ) {
            if (i.getComponent() == null || !i.getComponent().getClassName().equals(type.getName())) continue;
            // The matching intent goes through a Parcel write and read, so extras that cannot be
            // parcelled fail here as they would on a device.
            Parcel parcel = Parcel.obtain();
            i.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            // The copy unmarshals its extras lazily; the test class loader lets Parcelable bean
            // extras be found.
            copy.setExtrasClassLoader(Goods.class.getClassLoader());
            return copy;
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // The component is set on the intent itself, so intents read back from a parcel can start
        // the activity.
        T activity = Robolectric.buildActivity(type, intent.setClassName("com.pay.wst.aigo", type.getName())).setup().get();
        settle();
        return activity;
    }

    /** Clicks the view, then opens the screen that the click started. */
    protected <T extends Activity> T open(Activity from, int id, Class<T> type) {
        click(from, id);
        // Only intents started by the click, or left over before it, are searched.
        return started(from, type);
    }

    /** Opens the next screen of that type that the activity started. */
    protected <T extends Activity> T started(Activity from, Class<T> type) {
        return open(type, next(from, type));
    }

    /** The view of one adapter position of a list, scrolled to and laid out. */
    protected static View row(RecyclerView list, int position) {
        // The holder exists only after a layout pass with the position in view. Without layOut,
        // findViewHolderForAdapterPosition gives null and itemView throws.
        list.scrollToPosition(position);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static View row(View root, int list, int position) {
        return row((RecyclerView) root.findViewById(list), position);
    }

    protected static View row(Activity activity, int list, int position) {
        return row(activity.getWindow().getDecorView(), list, position);
    }

    /** Lays a list out at a size that shows a few rows. */
    protected static void layOut(RecyclerView list) {
        // Exact 480 x 300 specs, because Robolectric gives an unattached list no size of its own.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
    }

    /** Scrolls a list from its top down to its last row, then runs the requests that set off. */
    protected void scrollToEnd(RecyclerView list) {
        // Starting from the top with a fresh layout gives the smooth scroll a real distance, so
        // the list's scroll listeners see movement down to the end.
        list.scrollToPosition(0);
        layOut(list);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Two seconds of looper time let the smooth-scroll animation run to its end before the
        // requests it set off are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }

    /** Takes the network away from the app, or gives it back. */
    protected void offline(boolean off) {
        // Port 1 on the local host is expected to refuse connections, so every app request fails
        // as with no network. false restores the backend's ports.
        System.setProperty("http.proxyPort", off ? "1" : String.valueOf(backend.port()));
        System.setProperty("https.proxyPort", off ? "1" : String.valueOf(backend.tlsPort()));
    }

    /** Runs the step with the app's requests sent to a closed port, as when the network drops. */
    protected void offline(Runnable step) {
        // The backend ports are restored after the step returns.
        offline(true);
        step.run();
        offline(false);
    }

    /** Swipes up at the end of a list that shows all its rows, as its scroll listeners see it, and runs the requests that set off. */
    @SuppressWarnings("unchecked")
    protected void swipeAtEnd(RecyclerView list) {
        // The last row is laid out first, so the listeners see a list whose end is shown.
        row(list, list.getAdapter().getItemCount() - 1);
        try {
            Field field = RecyclerView.class.getDeclaredField("mScrollListeners");
            field.setAccessible(true);
            // The listener list is copied before the calls, so a listener that removes or adds
            // listeners does not change the list being walked.
            for (RecyclerView.OnScrollListener l : new ArrayList<>((List<RecyclerView.OnScrollListener>) field.get(list))) {
                // dy 10 stands for a small scroll down, followed by the idle state that listeners
                // commonly wait for before loading more.
                l.onScrolled(list, 0, 10);
                l.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    /** A request to the backend as another client would send it, to give a job its data. */
    protected String post(String path, String json) {
        try {
            // Goes to the plain port directly; the app's proxy settings play no part in the
            // request.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/app/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // The response body is returned whole. Any failure, an HTTP error status included,
            // becomes an AssertionError.
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** One of the backend's fields (its seed, members, routes …), to give a job a state that no request of the app sets. */
    @SuppressWarnings("unchecked")
    protected <T> T backendField(String name) {
        try {
            // The lookup is by field name, so the name must match ShopBackend's declared field
            // exactly. The cast to T is unchecked and fails only where the value is used.
            Field field = ShopBackend.class.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(backend);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A list of the backend's seed; its rows are the ones the backend serves. */
    protected JSONArray seed(String key) {
        // The rows are returned as they are, so changes to them change what the backend serves.
        return this.<JSONObject>backendField("seed").getJSONArray(key);
    }

    /** Makes the backend's answer on that path go through change before it is sent, as a server may answer otherwise. */
    protected void answer(String path, UnaryOperator<Object> change) throws Exception {
        // Replaces the handler registered for that path with a proxy of ShopBackend's nested
        // Handler type that calls the old handler and passes its result through change.
        Map<String, Object> routes = backendField("routes");
        Object route = routes.get(path);
        // Loaded by name without running its static initialiser, because the nested type is not
        // visible from this package.
        Class<?> handler = Class.forName("backend.ShopBackend$Handler", false, ShopBackend.class.getClassLoader());
        routes.put(path, Proxy.newProxyInstance(handler.getClassLoader(), new Class<?>[]{handler}, (proxy, method, args) -> {
            // setAccessible is needed because the interface method may not be public to this
            // class.
            method.setAccessible(true);
            return change.apply(method.invoke(route, args));
        }));
    }

    /** Adds sign-in rows of the seed member to the backend, one a day before today, the newest worth 1 point, the oldest n. */
    protected void signed(int n) {
        // Writes straight into the backend's sign-in list; no app request adds these rows.
        List<JSONObject> signs = backendField("signs");
        // Example with n = 3: rows dated three, two and one days back, worth 3, 2 and 1 points,
        // all of member 1 at 08:00.
        for (int i = n; i > 0; i--) {
            JSONObject row = new JSONObject();
            row.put("member", 1);
            row.put("create_time", LocalDate.now().minusDays(i) + " 08:00:00");
            row.put("money", i);
            signs.add(row);
        }
    }
}
