/*
 * Shows a chat dialog list with a skeleton placeholder, then fills it from a view model shared
 * with the host activity. onCreateView wires the list adapter, image loader, click listener and
 * date formatter, shows the skeleton, and posts a ChatsLoader to the main thread 200 ms later. The
 * loader subscribes to the view model's chats LiveData through the fragment's view lifecycle, so
 * the subscription ends when the view is destroyed.
 */
package com.norvevia.app.ui.inbox;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.norvevia.app.R;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.stfalcon.chatkit.dialogs.DialogsList;
import com.stfalcon.chatkit.dialogs.DialogsListAdapter;

import app.handlers.ActionDispatcher;
import app.model.AdResponse;

import java.util.ArrayList;

import inboxsupport.DialogClickListener;
import inboxsupport.DialogImageLoader;

import viewmodels.ChatsViewModel;

public class InboxFragment extends Fragment {

    public ChatsViewModel viewModel;
    public DialogsList dialogsList;
    public SkeletonLayout skeletonLayout;
    public Skeleton skeletonLoader;
    public DialogsListAdapter adapter;
    public ArrayList<AdResponse> dialogs;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.inbox_fragment, container, false);
        dialogsList = root.findViewById(R.id.dialogsList);
        skeletonLayout = root.findViewById(R.id.skeletonLayout);
        LinearLayout loadingContainer = root.findViewById(R.id.loadingContainer);
        dialogs = new ArrayList<>();
        adapter = new DialogsListAdapter<>(new DialogImageLoader(this));
        adapter.setOnDialogClickListener(new DialogClickListener(this));
        adapter.setDatesFormatter(new ActionDispatcher(this));
        dialogsList.setAdapter(adapter);
        // This is the same view as skeletonLayout, looked up again through its Skeleton interface
        // so the placeholder can be started.
        skeletonLoader = root.findViewById(R.id.skeletonLayout);
        skeletonLoader.showSkeleton();
        // Shared with the hosting activity
        viewModel = new ViewModelProvider(requireActivity()).get(ChatsViewModel.class);
        // Posting defers the subscription until after onCreateView has returned the root view, and
        // the loader keeps a strong reference to this fragment until it runs.
        new Handler(Looper.getMainLooper()).postDelayed(new ChatsLoader(this), 200);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        Log.i("CREATED", "VIEW DESTROYED");
        super.onDestroyView();
    }

    /**
     * Because the class is static, it reaches the fragment only through the explicit field, not
     * through an implicit outer reference.
     */
    public static class ChatsLoader implements Runnable {
        public final InboxFragment fragment;

        ChatsLoader(InboxFragment fragment) {
            this.fragment = fragment;
        }

        @Override public void run() {
            LiveData dialogsLiveData = fragment.viewModel.chats;
            // This is read when the loader runs, 200 ms after posting; if the view was destroyed
            // in between, androidx's getViewLifecycleOwner throws IllegalStateException here.
            LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
            if (viewLifecycleOwner == null) {
                throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
            }
            // A new ActionDispatcher wrapping this loader observes the chats, and tying it to the
            // view lifecycle stops delivery once onDestroyView runs.
            dialogsLiveData.observe(viewLifecycleOwner, new ActionDispatcher(this));
        }
    }


}
