package com.pay.wst.aigo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pay.wst.aigo.model.bean.UpMember;
import com.pay.wst.aigo.model.bean.UserInfo;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import backend.ShopBackend;

/**
 * Base of the job tests: starts the replacement backend, points the app at it with the JVM proxy
 * setting, and runs the app's requests (AsyncTasks on real threads) to the end with {@link #settle()}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    protected ShopBackend backend;
    private final AtomicInteger pending = new AtomicInteger();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @Before
    public void startBackend() throws Exception {
        backend = ShopBackend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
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
        AppState.sessionToken = "";
        AppState.sessionKey = "";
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
        settle();
        backend.stop();
        pool.shutdownNow();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper until no request is in flight and nothing is left to deliver. */
    protected void settle() {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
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
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        float x = shown.exactCenterX(), from = shown.top + shown.height() * 0.9f, to = shown.top + shown.height() * 0.1f;
        long down = SystemClock.uptimeMillis();
        touch(view, down, 0, MotionEvent.ACTION_DOWN, x, from);
        for (int i = 1; i <= 10; i++) touch(view, down, i * 40, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10);
        touch(view, down, 1000, MotionEvent.ACTION_MOVE, x, to);
        touch(view, down, 1000, MotionEvent.ACTION_UP, x, to);
        settle();
    }

    private static void touch(View view, long down, long after, int action, float x, float y) {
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
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_id)).setText(phone);
        ((EditText) login.findViewById(R.id.user_password)).setText(PASSWORD);
        ((CheckBox) login.findViewById(R.id.agree_checkbox)).setChecked(true);
        login.userLogin((View) null);
        settle();
        return login;
    }
}
