/*
 * Loads each chat picture URL into its ImageView through Picasso's shared instance; the fragment
 * and the payload are not used.
 */
package inboxsupport;

import android.widget.ImageView;

import com.norvevia.app.ui.inbox.InboxFragment;
import com.squareup.picasso.Picasso;
import com.stfalcon.chatkit.commons.ImageLoader;

/**
 * Loads the inbox's chat pictures with Picasso.
 */
public class DialogImageLoader implements ImageLoader {
    public DialogImageLoader(InboxFragment fragment) {
    }

    @Override
    public void loadImage(ImageView imageView, String url, Object payload) {
        Picasso.get().load(url).into(imageView);
    }
}
