/*
 * Shares one chat list between an activity's screens through LiveData. chats holds no value, and
 * observers receive nothing, until the first list is set.
 */
package viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.AdResponse;

import java.util.ArrayList;

/**
 * Activity-scoped chat list: MainActivity sets it and the inbox observes it.
 */
public class ChatsViewModel extends ViewModel {
    public final MutableLiveData<ArrayList<AdResponse>> chats = new MutableLiveData<>();
}
