package com.pelvovik.bearshunt.chat;

import android.content.Context;
import android.widget.ImageView;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.connection.UnreadMsgService;
import com.pelvovik.bearshunt.model.response.UnreadMsgResponse;
import com.pelvovik.bearshunt.utils.CurrentUser;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Number of conversations with unread messages, which the messages icon of the top bars shows. The one
 * listener is told of every change, possibly off the main thread.
 */
public class UnreadedMsg {

    private static UnreadedMsg sInstance;

    private int mAmount;
    private OnIconChange mOnIconChange;

    public static synchronized UnreadedMsg getInstance() {
        if (sInstance == null) {
            sInstance = new UnreadedMsg();
        }
        return sInstance;
    }

    public void setUnreadedMsgAmount(int amount) {
        mAmount = amount;
        if (mOnIconChange != null) {
            mOnIconChange.onChange();
        }
    }

    /**
     * Asks the server for the number again.
     */
    public void refreshUnreadMsg(Context context) {
        CurrentUser user = CurrentUser.getInstance();
        RestAdapterManager.getInstance().getService(UnreadMsgService.class).getUnreadMessagesAmount(
                user.getUserId(), user.getHashToken(), new Callback<UnreadMsgResponse>() {
                    @Override
                    public void success(UnreadMsgResponse unreadMsgResponse, Response response) {
                        if (unreadMsgResponse.getStatus() == 0 && unreadMsgResponse.getResult() != null) {
                            setUnreadedMsgAmount(unreadMsgResponse.getResult());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    public void setOnIconChange(OnIconChange onIconChange) {
        mOnIconChange = onIconChange;
    }

    /**
     * Shows the unread look on the messages icon while there are unread messages.
     */
    public static void changeIcon(ImageView icon) {
        icon.setImageResource(getInstance().mAmount > 0 ? R.drawable.chat_red : R.drawable.chat);
    }

    public interface OnIconChange {
        void onChange();
    }
}
