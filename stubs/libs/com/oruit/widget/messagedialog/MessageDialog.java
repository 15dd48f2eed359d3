/*
 * Stand-in for the oruit widget library (com.oruit.widget): the message dialog.
 */
package com.oruit.widget.messagedialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.oruit.widget.R;

/**
 * A modal dialog with a title, a message, and OK and Cancel buttons. Until the caller sets its
 * own click listener on a button, that button just closes the dialog; a listener set by the
 * caller replaces this, so the dialog then stays open unless the listener dismisses it.
 */
public class MessageDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final Button okButton;
    private final Button cancelButton;

    public MessageDialog(FragmentActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.oruit_message_dialog);
        titleView = (TextView) findViewById(R.id.oruit_message_title);
        messageView = (TextView) findViewById(R.id.oruit_message_text);
        okButton = (Button) findViewById(R.id.oruit_message_ok);
        cancelButton = (Button) findViewById(R.id.oruit_message_cancel);
        View.OnClickListener dismissOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        okButton.setOnClickListener(dismissOnClick);
        cancelButton.setOnClickListener(dismissOnClick);
    }

    /** Shows the title above the message. */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public Button getOkButton() {
        return okButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    /** Sets the text of the OK button. */
    public void setOkButtonInfo(String text) {
        okButton.setText(text);
    }

    /** Sets the text of the Cancel button. */
    public void setCancelButtonInfo(String text) {
        cancelButton.setText(text);
    }

    /** Hides the Cancel button (true) or shows it (false). */
    public void setCancelButtonGone(boolean gone) {
        cancelButton.setVisibility(gone ? View.GONE : View.VISIBLE);
    }
}
