package com.dralatec.readaloud.multilangugae.translate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests do as the host or the user: run background tasks at once, lay out lists, open the
 * activity that an intent names, write files.
 */
final class Screens {

    private Screens() {
    }

    /**
     * AsyncTasks run as soon as they are started, so a test sees their results after idle().
     */
    static void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> activity, Intent intent) {
        T opened = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return opened;
    }

    /**
     * The started activity of this class that the intent names, opened with that intent.
     */
    static <T extends Activity> T openNext(Activity from, Class<T> activity) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(activity.getName())) {
            throw new AssertionError("expected " + activity.getSimpleName() + " to be started, got " + next);
        }
        return open(activity, next);
    }

    static List<View> rows(RecyclerView recycler) {
        idle();
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
    }

    static List<String> texts(RecyclerView recycler, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(recycler)) {
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
