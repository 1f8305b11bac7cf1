/*
 * Bubble popup, positioned on top, that offers recall and copy actions for a chat message. The
 * constructor inflates the two buttons and registers this dialog as their click handler. A caller
 * sets a listener with setOnItemClickListener and can hide either button with setButtonVisibility
 * before showing the dialog.
 */
package com.baidu.xgroup.module.message.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.baidu.xgroup.R;
import com.xujiaji.happybubble.BubbleDialog;

public class ChatClickDialog extends BubbleDialog implements View.OnClickListener {


    public OnItemClickListeners mListener;

    public Button mReCall;
    public Button msgCopy;

    public interface OnItemClickListeners {
        void onReCall();

        void onMsgCopy();
    }

    public ChatClickDialog(Context context) {
        super (context);
        setTransParentBackground();
        setPosition(Position.TOP);

        View view = LayoutInflater.from(context).inflate(R.layout.chat_click_dialog, null);
        mReCall = (Button) view.findViewById(R.id.msg_back);
        msgCopy = (Button) view.findViewById(R.id.msg_copy);

        mReCall.setOnClickListener(this);
        msgCopy.setOnClickListener(this);

        softShowUp();
        addContentView(view);
    }

    @Override
    public void onClick(View v) {
        // Each button forwards to the listener only when one has been set, and dismisses the
        // dialog either way.
        switch (v.getId()) {
            case R.id.msg_back:
                if (mListener != null) {
                    mListener.onReCall();
                }
                dismiss();
                break;
            case R.id.msg_copy:
                if (mListener != null) {
                    mListener.onMsgCopy();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setButtonVisibility(boolean isback, boolean iscopy) {
        // Uses GONE rather than INVISIBLE, so a hidden button takes no space in the bubble.
        mReCall.setVisibility(isback ? View.VISIBLE : View.GONE);
        msgCopy.setVisibility(iscopy ? View.VISIBLE : View.GONE);
    }

    public void setOnItemClickListener(OnItemClickListeners listener) {
        mListener = listener;
    }
}
