package com.pay.wst.aigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pay.wst.aigo.contract.LoginContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;
import com.pay.wst.aigo.presenter.LoginPresenter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A login that the server refuses reaches the view's failure callback with the server's message,
 * through presenter, gateway, service, client and parser as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRequestTest {
    private HttpServer server;
    private final StringBuilder request = new StringBuilder();
    private MyError failure;
    private boolean failed;

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) server.stop(0);
    }

    @Test
    public void refusedLoginReportsServerMessage() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) body.write(b);
            request.append(exchange.getRequestURI().getPath()).append(' ').append(body.toString("UTF-8"));
            byte[] reply = "{\"success\":false,\"result\":1,\"msg\":\"\\u5bc6\\u7801\\u9519\\u8bef\"}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // The app's fixed host is reached through a proxy setting that points at this machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

        LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(new LoginContract.LoginView() {
            @Override public void onLoginFail(MyError myError) { failure = myError; failed = true; }
            @Override public void onLogin(UserInfo userInfo) { throw new AssertionError("login accepted"); }
            @Override public void showLoading() { }
            @Override public void hideLoading() { }
            @Override public void onError(Throwable throwable) { }
        });
        presenter.login(RuntimeEnvironment.getApplication(), "13800000000", "wrong");

        for (long end = System.currentTimeMillis() + 10000; !failed && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("login failure not reported", failed);
        assertNotNull(failure);
        assertEquals("密码错误", failure.errMsg);
        assertTrue(request.toString(), request.toString().startsWith("/app/web/dologin "));
        assertTrue(request.toString(), request.toString().contains("\"tel\":\"13800000000\""));
    }
}
