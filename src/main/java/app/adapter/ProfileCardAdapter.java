/*
 * Binds a list of RequestParams to profile cards. For each card it loads the photo with Glide,
 * fills in the name, state, city and age text, and sets three badge states. Each bind attaches two
 * listeners that capture the profile object: the photo opens ViewProfile and the chat button opens
 * ChatActivity. The view holder has its own onClick, which takes a different route: it casts the
 * listener to HomeFragment and looks up the user id by adapter position in that fragment's userIds
 * list.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvevia.app.R;
import com.norvevia.app.ViewProfile;
import com.norvevia.app.ui.home.HomeFragment;
import com.bumptech.glide.Glide;

import app.model.RequestParams;

import java.util.ArrayList;

/**
 * Binds profile cards, one RequestParams per user: photo, name, state, city, age and the new-member,
 * verified and online badges.
 */
public class ProfileCardAdapter extends RecyclerView.Adapter<ProfileCardAdapter.ViewHolder> {

    public ProfileCardListener listener;

    public ArrayList<RequestParams> profiles;
    public Context context;

    public ProfileCardAdapter(ArrayList<RequestParams> params, Context context, ProfileCardListener listener) {
        this.profiles = params;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        RequestParams profile = profiles.get(position);

        ImageView userImage = holder.userImage;
        // Glide.with(itemView) ties the load to the view's lifecycle, and into() on a recycled
        // ImageView cancels that view's earlier request, so a stale photo does not land on a
        // reused card.
        Glide.with(holder.itemView).load(profile.photoUrl).into(userImage);

        TextView userName = holder.userName;
        TextView userState = holder.userState;
        TextView userCity = holder.userCity;
        TextView userAge = holder.userAge;
        LinearLayout userNewBox = holder.userNewBox;
        ImageView verifiedBadge = holder.verifiedBadge;
        // The name gets a trailing comma and space, and the city a leading " / ", so the three
        // views read in the order "name, state / city".
        userName.setText(profile.username + ", ");
        userState.setText(profile.stateName);
        userCity.setText(" / " + profile.cityName);
        userAge.setText(profile.ageText);

        // Every badge branch sets visibility in both directions because holders are recycled.
        // Dropping an else would leave a badge showing from the previously bound profile.
        if(profile.isNewMember == true) {
            userNewBox.setVisibility(View.VISIBLE);
        }else{
            userNewBox.setVisibility(View.GONE);
        }
        // Only a profileVerified of exactly "1" shows the verified badge. A null profileVerified throws.
        if(profile.profileVerified.equals("1")){
            verifiedBadge.setVisibility(View.VISIBLE);
        }
        else{
            verifiedBadge.setVisibility(View.GONE);
        }
        // The online and offline badges are always set opposite each other, so exactly one of them
        // is visible.
        if(profile.isOnline == true) {
            holder.offlineBadge.setVisibility(View.GONE);
            holder.onlineBadge.setVisibility(View.VISIBLE);
        }else{
            holder.offlineBadge.setVisibility(View.VISIBLE);
            holder.onlineBadge.setVisibility(View.GONE);
        }


        // Both listeners hold the profile object itself, so a tap acts on whichever profile was
        // bound last to this holder.
        holder.userImage.setOnClickListener(new ProfileClickListener(this, profile));
        holder.userChatBtn.setOnClickListener(new ChatClickListener(this, profile));

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This adapter inflates with the stored context rather than the parent's. viewType is
        // ignored, so both item types use the same profile_card layout and differ only in their
        // recycling pools.
        View v = LayoutInflater.from(context).inflate(R.layout.profile_card ,parent, false);
        return new ViewHolder(v, listener);
    }

    /**
     * Marks the last card as type 1 and all others as type 2. For example, with 5 profiles,
     * position 4 returns 1 and positions 0 to 3 return 2. With an empty list no position is ever
     * asked for.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount()-1) {
            return 1;
        } else {
            return 2;
        }
    }


    @Override
    public int getItemCount() {
        return profiles.size();
    }

    /**
     * Declares no methods and serves only as the type of the listener given to each holder. The
     * holder's onClick casts it to HomeFragment.
     */
    public interface ProfileCardListener {
    }

    /**
     * A static nested class, so it holds no reference to the adapter. The listener is its only
     * link outward.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView userImage;
        public TextView userName;
        public TextView userAge;
        public ImageView verifiedBadge;
        public TextView userState;
        public TextView userCity;
        public LinearLayout userNewBox;
        public LinearLayout userChatBtn;
        public LinearLayout onlineBadge;
        public LinearLayout offlineBadge;
        public ProfileCardListener listener;


        public ViewHolder(View v, ProfileCardListener listener) {
            super(v);
            userImage = v.findViewById(R.id.userImage);

            userName = v.findViewById(R.id.userName);
            userAge = v.findViewById(R.id.userAge);

            verifiedBadge = v.findViewById(R.id.verifiedBadge);

            userState = v.findViewById(R.id.userState);
            userCity = v.findViewById(R.id.userCity);

            userNewBox = v.findViewById(R.id.userNewBox);
            userChatBtn = v.findViewById(R.id.userChatBtn);
            onlineBadge = v.findViewById(R.id.userOnlineBadge);
            offlineBadge = v.findViewById(R.id.userAwayBadge);
            this.listener = listener;

        }

        /**
         * A listener that is not a HomeFragment throws ClassCastException. The result of getAdapterPosition()
         * indexes fragment.userIds, so that list must hold an entry at every position used here.
         */
        @Override
        public void onClick(View v) {
            // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) while the item is being
            // removed or before layout, and userIds.get(-1) would then throw.
            int position = getAdapterPosition();
            // the listener is always the home screen fragment
            HomeFragment fragment = (HomeFragment) listener;
            Intent intent = new Intent(fragment.getContext(), ViewProfile.class);
            // The id comes from the fragment's userIds list rather than from profiles, so both
            // lists must stay in the same order and length.
            intent.putExtra("user_id", fragment.userIds.get(position));
            fragment.startActivity(intent);
        }
    }
}
