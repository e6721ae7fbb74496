/*
 * Dialog that shows a string in an editable field. On Okay, it reports the edited text to the
 * UpdatedText listener if the text differs from the original.
 */
package com.dralatec.readaloud.multilangugae.translate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dralatec.readaloud.multilangugae.translate.R;

public class EditTextDialog extends Dialog {
    private UpdatedText updatedText;

    public void setUpdatedText(UpdatedText updatedText) {
        this.updatedText = updatedText;
    }

    private String textInput;

    public EditTextDialog(@NonNull Context context, String textInput) {
        super(context);
        this.textInput = textInput;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_dialog);
        EditText editText = findViewById(R.id.editText);
        TextView okay = findViewById(R.id.okay);
        TextView cancel = findViewById(R.id.cancel);

        editText.setText(textInput);
        okay.setOnClickListener(v -> {
            // textInput must not be null. Unchanged text just closes the dialog. Changed text goes
            // to the listener, which must be set by then, and this handler does not dismiss the
            // dialog.
            if (textInput.equals(editText.getText().toString())) {
                dismiss();
            } else {
                updatedText.onTextUpdated(editText.getText().toString());
            }
        });


        // Cancel closes without calling the listener, dropping any edits.
        cancel.setOnClickListener(v -> {
            dismiss();
        });

    }

    public interface UpdatedText {
        void onTextUpdated(String text);
    }

}
