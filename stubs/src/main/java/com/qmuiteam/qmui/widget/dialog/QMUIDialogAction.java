// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.dialog.QMUIDialogAction. Own code, written from the app's callers.
package com.qmuiteam.qmui.widget.dialog;

/** A button of a {@link QMUIDialog}: its label and what it does. The dialog stays open unless the listener dismisses it. */
public class QMUIDialogAction {

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }

    final CharSequence mText;
    final ActionListener mListener;

    public QMUIDialogAction(CharSequence text, ActionListener listener) {
        mText = text;
        mListener = listener;
    }
}
