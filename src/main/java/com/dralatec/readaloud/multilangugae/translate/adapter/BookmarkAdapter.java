/*
 * Shows bookmark texts in a RecyclerView. Each row has a dots control that reveals a delete
 * button, and tapping the text hides that button again. Tapping a revealed delete button passes
 * the row's Bookmark to the OnBookmarkClicked listener, which does the actual removal. The adapter
 * itself never changes its list.
 */
package com.dralatec.readaloud.multilangugae.translate.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralatec.readaloud.multilangugae.translate.R;
import com.dralatec.readaloud.multilangugae.translate.model.Bookmark;

import java.util.ArrayList;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.MyViewHolder> {
    private ArrayList<Bookmark> bookmarks;

    public BookmarkAdapter(ArrayList<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
    }

    /**
     * Callback for delete taps. It must be set through setSelectBookmark before any delete button
     * is tapped, because the click handler calls it without a check.
     */
    private OnBookmarkClicked bookmarkClicked;

    public interface OnBookmarkClicked {
        void deleteClicked(Bookmark bookmark);
    }

    public void setSelectBookmark(OnBookmarkClicked bookmarkClicked) {
        this.bookmarkClicked = bookmarkClicked;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bookmark_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        myViewHolder.bookmarkText.setText(bookmarks.get(i).getText());
        // A recycled row may still show the delete control revealed for another bookmark.
        myViewHolder.delete.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView bookmarkText, delete;
        ImageView dots;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            bookmarkText = itemView.findViewById(R.id.bookmarkText);
            delete = itemView.findViewById(R.id.delete);
            dots = itemView.findViewById(R.id.dots);

            // Tapping the dots only reveals the delete button and never hides it, so a second tap
            // leaves it visible.
            dots.setOnClickListener(v -> {
                if (delete.getVisibility() == View.GONE) {

                    delete.setVisibility(View.VISIBLE);
                }
            });


            delete.setOnClickListener(v -> {
                Log.e("Delete_", "bookmark " + bookmarks.size() +
                        " " + getAdapterPosition() +
                        " " + getLayoutPosition());
                Log.e("Delete_", "bookmark Data :" + bookmarks.get(getAdapterPosition()));
                Log.e("Delete_", "bookmark Data :" + bookmarkClicked);

                // getAdapterPosition maps the tapped row to its current index in bookmarks, so the
                // listener receives the Bookmark this row shows.
                bookmarkClicked.deleteClicked(bookmarks.get(getAdapterPosition()));


            });
            // Tapping the text hides a revealed delete button without deleting anything.
            bookmarkText.setOnClickListener(v -> {
                if (delete.getVisibility() == View.VISIBLE) {

                    delete.setVisibility(View.GONE);
                }
            });
        }
    }
}
