/*
 * Tests of the main screen: listing documents found on external storage, searching, recent-file
 * history, the web link dialog, the about, share, rate and policy links, the exit dialog and
 * storage permission requests. Before each test, setUp calls Screens.runTasksInline and grants
 * both storage permissions, so scans can read the test's external storage. Each test writes its
 * files under that storage, launches the screen through the Screens helpers and checks views,
 * started intents, toasts and dialogs. Most tests first clear the first-run flag, so the screen
 * scans storage as soon as it opens.
 */
package com.dralatec.readaloud.multilangugae.translate;

import static com.dralatec.readaloud.multilangugae.translate.Screens.idle;
import static com.dralatec.readaloud.multilangugae.translate.Screens.open;
import static com.dralatec.readaloud.multilangugae.translate.Screens.openNext;
import static com.dralatec.readaloud.multilangugae.translate.Screens.rows;
import static com.dralatec.readaloud.multilangugae.translate.Screens.texts;
import static com.dralatec.readaloud.multilangugae.translate.Screens.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralatec.readaloud.multilangugae.translate.activities.MainScreen;
import com.dralatec.readaloud.multilangugae.translate.activities.TranslateActivity;
import com.dralatec.readaloud.multilangugae.translate.activities.Version;
import com.dralatec.readaloud.multilangugae.translate.model.FileData;
import com.dralatec.readaloud.multilangugae.translate.sharePreferences.SharedPreferences;
import com.dralatec.readaloud.multilangugae.translate.widget.SearchBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        Screens.runTasksInline();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens a MainScreen with a plain intent; the first-run flag stays as the preferences hold it.
     */
    private MainScreen launch() {
        return open(MainScreen.class, new Intent(app, MainScreen.class));
    }

    private MainScreen launchAfterFirstRun() {
        new SharedPreferences(app).setFirstTimeRun(false);
        return launch();
    }

    private static RecyclerView list(MainScreen main) {
        return main.findViewById(R.id.filesRecyclerView);
    }

    /**
     * Clicks the row whose fileName text equals the name and then idles. It fails the test if no
     * row shows that name.
     */
    private static void tapFile(MainScreen main, String name) {
        for (View row : rows(list(main))) {
            if (((TextView) row.findViewById(R.id.fileName)).getText().toString().equals(name)) {
                row.findViewById(R.id.fileItem).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void addFileListsTheDocumentsOnStorageAfterTheFirstRun() throws Exception {
        write(new File(root, "notes.txt"), "n");
        write(new File(root, "work/a.pdf"), "p");
        write(new File(root, "work/old/b.docx"), "x");
        write(new File(root, "c.doc"), "d");
        write(new File(root, "work/photo.png"), "i");

        // On the very first run the flag is cleared and nothing is listed until the add image is
        // tapped.
        MainScreen first = launch();
        assertFalse(new SharedPreferences(app).getFirstTimeRun());
        assertEquals(View.GONE, list(first).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.noFilesFound).getVisibility());

        first.findViewById(R.id.addFileImage).performClick();
        idle();
        assertEquals(View.VISIBLE, list(first).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.addFileImage).getVisibility());
        Map<String, String> paths = new HashMap<>();
        Map<String, Integer> icons = new HashMap<>();
        for (View row : rows(list(first))) {
            String name = ((TextView) row.findViewById(R.id.fileName)).getText().toString();
            paths.put(name, ((TextView) row.findViewById(R.id.filePath)).getText().toString());
            icons.put(name, shadowOf(((ImageView) row.findViewById(R.id.fileImage)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(new File(root, "work/a.pdf").getAbsolutePath(), paths.get("a.pdf"));
        assertEquals(new File(root, "work/old/b.docx").getAbsolutePath(), paths.get("b.docx"));
        // The icons are chosen by extension, and docx and doc share the doc icon.
        Map<String, Integer> expected = new HashMap<>();
        expected.put("notes.txt", R.drawable.txt);
        expected.put("a.pdf", R.drawable.pdf);
        expected.put("b.docx", R.drawable.doc);
        expected.put("c.doc", R.drawable.doc);
        assertEquals(expected, icons);

        // The next launch scans by itself; refresh scans again without listing anything twice.
        MainScreen next = launch();
        assertEquals(4, rows(list(next)).size());
        next.findViewById(R.id.refresh).performClick();
        idle();
        assertEquals(4, rows(list(next)).size());

        // A scan that finds nothing leaves the shown list as it was.
        for (String path : paths.values()) {
            assertTrue(new File(path).delete());
        }
        next.findViewById(R.id.refresh).performClick();
        idle();
        assertEquals(4, rows(list(next)).size());
    }

    @Test
    public void withNothingFoundTheNoFilesViewsStay() {
        MainScreen main = launchAfterFirstRun();
        main.findViewById(R.id.refresh).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.addFileImage).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.noFilesFound).getVisibility());
        assertEquals(View.GONE, list(main).getVisibility());
    }

    @Test
    public void searchFiltersTheTabByNameSortedAndEmptyTextRestoresIt() throws Exception {
        write(new File(root, "zeta notes.txt"), "z");
        write(new File(root, "beta notes.doc"), "b");
        write(new File(root, "alpha.pdf"), "a");
        MainScreen main = launchAfterFirstRun();
        List<String> all = texts(list(main), R.id.fileName);
        assertEquals(3, all.size());

        SearchBar searchBar = main.findViewById(R.id.search_bar);
        searchBar.setText("notes");
        // "notes" matches two of the three names, and the matches are sorted by name, so beta
        // comes before zeta.
        assertEquals(Arrays.asList("beta notes.doc", "zeta notes.txt"), texts(list(main), R.id.fileName));
        searchBar.setText("");
        assertEquals(all, texts(list(main), R.id.fileName));
    }

    @Test
    public void openedFilesAreRecordedAndTheRecentTabListsThemNewestFirst() throws Exception {
        File notes = write(new File(root, "notes.txt"), "n");
        write(new File(root, "a.pdf"), "p");
        MainScreen main = launchAfterFirstRun();

        // Opening a file starts TranslateActivity with the FileData as the "file" extra and
        // records the file in history.
        tapFile(main, "a.pdf");
        Intent translate = shadowOf(main).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), translate.getComponent().getClassName());
        FileData opened = (FileData) translate.getSerializableExtra("file");
        assertEquals(new File(root, "a.pdf").getAbsolutePath(), opened.getPath());
        assertEquals("pdf", opened.getType());
        tapFile(main, "notes.txt");
        tapFile(main, "a.pdf");

        // a.pdf was opened twice, but the recent tab lists it once, with the latest opening first.
        main.findViewById(R.id.recentFiles).performClick();
        assertEquals(Arrays.asList("a.pdf", "notes.txt"), texts(list(main), R.id.fileName));

        // A file that has vanished from storage is dropped from history.
        assertTrue(notes.delete());
        shadowOf(main).clearNextStartedActivities();
        tapFile(main, "notes.txt");
        assertEquals("File Not Exist", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(Arrays.asList("a.pdf"), texts(list(main), R.id.fileName));
        // A new launch shows the same history, so the removal of the vanished file was stored.
        MainScreen later = launchAfterFirstRun();
        later.findViewById(R.id.recentFiles).performClick();
        assertEquals(Arrays.asList("a.pdf"), texts(list(later), R.id.fileName));

        // The same while searching the recent tab.
        assertTrue(new File(root, "a.pdf").delete());
        ((SearchBar) later.findViewById(R.id.search_bar)).setText("a");
        tapFile(later, "a.pdf");
        // Tapping a vanished file in filtered results removes it there too, leaving nothing shown.
        assertTrue(texts(list(later), R.id.fileName).isEmpty());
    }

    @Test
    public void webLinkDialogChecksTheLinkAndOpensItAsHtml() {
        MainScreen main = launchAfterFirstRun();
        main.findViewById(R.id.link).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText link = dialog.findViewById(R.id.httpLink);
        View okay = dialog.findViewById(R.id.okay);

        // An empty field and text that is not a URL are both rejected with a toast, and no
        // activity is started.
        okay.performClick();
        assertEquals("Please Enter URL", ShadowToast.getTextOfLatestToast());
        link.setText("not a link");
        okay.performClick();
        assertEquals("Please Enter Valid URL", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        link.setText("example.org");
        okay.performClick();
        idle();
        assertFalse(dialog.isShowing());
        Intent translate = shadowOf(main).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), translate.getComponent().getClassName());
        FileData file = (FileData) translate.getSerializableExtra("file");
        assertEquals("html", file.getType());
        assertEquals("http://example.org", file.getPath());
    }

    @Test
    public void aboutShowsTheVersionNameAndBackClosesIt() {
        MainScreen main = launchAfterFirstRun();
        main.findViewById(R.id.aboutUs).performClick();
        Version version = openNext(main, Version.class);
        assertEquals("1.0", ((TextView) version.findViewById(R.id.version)).getText().toString());
        version.findViewById(R.id.back).performClick();
        assertTrue(version.isFinishing());
    }

    @Test
    public void shareRateAndPrivacyPolicyOpenTheirPages() {
        MainScreen main = launchAfterFirstRun();
        // Both the rate link and the back dialog's positive button open the store URL with the
        // package name appended.
        String store = app.getString(R.string.app_play_store) + app.getPackageName();

        main.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser wraps an ACTION_SEND whose text is the share string followed by the
        // package name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.share_app) + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.rateUs).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        main.findViewById(R.id.privacyPolicy).performClick();
        assertEquals(app.getString(R.string.policy), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksToRateOrExit() {
        MainScreen main = launchAfterFirstRun();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button opens the store page and the screen stays open; the negative button
        // finishes it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.app_play_store) + app.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void missingStoragePermissionsAreRequestedAndADenialIsShown() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainScreen main = launchAfterFirstRun();
        // The request uses code 100 and asks for write before read when both are missing.
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        main.onRequestPermissionsResult(100, shadowOf(main).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        // Only what is still missing is asked for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.refresh).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }
}
