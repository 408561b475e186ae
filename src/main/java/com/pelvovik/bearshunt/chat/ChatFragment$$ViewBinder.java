/*
 * Wires the views of a ChatFragment layout to its fields and click handlers, and later clears
 * those fields. bind looks up each required view by id in the source, casts it to the field's type
 * and assigns it. It then attaches debounced click listeners that call the fragment's handler
 * methods. unbind nulls the fields that bind set and leaves the listeners on the views. bind must
 * run before the fragment touches any bound field.
 */
package com.pelvovik.bearshunt.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;

public class ChatFragment$$ViewBinder<T extends com.pelvovik.bearshunt.chat.ChatFragment>
    implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings only feed the error that ButterKnife raises when a required id is
   * absent from source. The single local view variable is reused for each lookup, so each listener
   * goes on the view that was just found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.input_text, "field 'mInputText'");
    target.mInputText = finder.castView(view, R.id.input_text, "field 'mInputText'");
    view = finder.findRequiredView(source, R.id.global_icon,
        "field 'mAvatar' and method 'onAvatarClick'");
    target.mAvatar = finder.castView(view, R.id.global_icon, "field 'mAvatar'");
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled, so a fast double tap calls onAvatarClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.send_button, "field 'mSendButton'");
    target.mSendButton = finder.castView(view, R.id.send_button, "field 'mSendButton'");
    view = finder.findRequiredView(source, R.id.chat_upgrade,
        "field 'mChatUpgradeLayout' and method 'onClickUpgradeChat'");
    target.mChatUpgradeLayout = finder.castView(view, R.id.chat_upgrade, "field 'mChatUpgradeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickUpgradeChat();
      }
    });
    // Views bound only for a method get a listener but no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.notificationIcon, "method 'onExitClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onExitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_send_image, "method 'onSendImageClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_send_shout, "method 'sendShout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendShout();
      }
    });
  }

  /**
   * Only the eight fields are nulled; the click listeners stay on the views and still refer to the
   * target.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mRootView = null;
    target.mList = null;
    target.mInputText = null;
    target.mAvatar = null;
    target.mProgressBar = null;
    target.mSendButton = null;
    target.mChatUpgradeLayout = null;
  }
}
