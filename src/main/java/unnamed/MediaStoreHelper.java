/*
 * Looks up and creates MediaStore entries in the shared Images and Downloads collections through
 * the application ContentResolver. Each find method runs a query with a decoded selection, reads
 * the first row's column 0 as the row id and turns it into a content URI. Each insert method
 * repeats that lookup and adds a new row only when nothing matched. deleteDownload and
 * getOrInsertDownloadUri build on findDownloadUri and insertDownloadUri. All state lives in
 * MediaStore, and the class itself holds only the two collection URIs.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

/**
 * MediaStore.Downloads exists only from Android 10 (API 29), so callers must check the SDK level
 * before using this class.
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
public class MediaStoreHelper {
    private static final Uri imagesContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri downloadsContentUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;

    public static Uri findImageUri(String displayName) {
        ContentResolver contentResolver = AppUtils2.getApplication().getContentResolver();
        String selection = StringDecoder.decode(new byte[]{}, new byte[]{});
        String[] selectionArgs = new String[]{};
        Cursor cursor = contentResolver.query(imagesContentUri, new String[]{}, selection, selectionArgs, null);
        Uri uri = null;
        // moveToFirst returns false for an empty result, which leaves uri null. When several rows
        // match, only the first is used.
        if (cursor != null && cursor.moveToFirst()) {
            // withAppendedId adds the id as the last path segment, so id 42 yields the images
            // collection URI followed by /42.
            long id = cursor.getLong(0);
            uri = ContentUris.withAppendedId(imagesContentUri, id);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + uri;
        }
        // The cursor is closed on both the found and the empty path. A null cursor from query
        // makes the method return null.
        if (cursor != null) cursor.close();
        return uri;
    }

    /**
     * Returns the existing image entry if one is found, otherwise inserts a new one.
     */
    public static Uri insertImageUri(String displayName, String mimeType, String relativePath) {
         ContentResolver contentResolver = AppUtils2.getApplication().getContentResolver();
         String selection = StringDecoder.decode(new byte[]{}, new byte[]{});
         String[] selectionArgs = new String[]{};
         Cursor cursor = contentResolver.query(imagesContentUri, new String[]{}, selection, selectionArgs, null);
         Uri existingUri = null;
         // Same lookup as findImageUri: the first matching row's id becomes the URI, and an empty
         // result leaves existingUri null.
         if (cursor != null && cursor.moveToFirst()) {
             long id = cursor.getLong(0);
             existingUri = ContentUris.withAppendedId(imagesContentUri, id);
             StringDecoder.decode(new byte[]{}, new byte[]{});
             String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + existingUri;
         }
         if (cursor != null) cursor.close();
         // Returning the match early stops repeated calls from inserting a second row for the same
         // entry.
         if (existingUri != null) {
             return existingUri;
         }
         // The new row gets the display name, MIME type and relative path under decoded column
         // keys, plus one column set to a fixed decoded value.
         ContentValues values = new ContentValues();
         values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), displayName);
         values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mimeType);
         values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), relativePath);
         values.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                 StringDecoder.decode(new byte[]{}, new byte[]{}));
         // ContentResolver.insert can return null when the provider rejects the row, so callers
         // must handle a null result.
         Uri uri = contentResolver.insert(imagesContentUri, values);
         return uri;
    }

    public static Uri findDownloadUri(String displayName) {
        ContentResolver contentResolver = AppUtils2.getApplication().getContentResolver();
        String selection = StringDecoder.decode(new byte[]{}, new byte[]{});
        String[] selectionArgs = new String[]{};
        Cursor cursor = contentResolver.query(downloadsContentUri, new String[]{}, selection, selectionArgs, null);
        Uri uri = null;
        // The row id is read from the first match in the Downloads collection; if nothing matches,
        // null is returned after the cursor is closed.
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            uri = ContentUris.withAppendedId(downloadsContentUri, id);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + uri;
        }
        if (cursor != null) cursor.close();
        return uri;
    }

    /**
     * Returns the existing download entry if one is found, otherwise inserts a new one.
     */
    public static Uri insertDownloadUri(String displayName, String mimeType, String relativePath, String filePath) {
        ContentResolver contentResolver = AppUtils2.getApplication().getContentResolver();
        String selection = StringDecoder.decode(new byte[]{}, new byte[]{});
        String[] selectionArgs = new String[]{};
        Cursor cursor = contentResolver.query(downloadsContentUri, new String[]{}, selection, selectionArgs, null);
        Uri existingUri = null;
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            existingUri = ContentUris.withAppendedId(downloadsContentUri, id);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + existingUri;
        }
        if (cursor != null) cursor.close();
        // If a match exists, filePath is not applied to it; only a new row receives the four
        // values below.
        if (existingUri != null) {
            return existingUri;
        }
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), displayName);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mimeType);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), relativePath);
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), filePath);
        // The result may be null if the insert fails, just as in insertImageUri.
        return contentResolver.insert(downloadsContentUri, values);
     }

    public static void deleteDownload(String displayName) {
         ContentResolver contentResolver = AppUtils2.getApplication().getContentResolver();
         // If no download matches, nothing is deleted. Otherwise only the first matching row's URI
         // is removed.
         Uri uri = findDownloadUri(displayName);
         if(uri != null) {
             contentResolver.delete(uri, null, null);
         }
    }

    /**
     * 取已有的下载条目, 没有时新建 (见 {@link #insertDownloadUri}).
     */
    public static Uri getOrInsertDownloadUri(String displayName, String mimeType, String relativePath, String filePath) {
        // Delegates unchanged, so the lookup-then-insert rules of insertDownloadUri apply here as
        // well.
        return insertDownloadUri(displayName, mimeType, relativePath, filePath);
    }
}
