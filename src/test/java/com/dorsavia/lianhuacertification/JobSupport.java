package com.dorsavia.lianhuacertification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.ui.activity.HomeActivity;
import com.dorsavia.lianhuacertification.ui.activity.LoginActivity;
import com.hjq.http.EasyConfig;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import stubserver.StubServer;
import stubserver.Store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the backend stand-in on the port of the app's server_url setting
 * (one per test JVM), waiting for replies on the main looper, the screens an activity starts, and
 * a signed-in account made through the app's own login screen.
 */
public final class JobSupport {

    private static StubServer server;
    private static Context application;
    private static final AtomicInteger PHONES = new AtomicInteger();

    private JobSupport() {}

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The backend stand-in on the port that server_url names, started once per Robolectric
     * sandbox: test classes of another configuration get a sandbox (class loader) of their own,
     * so the server that another sandbox left running is stopped first.
     */
    public static synchronized StubServer server() {
        Object running = System.getProperties().get(StubServer.class.getName());
        if (server == null || running != server) {
            int port = Uri.parse(context().getString(R.string.server_url)).getPort();
            try {
                if (running != null) {
                    running.getClass().getMethod("stop").invoke(running);
                }
                server = new StubServer();
                server.start(port);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.getProperties().put(StubServer.class.getName(), server);
        }
        return server;
    }

    /** A phone number no other test has used in this run. */
    public static String newPhone() {
        return String.format("139%08d", (ProcessHandle.current().pid() % 1000) * 10000 + PHONES.incrementAndGet());
    }

    /** Runs the main looper until the condition holds (replies come from the network threads). */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets pending requests finish and their callbacks run. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(context(), screen));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        if (context() != application) {
            application = context();
            forgetScreens();
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits for the screen that the activity starts next and opens it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent[] started = new Intent[1];
        await(screen.getSimpleName() + " to start", () -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        return open(screen, started[0]);
    }

    /**
     * A new EventBus.getDefault(): screens of earlier tests are never destroyed and would still
     * get this test's events. open() does this at a test's first screen.
     */
    public static void forgetScreens() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The user drags a refresh layout down (refresh), or scrolls its list to the end and drags it
     * up (load more), by its height and lets go.
     */
    public static void pull(ViewGroup layout, boolean down) {
        for (int i = 0; i < layout.getChildCount() && !down; i++) {
            if (layout.getChildAt(i) instanceof RecyclerView) {
                RecyclerView list = (RecyclerView) layout.getChildAt(i);
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        float from = layout.getHeight() / 2f;
        float step = (down ? 1 : -1) * layout.getHeight() / 10f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {from, from + step, from + 10 * step, from + 10 * step};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i, actions[i], 10, ys[i], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the steps with the connection dropping partway through the reply of each request whose
     * path ends in the given one: the app's own OkHttp client with one interceptor more, put back
     * afterwards.
     */
    public static void failing(String path, Runnable steps) {
        OkHttpClient client = EasyConfig.getInstance().getClient();
        setClient(client.newBuilder().addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith(path)) {
                return response;
            }
            BufferedSource cut = Okio.buffer(new ForwardingSource(response.body().source()) {
                long left = 16;

                @Override
                public long read(Buffer sink, long count) throws IOException {
                    if (left <= 0) {
                        throw new IOException("network down");
                    }
                    long read = super.read(sink, Math.min(count, left));
                    left -= read;
                    return read;
                }
            });
            return response.newBuilder().body(ResponseBody.create(response.body().contentType(), -1, cut)).build();
        }).build());
        try {
            steps.run();
        } finally {
            setClient(client);
        }
    }

    /**
     * The list shows its first page; a load-more breaks off (requests whose path ends in the given
     * one), and the next one brings the list to the given number of items.
     */
    public static void loadMoreAfterAFailure(ViewGroup refresh, RecyclerView list, String path, int firstPage, int items) {
        await("page 1", () -> list.getAdapter().getItemCount() == firstPage);
        failing(path, () -> {
            pull(refresh, false);
            settle();
        });
        pull(refresh, false);
        await("page 2", () -> list.getAdapter().getItemCount() == items);
    }

    private static void setClient(OkHttpClient client) {
        try {
            Field field = EasyConfig.class.getDeclaredField("mClient");
            field.setAccessible(true);
            field.set(EasyConfig.getInstance(), client);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    public static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        assertNotNull("no field " + activity.getResources().getResourceEntryName(id), edit);
        edit.setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** An account registered on the stand-in, signed in through the app's login screen. */
    public static Store.User signIn() {
        return signIn(newPhone(), "abc12345");
    }

    public static Store.User signIn(String phone, String password) {
        Store.User user;
        synchronized (server().store()) {
            user = server().store().userByMobile(phone);
            if (user == null) {
                user = server().store().newUser(phone);
                user.password = password;
            }
        }
        LoginActivity login = open(LoginActivity.class);
        await("the key", () -> !UserInfoUtils.getStringInfo(login, UserInfoUtils.KEY).isEmpty());
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        click(login, R.id.btn_login_commit);
        next(login, HomeActivity.class);
        await("the session", () -> UserInfoUtils.isLogin(login));
        return user;
    }
}
