package com.pay.wst.aigo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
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
