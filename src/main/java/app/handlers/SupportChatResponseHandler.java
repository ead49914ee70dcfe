/*
 * Turns support-chat responses into chat messages. Kind 0 adds the message the user just sent at
 * the start of the adapter. Any other kind collects the whole history into SupportChat.messages
 * and passes it to addToEnd. Both branches build an AdEvent from the message id, an AdShower
 * author, the text and a date from MainActivity.parseDate. The date prefers created_on_org and
 * falls back to created_on when that value is JSON null.
 */
package app.handlers;

import android.util.Log;

import com.norvevia.app.MainActivity;
import com.norvevia.app.SupportChat;

import app.core.UserPrefs;
import app.model.AdEvent;
import app.model.AdShower;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SupportChatResponseHandler implements Consumer {
   public final int kind;
   public final SupportChat support;

   public SupportChatResponseHandler(SupportChat supportChat, int i) {
      this.kind = i;
      this.support = supportChat;
   }

   @Override
   public final void accept(final Object response) {
      switch (this.kind) {
         case 0:
            final SupportChat supportChat = this.support;
            final JSONObject jsonObject = (JSONObject) response;
            try {
               final JSONObject sentMessage = jsonObject.getJSONObject("data");
               final String createdOn = sentMessage.getString("created_on");
               // created_on is read first even when it ends up unused, so a response without it
               // fails before created_on_org is checked.
               String sentOn;
               if (!sentMessage.isNull("created_on_org")) {
                  sentOn = sentMessage.getString("created_on_org");
               } else {
                  sentOn = createdOn;
               }
               // A message just sent is always attributed to the signed-in user, whose stored id
               // is converted to a string here.
               final String userId = String.valueOf(UserPrefs.getInstance(supportChat).getUserId());
               final String messageId = sentMessage.getString("id");
               final String messageText = sentMessage.getString("message");
               // The AdShower gets an empty string, null and false after the id; across this file
               // only the id differs between authors.
               final AdShower sender = new AdShower(userId, "", null, false);
               supportChat.messageAdapter.addToStart(new AdEvent(messageId, sender, messageText, MainActivity.parseDate(sentOn)), true);
            } catch (final JSONException ex) {
               ex.printStackTrace();
            }
            return;
         default:
            final SupportChat historyChat = this.support;
            final JSONObject history = (JSONObject) response;
            try {
               final JSONArray jsonArray = history.getJSONArray("data");
               for (int i = 0; i < jsonArray.length(); ++i) {
                  final JSONObject entry = jsonArray.getJSONObject(i);
                  // messages written by support are shown under the id "0"
                  String authorId;
                  // by_support is compared as the string "1"; any other value, such as "0", marks
                  // the entry as the user's own.
                  if (entry.getString("by_support").equals("1")) {
                     authorId = "0";
                  } else {
                     authorId = String.valueOf(UserPrefs.getInstance(historyChat).getUserId());
                  }
                  final String entryCreatedOn = entry.getString("created_on");
                  String entrySentOn;
                  if (!entry.isNull("created_on_org")) {
                     entrySentOn = entry.getString("created_on_org");
                  } else {
                     entrySentOn = entryCreatedOn;
                  }
                  historyChat.messages.add(new AdEvent(entry.getString("id"), new AdShower(authorId, "", null, false), entry.getString("message"), MainActivity.parseDate(entrySentOn)));
               }
               // The collected list is passed to the adapter once, after the loop. A parse error
               // skips this call, so nothing from that response is shown, although earlier entries
               // stay in messages.
               historyChat.messageAdapter.addToEnd(historyChat.messages, true);
            } catch (final JSONException ex) {
               Log.i("EXCEPTION", ex.toString());
            }
            return;
      }
   }
}
