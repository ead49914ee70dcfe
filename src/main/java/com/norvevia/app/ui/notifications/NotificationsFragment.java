/*
 * Shows the user's notifications in a vertical list and clears the host activity's unread badge
 * when the fragment is created. After the view is inflated, a skeleton placeholder is shown. Then,
 * 500 ms later on the main thread, a get_notifications request is sent whose callback receives
 * this fragment, the root view and an empty list.
 */
package com.norvevia.app.ui.notifications;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvevia.app.MainActivity;
import com.norvevia.app.R;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayout;

import app.core.ApiClient;

import notificationsupport.NotificationsCallback;

import java.util.ArrayList;

public class NotificationsFragment extends Fragment {

    public RecyclerView notificationsList;
    public SkeletonLayout skeletonLayout;
    public Skeleton skeletonLoader;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).notificationCount = 0;
        ((MainActivity) getActivity()).updateNotificationBadge();
        if (getArguments() != null) {
            getArguments().getInt("column-count");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_notifications, container, false);
        root.getContext();
        skeletonLayout = root.findViewById(R.id.skeletonLayout);
        notificationsList = root.findViewById(R.id.notificationsList);
        notificationsList.setLayoutManager(new LinearLayoutManager(getContext()));
        skeletonLoader = root.findViewById(R.id.skeletonLayout);
        skeletonLoader.showSkeleton();
        // getContext() is evaluated when the runnable fires, not when it is posted, and the
        // runnable keeps this fragment and root alive for the whole delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiClient.getInstance(getContext()).postRequest("get_notifications", null, new NotificationsCallback(NotificationsFragment.this,root,
                        new ArrayList<>()));
            }
        }, 500);
        return root;
    }
}
