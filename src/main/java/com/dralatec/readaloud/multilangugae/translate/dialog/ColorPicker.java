/*
 * Dialog for choosing one of sixteen named colors, each shown as a circle with its own tick image.
 * It starts from lastColor with that color ticked. Each circle tap moves the single visible tick
 * and records the color's name in selectedColor. Select hands that name to the SelectedColor
 * listener and closes, while Cancel closes without reporting anything. The string names shared by
 * loadLast and onClick, such as "dark_blue" or "gry", are the values passed in and out, so the two
 * switches must stay in step.
 */
package com.dralatec.readaloud.multilangugae.translate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dralatec.readaloud.multilangugae.translate.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ColorPicker extends Dialog implements View.OnClickListener {
    /**
     * One tick image per color, plus lastSelected, which points to whichever tick is visible now
     * so it can be hidden when another color is picked.
     */
    private ImageView blackImageTick, darkGreenImageTick, lightGreenImageTick, yellowImageTick,
            blueImageTick, redImageTick, lightBlueImageTick, whiteImageTick, lastSelected,
            darkerGryImageTick, darkBlueImageTick, gryImageTick, silverImageTick, lightBrownImageTick, lightGryImageTick,
            brownImageTick, darkGryImageTick;
    /**
     * Receives the chosen name on Select. It must be set through setSelectedColor before Select is
     * tapped, because onClick calls it without a check.
     */
    private SelectedColor selectedColorInterface;
    /**
     * Name of the color currently ticked. It starts equal to lastColor, so tapping Select with no
     * other choice reports the starting color.
     */
    private String selectedColor;
    private String lastColor;

    public void setSelectedColor(SelectedColor selectedColorInterface) {
        this.selectedColorInterface = selectedColorInterface;
    }


    /**
     * lastColor is only stored here. It is read in onCreate, after the views exist.
     */
    public ColorPicker(@NonNull Context context, String lastColor) {
        super(context);
        this.lastColor = lastColor;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_options);
        // initialization must come first, because loadLast shows tick views that initialization
        // looks up.
        initialization();
        loadLast();


    }

    /**
     * Looks up each circle and tick by id and routes every circle, plus Cancel and Select, to this
     * dialog's onClick, which tells them apart by view id. The circles serve only as click targets
     * and are not kept in fields.
     */
    private void initialization() {
        CircleImageView brownCircle = findViewById(R.id.brown);
        CircleImageView blackCircle = findViewById(R.id.black);
        CircleImageView whiteCircle = findViewById(R.id.white);
        CircleImageView redCircle = findViewById(R.id.red);
        CircleImageView blueCircle = findViewById(R.id.blue);
        CircleImageView darkBlueCircle = findViewById(R.id.dark_blue);
        CircleImageView lightBlueCircle = findViewById(R.id.light_blue);
        CircleImageView lightGreenCircle = findViewById(R.id.light_green);
        CircleImageView darkGreenCircle = findViewById(R.id.dark_green);
        CircleImageView yellowCircle = findViewById(R.id.yellow);
        CircleImageView lightBrownCircle = findViewById(R.id.light_brown);
        CircleImageView darkGryCircle = findViewById(R.id.dark_gry);
        CircleImageView silverCircle = findViewById(R.id.silver);
        CircleImageView lightGryCircle = findViewById(R.id.light_gry);
        CircleImageView gryCircle = findViewById(R.id.gry);
        CircleImageView darkerGryCircle = findViewById(R.id.darker_gry);

        // Each tick's id is the circle's id name with _tick added, as with brown and brown_tick.
        // loadLast and onClick show and hide only these ticks.
        brownImageTick = findViewById(R.id.brown_tick);
        blackImageTick = findViewById(R.id.black_tick);
        whiteImageTick = findViewById(R.id.white_tick);
        redImageTick = findViewById(R.id.red_tick);
        blueImageTick = findViewById(R.id.blue_tick);
        darkBlueImageTick = findViewById(R.id.dark_blue_tick);
        lightBlueImageTick = findViewById(R.id.light_blue_tick);
        lightGreenImageTick = findViewById(R.id.light_green_tick);
        darkGreenImageTick = findViewById(R.id.dark_green_tick);
        yellowImageTick = findViewById(R.id.yellow_tick);
        lightBrownImageTick = findViewById(R.id.light_brown_tick);
        darkGryImageTick = findViewById(R.id.dark_gry_tick);
        silverImageTick = findViewById(R.id.silver_tick);
        lightGryImageTick = findViewById(R.id.light_gry_tick);
        gryImageTick = findViewById(R.id.gry_tick);
        darkerGryImageTick = findViewById(R.id.darker_gry_tick);

        TextView cancel = findViewById(R.id.cancel);
        TextView select = findViewById(R.id.select);

        brownCircle.setOnClickListener(this);
        blackCircle.setOnClickListener(this);
        whiteCircle.setOnClickListener(this);
        redCircle.setOnClickListener(this);
        blueCircle.setOnClickListener(this);
        darkBlueCircle.setOnClickListener(this);
        lightBlueCircle.setOnClickListener(this);
        lightGreenCircle.setOnClickListener(this);
        darkGreenCircle.setOnClickListener(this);
        yellowCircle.setOnClickListener(this);
        lightBrownCircle.setOnClickListener(this);
        darkGryCircle.setOnClickListener(this);
        silverCircle.setOnClickListener(this);
        lightGryCircle.setOnClickListener(this);
        gryCircle.setOnClickListener(this);
        darkerGryCircle.setOnClickListener(this);


        cancel.setOnClickListener(this);
        select.setOnClickListener(this);


    }

    /**
     * Marks the starting color. lastColor must not be null, because a switch on a null String
     * throws, and it must match one of the sixteen names for lastSelected to be set. For example,
     * "silver" shows silverImageTick and makes it lastSelected.
     */
    private void loadLast() {

        // Set before the switch, so selectedColor holds lastColor even when no case matches.
        selectedColor = lastColor;

        // Matching is exact and case-sensitive, so "Brown" or "dark blue" leave every tick hidden.
        switch (lastColor) {
            case "brown":
                brownImageTick.setVisibility(View.VISIBLE);
                lastSelected = brownImageTick;
                break;
            case "black":
                blackImageTick.setVisibility(View.VISIBLE);
                lastSelected = blackImageTick;

                break;
            case "white":
                whiteImageTick.setVisibility(View.VISIBLE);
                lastSelected = whiteImageTick;

                break;
            case "red":
                redImageTick.setVisibility(View.VISIBLE);
                lastSelected = redImageTick;

                break;
            case "blue":
                blueImageTick.setVisibility(View.VISIBLE);
                lastSelected = blueImageTick;

                break;
            case "dark_blue":
                darkBlueImageTick.setVisibility(View.VISIBLE);
                lastSelected = darkBlueImageTick;

                break;
            case "light_green":
                lightGreenImageTick.setVisibility(View.VISIBLE);
                lastSelected = lightGreenImageTick;

                break;
            case "dark_green":
                darkGreenImageTick.setVisibility(View.VISIBLE);
                lastSelected = darkGreenImageTick;

                break;
            case "light_blue":
                lightBlueImageTick.setVisibility(View.VISIBLE);
                lastSelected = lightBlueImageTick;

                break;
            case "yellow":
                yellowImageTick.setVisibility(View.VISIBLE);
                lastSelected = yellowImageTick;

                break;
            case "light_brown":
                lightBrownImageTick.setVisibility(View.VISIBLE);
                lastSelected = lightBrownImageTick;

                break;
            case "dark_gry":
                darkGryImageTick.setVisibility(View.VISIBLE);
                lastSelected = darkGryImageTick;

                break;
            case "silver":
                silverImageTick.setVisibility(View.VISIBLE);
                lastSelected = silverImageTick;

                break;
            case "light_gry":
                lightGryImageTick.setVisibility(View.VISIBLE);
                lastSelected = lightGryImageTick;

                break;
            case "gry":
                gryImageTick.setVisibility(View.VISIBLE);
                lastSelected = gryImageTick;

                break;
            case "darker_gry":
                darkerGryImageTick.setVisibility(View.VISIBLE);
                lastSelected = darkerGryImageTick;
                break;
        }

    }

    /**
     * Each color case follows one order: record the name, hide the old tick, show the new one,
     * then remember it as lastSelected. Hiding first keeps exactly one tick visible. If the same
     * color is tapped again, its tick is hidden and then shown, so it stays visible.
     */
    @Override
    public void onClick(View v) {
        // Each circle id maps to one name and one tick. Cancel and Select have their own cases,
        // and any other id is ignored.
        switch (v.getId()) {
            case R.id.brown:
                selectedColor = "brown";
                // Relies on lastSelected having been set by loadLast or by an earlier tap.
                lastSelected.setVisibility(View.GONE);
                brownImageTick.setVisibility(View.VISIBLE);
                lastSelected = brownImageTick;
                break;
            case R.id.black:
                selectedColor = "black";
                lastSelected.setVisibility(View.GONE);
                blackImageTick.setVisibility(View.VISIBLE);
                lastSelected = blackImageTick;

                break;
            case R.id.white:
                selectedColor = "white";
                lastSelected.setVisibility(View.GONE);
                whiteImageTick.setVisibility(View.VISIBLE);
                lastSelected = whiteImageTick;
                break;
            case R.id.red:
                selectedColor = "red";
                lastSelected.setVisibility(View.GONE);
                redImageTick.setVisibility(View.VISIBLE);
                lastSelected = redImageTick;
                break;
            case R.id.blue:
                selectedColor = "blue";
                lastSelected.setVisibility(View.GONE);
                blueImageTick.setVisibility(View.VISIBLE);
                lastSelected = blueImageTick;
                break;
            // The "dark_blue" string written here is the same one loadLast matches, so a value
            // reported on Select can be passed back in as lastColor next time.
            case R.id.dark_blue:
                selectedColor = "dark_blue";
                lastSelected.setVisibility(View.GONE);
                darkBlueImageTick.setVisibility(View.VISIBLE);
                lastSelected = darkBlueImageTick;
                break;

            case R.id.light_blue:
                selectedColor = "light_blue";
                lastSelected.setVisibility(View.GONE);
                lightBlueImageTick.setVisibility(View.VISIBLE);
                lastSelected = lightBlueImageTick;
                break;

            case R.id.light_green:
                selectedColor = "light_green";
                lastSelected.setVisibility(View.GONE);
                lightGreenImageTick.setVisibility(View.VISIBLE);
                lastSelected = lightGreenImageTick;
                break;

            case R.id.dark_green:
                selectedColor = "dark_green";
                lastSelected.setVisibility(View.GONE);
                darkGreenImageTick.setVisibility(View.VISIBLE);
                lastSelected = darkGreenImageTick;
                break;

            case R.id.yellow:
                selectedColor = "yellow";
                lastSelected.setVisibility(View.GONE);
                yellowImageTick.setVisibility(View.VISIBLE);
                lastSelected = yellowImageTick;
                break;

            case R.id.light_brown:
                selectedColor = "light_brown";
                lastSelected.setVisibility(View.GONE);
                lightBrownImageTick.setVisibility(View.VISIBLE);
                lastSelected = lightBrownImageTick;
                break;
            // The grey names keep the spelling "gry", as in "dark_gry", "light_gry" and
            // "darker_gry", and callers must use these exact strings.
            case R.id.dark_gry:
                selectedColor = "dark_gry";
                lastSelected.setVisibility(View.GONE);
                darkGryImageTick.setVisibility(View.VISIBLE);
                lastSelected = darkGryImageTick;
                break;
            case R.id.silver:
                selectedColor = "silver";
                lastSelected.setVisibility(View.GONE);
                silverImageTick.setVisibility(View.VISIBLE);
                lastSelected = silverImageTick;
                break;
            case R.id.light_gry:
                selectedColor = "light_gry";
                lastSelected.setVisibility(View.GONE);
                lightGryImageTick.setVisibility(View.VISIBLE);
                lastSelected = lightGryImageTick;
                break;
            case R.id.gry:
                selectedColor = "gry";
                lastSelected.setVisibility(View.GONE);
                gryImageTick.setVisibility(View.VISIBLE);
                lastSelected = gryImageTick;
                break;
            case R.id.darker_gry:
                selectedColor = "darker_gry";
                lastSelected.setVisibility(View.GONE);
                darkerGryImageTick.setVisibility(View.VISIBLE);
                lastSelected = darkerGryImageTick;
                break;


            // Cancel discards any tap made in this session and does not report selectedColor.
            case R.id.cancel:
                dismiss();

                break;
            // The listener is called before dismiss, so it runs while the dialog is still showing.
            case R.id.select:
                selectedColorInterface.color(selectedColor);
                dismiss();
                break;
        }
    }



    /**
     * Callback that receives the chosen color's name, one of the sixteen strings used in onClick.
     */
    public interface SelectedColor {
        void color(String color);

    }
}
