/*
 * Answers media queries for tests from three static file lists: a Uri whose path contains
 * "/video/" gets a title, path and size cursor over videos, and any other path gets a date-taken
 * and path cursor over images. install empties the lists and registers the provider for the
 * "media" authority, so a test calls it before adding files. insert, delete and update change
 * nothing.
 */
package activity.temp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The device's media store (content://media) holding the pictures and videos a test puts there. */
public class FakeMediaStore extends ContentProvider {
    /**
     * Static, so they are shared by every instance the provider gets and persist across tests
     * until install clears them.
     */
    static final List<File> images = new ArrayList<>();
    static final List<File> videos = new ArrayList<>();
    /** Pictures with no time taken (its column null), as a screenshot has. */
    static final List<File> undated = new ArrayList<>();

    public static void install() {
        images.clear();
        videos.clear();
        undated.clear();
        // Registered after the lists are cleared, so the first query already sees only what this
        // test adds.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Routing is by path substring alone; projection, selection, args and sort order are
        // ignored, so each query returns every listed file in list order.
        if (uri.getPath().contains("/video/")) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE});
            // Size is the file's length in bytes, sent as a string.
            for (File f : videos) c.addRow(new Object[]{f.getName(), f.getPath(), String.valueOf(f.length())});
            return c;
        }
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA});
        // A file in undated gets a null DATE_TAKEN, any other image its lastModified time in
        // milliseconds. A file only in undated and not in images never appears.
        for (File f : images) c.addRow(new Object[]{undated.contains(f) ? null : String.valueOf(f.lastModified()), f.getPath()});
        return c;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
