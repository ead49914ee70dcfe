/*
 * Acts on the photo source dialog of Photos by launching the camera or gallery for a result and
 * updating the shared busy flag. A camera capture uses request code 1 and a gallery pick uses 2.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.norvevia.app.Photos;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PhotoPickerDialogListener implements DialogInterface.OnClickListener {
    public final Photos photos;
    public final CharSequence[] options;

    public PhotoPickerDialogListener(Photos photos, CharSequence[] options) {
        this.photos = photos;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Photos photoActivity = this.photos;
        CharSequence[] opts = this.options;
        AtomicBoolean busyFlag = Photos.busy;
        Objects.requireNonNull(photoActivity);

        // Options are matched by their label, so the dialog's text must match these strings
        // exactly.
        if (opts[which].equals("Take Photo")) {
            dialogInterface.dismiss();
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (intent.resolveActivity(photoActivity.getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = photoActivity.createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If the file cannot be created, the camera is not launched, yet busy still ends
                // false below.
                if (photoFile != null) {
                    // The authority must match a FileProvider declared for the package, or
                    // getUriForFile throws IllegalArgumentException.
                    Uri photoURI = FileProvider.getUriForFile(photoActivity.getApplicationContext(), photoActivity.getPackageName() + ".fileprovider", photoFile);
                    // The camera app writes the full-size image to this URI.
                    intent.putExtra("output", photoURI);
                    photoActivity.startActivityForResult(intent, 1);
                }
            }
        } else if (opts[which].equals("Choose From Gallery")) {
            dialogInterface.dismiss();
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            photoActivity.startActivityForResult(intent, 2);
        } else {
            // Cancel sets busy to true and returns. An unrecognised label returns and leaves busy
            // unchanged.
            if (opts[which].equals("Cancel")) {
                dialogInterface.dismiss();
                Photos.busy.set(true);
            }
            return;
        }

        Photos.busy.set(false);
    }
}
