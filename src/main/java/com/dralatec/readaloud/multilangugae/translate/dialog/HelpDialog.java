/*
 * Displays a help screen with a caller-given heading and, optionally, an animated GIF, and reports
 * through OnOkay whether it should be shown again once the user taps okay. The OnOkay listener
 * must be set before that tap, since it is called without a null check, and the dialog dismisses
 * itself right after the call.
 */
package com.dralatec.readaloud.multilangugae.translate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dralatec.readaloud.multilangugae.translate.R;

import pl.droidsonroids.gif.GifImageView;

public class HelpDialog extends Dialog {

    private String title;
    /**
     * When true, onCreate loads the paging GIF into helpGif; when false the view keeps whatever
     * the layout gives it.
     */
    private boolean image;

    private OnOkay okayClick;

    public void setOkayClick(OnOkay okayClick) {
        this.okayClick = okayClick;
    }

    public interface OnOkay{
        /**
         *
         * @param showAgain false if the user ticked the "do not show again" box
         */
        void onPressedOkay(boolean showAgain);
    }


    public HelpDialog(@NonNull Context context,String title,boolean image) {
        super(context);
        this.title = title;
        this.image = image;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_screen);

        TextView okay = findViewById(R.id.okay);
        CheckBox doNotShowCheck = findViewById(R.id.doNotShowCheck);
        TextView heading = findViewById(R.id.heading);
        GifImageView helpGif = findViewById(R.id.helpGif);

        heading.setText(title);

        if (image)
            helpGif.setImageResource(R.drawable.paging_gif);

        okay.setOnClickListener((v) -> {
            if (doNotShowCheck.isChecked())
                okayClick.onPressedOkay(false);
            else
                okayClick.onPressedOkay(true);
            dismiss();
        });
    }
}
