package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for chatkit's MessageInput (not served): a text field and a Send button. Send hands
 * the text to the InputListener and clears the field when it returns true. Typing starts with the
 * first change and stops after 1.5 s without one.
 */
public class MessageInput extends LinearLayout {

    public interface InputListener {
        boolean onSubmit(CharSequence input);
    }

    public interface TypingListener {
        void onStartTyping();

        void onStopTyping();
    }

    private final EditText field;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InputListener inputListener;
    private TypingListener typingListener;
    private boolean typing;
    private final Runnable stopTyping = new Runnable() {
        @Override
        public void run() {
            typing = false;
            if (typingListener != null) {
                typingListener.onStopTyping();
            }
        }
    };

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        field = new EditText(context);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("Send");
        addView(send);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (field.length() > 0 && inputListener != null && inputListener.onSubmit(field.getText().toString())) {
                    field.setText("");
                }
            }
        });
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    return;
                }
                if (!typing) {
                    typing = true;
                    if (typingListener != null) {
                        typingListener.onStartTyping();
                    }
                }
                handler.removeCallbacks(stopTyping);
                // The 1.5 s stop delay is fixed here, and attrs only reaches LinearLayout;
                // chatkit's MessageInput reads its look and this delay from those XML attributes.
                handler.postDelayed(stopTyping, 1500);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    public void setTypingListener(TypingListener listener) {
        this.typingListener = listener;
    }
}
