/*
 * Turns a content or file Uri into a file-system path string, or null when none is found. Document
 * Uris from the external storage, downloads and media providers are first rewritten. External
 * storage ids and "raw:" download ids give a path directly, numeric download ids become
 * public_downloads Uris, and media ids become a MediaStore collection query with an _id selection.
 * Content Uris are then queried for the DATA column, and file Uris return their own path.
 */
package app.core;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriPathHelper {
    /**
     * For example, a media document id "image:42" leads to a query on the Images collection with
     * selection _id=? and the argument "42", and the first row's DATA value is returned.
     */
    public static String getPathFromUri(final Context context, Uri uri) throws java.net.URISyntaxException {
// DocumentProvider
        String selection = null;
        String[] selectionArgs = null;
        String authority = uri.getAuthority();
        if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            switch (authority) {
                case "com.android.externalstorage.documents": {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    // For an id such as "primary:DCIM/a.jpg", split[1] is "DCIM/a.jpg", which is
                    // appended to Environment.getExternalStorageDirectory().
                    final String[] split = docId.split(":");
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                case "com.android.providers.downloads.documents": {
                    final String id = DocumentsContract.getDocumentId(uri);
                    // Newer providers give "raw:" and the file's path, or another prefix, whose
                    // document Uri is then queried as it is.
                    if (id.startsWith("raw:")) {
                        return id.substring(4);
                    }
                    if (id.matches("\\d+")) {
                        uri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    }
                    break;
                }
                case "com.android.providers.media.documents": {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    final String type = split[0];
                    // Types other than image, video or audio keep the document Uri but still get
                    // the _id selection.
                    if ("image".equals(type)) {
                        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    selection = "_id=?";
                    selectionArgs = new String[]{
                            split[1]
                    };
                    break;
                }
            }
        }
        // A document Uri with another authority, or a plain content Uri, arrives here unchanged
        // with no selection, so the first row's DATA value is returned.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                        null);
                // A null cursor or a missing DATA column raises an exception, which is caught
                // below and gives null. An empty result also gives null.
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(dataColumn);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}
