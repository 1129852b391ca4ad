/*
 * Reuses all of StickerView's drawing and touch handling and only reroutes its two callbacks to a
 * separate listener type whose methods take a CustomTextView. Because both hooks are overridden
 * without calling super, a listener set through StickerView's setOperationListener is never called
 * for this view.
 */
package com.zalraria.valentinedpmaker_1.View;

import android.content.Context;

/**
 * The text overlay: a StickerView that draws a bitmap of rendered text and reports to its own
 * listener.
 */
public class CustomTextView extends StickerView {
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(CustomTextView customTextView);

        void onTop(CustomTextView customTextView);
    }

    private OperationListener operationListener;

    public CustomTextView(Context context) {
        super(context);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    void onDeleteTouched() {
        // Without a listener, touches still move and resize the view but notify no one.
        if (operationListener != null) {
            operationListener.onDeleteClick();
        }
    }

    @Override
    void onImageTouched() {
        if (operationListener != null) {
            operationListener.onEdit(this);
            operationListener.onTop(this);
        }
    }
}
