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
   public final void accept(final Object o) {
      switch (this.kind) {
         case 0:
            final SupportChat supportChat = this.support;
            final JSONObject jsonObject = (JSONObject) o;
            try {
               final JSONObject jsonObject2 = jsonObject.getJSONObject("data");
               final String string = jsonObject2.getString("created_on");
               String s;
               if (!jsonObject2.isNull("created_on_org")) {
                  s = jsonObject2.getString("created_on_org");
               } else {
                  s = string;
               }
               final String string2 = String.valueOf(UserPrefs.getInstance(supportChat).getUserId());
               final String string3 = jsonObject2.getString("id");
               final String string4 = jsonObject2.getString("message");
               final AdShower adShower = new AdShower(string2, "", null, false);
               supportChat.messageAdapter.addToStart(new AdEvent(string3, adShower, string4, MainActivity.parseDate(s)), true);
            } catch (final JSONException ex) {
               ex.printStackTrace();
            }
            return;
         default:
            final SupportChat supportChat2 = this.support;
            final JSONObject jsonObject3 = (JSONObject) o;
            try {
               final JSONArray jsonArray = jsonObject3.getJSONArray("data");
               for (int i = 0; i < jsonArray.length(); ++i) {
                  final JSONObject jsonObject4 = jsonArray.getJSONObject(i);
                  // messages written by support are shown under the id "0"
                  String string5;
                  if (jsonObject4.getString("by_support").equals("1")) {
                     string5 = "0";
                  } else {
                     string5 = String.valueOf(UserPrefs.getInstance(supportChat2).getUserId());
                  }
                  final String string6 = jsonObject4.getString("created_on");
                  String s2;
                  if (!jsonObject4.isNull("created_on_org")) {
                     s2 = jsonObject4.getString("created_on_org");
                  } else {
                     s2 = string6;
                  }
                  supportChat2.messages.add(new AdEvent(jsonObject4.getString("id"), new AdShower(string5, "", null, false), jsonObject4.getString("message"), MainActivity.parseDate(s2)));
               }
               supportChat2.messageAdapter.addToEnd(supportChat2.messages, true);
            } catch (final JSONException ex) {
               Log.i("EXCEPTION", ex.toString());
            }
            return;
      }
   }
}
