/*
 * Builds the chatbox screen binding from a parentless inflate, exposing a RelativeLayout root with
 * a ComposeView, a ChatboxErrorView, a ProgressBar loader and a RecyclerView. inflate looks these
 * up in that order and throws NullPointerException naming the first absent ID; only after all four
 * are found is the root cast to RelativeLayout. getRootLayout and getRoot return the same
 * instance.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavitro.conversation.sdk.R;
import com.quavitro.conversation.sdk.feature.chatbox.ChatboxErrorView;
import com.quavitro.conversation.ui.views.ComposeView;

public final class QuavitroSdkChatboxFragmentBinding implements ViewBinding {
    /**
     * The casts in inflate require the layout to declare ComposeView and ChatboxErrorView or their
     * subclasses at these IDs.
     */
    @NonNull
    public final ComposeView composeView;
    @NonNull
    public final ChatboxErrorView errorView;
    @NonNull
    public final ProgressBar quavitroSdkChatboxLoader;
    private final RelativeLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Parameters after the root follow the lookup order: compose view, error view, loader,
     * recycler view.
     */
    private QuavitroSdkChatboxFragmentBinding(@NonNull RelativeLayout rootLayout, @NonNull ComposeView composeView, @NonNull ChatboxErrorView errorView, @NonNull ProgressBar loader, @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.composeView = composeView;
        this.errorView = errorView;
        this.quavitroSdkChatboxLoader = loader;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static QuavitroSdkChatboxFragmentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // A null parent means no parent layout params and no attachment; the caller places the
        // root.
        View view = layoutInflater.inflate(R.layout.quavitro_sdk_chatbox_fragment, null, false);
        // i holds the ID being searched; if only the loader is missing, the compose and error
        // views are found and the message names the loader ID.
        int i = R.id.quavitro_sdk_chatbox_composeview;
        ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(view, i);
        if (composeView != null) {
            i = R.id.quavitro_sdk_chatbox_error_view;
            ChatboxErrorView chatboxErrorView = (ChatboxErrorView) ViewBindings.findChildViewById(view, i);
            if (chatboxErrorView != null) {
                i = R.id.quavitro_sdk_chatbox_loader;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, i);
                if (progressBar != null) {
                    i = R.id.quavitro_sdk_chatbox_recycler_view;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
                    if (recyclerView != null) {
                        // The root is cast to RelativeLayout only after every lookup succeeds.
                        return new QuavitroSdkChatboxFragmentBinding((RelativeLayout) view, composeView, chatboxErrorView, progressBar, recyclerView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public final RelativeLayout getRootLayout() {
        // Same object as getRoot, typed as RelativeLayout so callers need no cast.
        return this.rootLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}
