/*
 * Inflates the chatbox error view layout directly into a caller-supplied parent and binds its
 * title and subtitle TextViews. The binding's root is that parent itself, not a newly inflated
 * view, so getRoot returns the ViewGroup passed in. Lookups run from the parent, subtitle first
 * and then title.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavitro.conversation.sdk.R;

public final class QuavitroSdkChatboxErrorViewBinding implements ViewBinding {
    @NonNull
    public final TextView iadivzeChatboxErrorViewSubtitle;
    @NonNull
    public final TextView iadivzeChatboxErrorViewTitle;
    /**
     * Holds the parent ViewGroup passed to inflate, since the layout's views are added into it.
     */
    @NonNull
    private final View rootView;

    private QuavitroSdkChatboxErrorViewBinding(@NonNull View rootView, @NonNull TextView subtitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.iadivzeChatboxErrorViewSubtitle = subtitle;
        this.iadivzeChatboxErrorViewTitle = title;
    }

    @NonNull
    public static QuavitroSdkChatboxErrorViewBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup view) {
        // An explicit null check runs before any inflation and throws NullPointerException with
        // the message parent.
        if (view != null) {
            // With a non-null root, this two-argument inflate attaches the layout's views to view.
            layoutInflater.inflate(R.layout.quavitro_sdk_chatbox_error_view, view);
            // The search covers all of the parent's descendants, so if the parent already holds a
            // view with this ID, for example from an earlier inflate, that view can be returned.
            int i = R.id.iadivze_chatbox_error_view_subtitle;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(view, i);
            if (subtitleView != null) {
                i = R.id.iadivze_chatbox_error_view_title;
                TextView titleView = (TextView) ViewBindings.findChildViewById(view, i);
                if (titleView != null) {
                    // Passes the parent as root, which is what getRoot later returns.
                    return new QuavitroSdkChatboxErrorViewBinding(view, subtitleView, titleView);
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        throw new NullPointerException("parent");
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
