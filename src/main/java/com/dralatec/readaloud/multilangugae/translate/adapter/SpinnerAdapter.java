/*
 * A list adapter that shows each name in a spinner_item row and returns the name itself as the
 * item and its position as the id. getView reuses the row the spinner passes in when there is one,
 * and inflates a new row only when none is given.
 */
package com.dralatec.readaloud.multilangugae.translate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralatec.readaloud.multilangugae.translate.R;

import java.util.List;

/**
 * Shows language names in a spinner, one spinner_item row each; the item is the name itself.
 */
public class SpinnerAdapter extends BaseAdapter {
    private List<String> names;

    public SpinnerAdapter(List<String> names) {
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only its text changes, so the cast assumes
        // spinner_item's root is a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false));
        row.setText(names.get(position));
        return row;
    }
}
