/*
 * Starts MainActivity with all JVM HTTP and HTTPS traffic sent through a local ShopBackend acting
 * as proxy. It polls the main looper until the visible texts stop changing, then prints them,
 * renders the window to a PNG and checks the home list. The proxy properties are set before the
 * activity is built and are cleared in finally together with stopping the backend.
 */
package com.pay.wst.aigo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pay.wst.aigo.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.ShopBackend;

/**
 * The start: launches the app as its launcher does, against the replacement shop backend, prints
 * the texts on the screen and saves a screenshot to target/start-screen.png.
 * Run it alone with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 is passed, and the ports actually used are read back through port() and
        // tlsPort().
        ShopBackend backend = ShopBackend.start(0);
        // The standard JVM proxy properties send plain HTTP to port() and HTTPS to tlsPort(), so
        // the app reaches the backend without changing its URLs; they are set before setup()
        // because the first requests start there.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.tlsPort()));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View screen = activity.getWindow().getDecorView();
            // The home tab's requests run as AsyncTasks; wait until the texts on the screen settle.
            List<String> texts = new ArrayList<>();
            // The loop stops after 15 s at most, or once 1.5 s pass with no change. For example,
            // if the texts last change at 2.3 s, it ends near 3.8 s. Each pass sleeps 50 ms and
            // then idles the main looper so that posted results get applied.
            long settled = System.currentTimeMillis();
            for (long end = settled + 15000; System.currentTimeMillis() < end
                    && System.currentTimeMillis() - settled < 1500; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                List<String> now = new ArrayList<>();
                collectTexts(screen, now);
                // Lists compare in order, so texts that move between views also count as a change
                // and restart the 1.5 s wait.
                if (!now.equals(texts)) {
                    texts = now;
                    settled = System.currentTimeMillis();
                }
            }
            System.out.println("Texts on the screen:");
            for (String text : texts) {
                System.out.println("  " + text);
            }

            // The NATIVE graphics mode set on the class is what lets draw() put real pixels into
            // the bitmap, which is sized to the decor view.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target folder must already
            // exist, as it does under Maven, or FileOutputStream throws; PNG ignores the quality
            // value of 100.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());

            // The backend's goods reach the home tab's main list.
            RecyclerView goods = activity.findViewById(R.id.recycle);
            // The failure message is the list of collected texts, so a failed check shows what was
            // on screen.
            assertTrue(texts.toString(), goods.getAdapter() != null && goods.getAdapter().getItemCount() > 1);
        } finally {
            // Clearing the properties in finally keeps later tests in the same JVM from sending
            // requests to a stopped proxy.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            backend.stop();
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so the texts of hidden
        // tabs and views are left out.
        if (!view.isShown()) {
            return;
        }
        // EditText and Button are subclasses of TextView and are collected too; empty texts are
        // skipped, and the walk goes depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
