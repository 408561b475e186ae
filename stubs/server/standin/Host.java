// The host's part of running the app under Robolectric, for the start and the tests: it starts the
// activities and services that the app starts, hands a bound ChatService its binder, delivers the result
// of an activity started for one, and reads the screen a user sees.
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvovik.bearshunt.chat.ChatService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    private final Application mApp;
    private ChatService mChat;
    private final List<ChatService> mEndedChats = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    private final List<Intent> mRequests = new ArrayList<>();
    private final List<Activity> mVisited = new ArrayList<>();
    private Device mDevice;
    private boolean mTurnWhileAway;
    private long mClock = System.currentTimeMillis();

    /** The device's own activities, such as the camera and the gallery: they answer an intent with a result. */
    public interface Device {
        /** The result data of a finished request, or null when the user cancels it. */
        Intent answer(Intent request);
    }

    public Host(Application app) {
        mApp = app;
        makeChat();
    }

    private void makeChat() {
        mChat = Robolectric.setupService(ChatService.class);
        ComponentName chat = new ComponentName(mApp, ChatService.class);
        shadowOf(mApp).setComponentNameAndServiceForBindService(chat, mChat.onBind(new Intent(mApp, ChatService.class)));
    }

    /** The system ends the chat service, and makes it anew for the next start or bind. */
    public void restartChat() {
        mChat.onDestroy();
        mEndedChats.add(mChat);
        makeChat();
    }

    /** Ends the run: the activities, and the chat services with their websockets. */
    public void close() {
        while (!mStack.isEmpty()) {
            mStack.remove(mStack.size() - 1).pause().stop().destroy();
        }
        mEndedChats.add(mChat);
        for (ChatService chat : mEndedChats) {
            ((ChatService.LocalBinder) chat.onBind(new Intent(mApp, ChatService.class))).stopWebsocket();
            chat.onDestroy();
        }
    }

    /** Starts an activity as the launcher or a notification would, and runs the app until it settles. */
    public Activity launch(Intent intent) {
        start(intent, null);
        return settle();
    }

    /** The activity on top. */
    public Activity top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
    }

    public void setDevice(Device device) {
        mDevice = device;
    }

    /** The device turns while its next own activity, such as the camera, is on top: the app's activity comes back made anew. */
    public void turnWhileAway() {
        mTurnWhileAway = true;
    }

    /** Every activity started so far, in order. */
    public List<Activity> visited() {
        return mVisited;
    }

    /** Runs the app: posted work, started services and activities, finished activities; true if anything happened. */
    public boolean step() {
        // The device's clock goes on as the real one does.
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(0, now - mClock)));
        mClock = now;
        boolean happened = false;
        Intent service;
        while ((service = shadowOf(mApp).getNextStartedService()) != null) {
            startService(service);
            happened = true;
        }
        ShadowActivity.IntentForResult started;
        while (top() != null && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            start(started.intent, started.requestCode >= 0 ? top() : null);
            happened = true;
        }
        for (int i = mStack.size() - 1; i >= 0; i--) {
            if (mStack.get(i).get().isFinishing()) {
                finish(i);
                happened = true;
            }
        }
        return happened;
    }

    /** Runs the app until nothing more happens for a while, and returns the activity on top. */
    public Activity settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 300) {
            if (step()) {
                quietSince = System.currentTimeMillis();
            }
            pause();
        }
        return top();
    }

    /** Runs the app until the condition holds, at most ten seconds. */
    public boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            pause();
        }
        return false;
    }

    /** The home key: the activity on top goes to the background. */
    public void home() {
        mStack.get(mStack.size() - 1).pause().stop();
        settle();
    }

    /** The device turns: the activity on top is made anew from its saved state, as on a configuration change. */
    public Activity rotate() {
        mStack.get(mStack.size() - 1).recreate();
        return settle();
    }

    /** The back key on the activity on top. */
    public Activity back() {
        top().onBackPressed();
        return settle();
    }

    private void start(Intent intent, Activity caller) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!mStack.isEmpty()) {
                mStack.remove(mStack.size() - 1).pause().stop().destroy();
            }
            mRequests.clear();
        } else if (!mStack.isEmpty()) {
            mStack.get(mStack.size() - 1).pause().stop();
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NullPointerException e) {
            // An activity of the device, such as the gallery or the settings.
            Intent data = mDevice == null ? null : mDevice.answer(intent);
            if (mTurnWhileAway && !mStack.isEmpty()) {
                mTurnWhileAway = false;
                mStack.get(mStack.size() - 1).recreate();
                caller = caller == null ? null : top();
            }
            if (!mStack.isEmpty()) {
                mStack.get(mStack.size() - 1).restart();
            }
            if (caller != null) {
                shadowOf(caller).receiveResult(intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            }
            if (!mStack.isEmpty()) {
                mStack.get(mStack.size() - 1).resume();
            }
            return;
        }
        mRequests.add(caller == null ? null : intent);
        mStack.add(Robolectric.buildActivity(type, intent).setup());
        mVisited.add(top());
    }

    private void finish(int index) {
        ActivityController<? extends Activity> controller = mStack.remove(index);
        Intent request = mRequests.remove(index);
        Activity finished = controller.get();
        controller.pause().stop().destroy();
        if (index == mStack.size() && !mStack.isEmpty()) {
            ActivityController<? extends Activity> caller = mStack.get(mStack.size() - 1);
            caller.restart();
            if (request != null) {
                shadowOf(caller.get()).receiveResult(request, shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
            }
            caller.resume();
        }
    }

    private void startService(Intent intent) {
        try {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (type == ChatService.class) {
                mChat.onStartCommand(intent, 0, 1);
            } else if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
            } else {
                Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
            }
        } catch (ClassNotFoundException | NullPointerException e) {
            // not a service of this app
        }
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The screen a user sees: the activity on top, its visible texts, and those of an open dialog. */
    public String screen() {
        Activity activity = top();
        StringBuilder sb = new StringBuilder(activity == null ? "(no activity)" : activity.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        if (activity != null) {
            texts(activity.getWindow().getDecorView(), texts);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("| dialog:");
            texts(dialog.getWindow().getDecorView(), texts);
        }
        for (String text : texts) {
            sb.append("\n  ").append(text);
        }
        return sb.toString();
    }

    /** The visible texts under a view, in layout order. */
    public static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                into.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
    }
}
