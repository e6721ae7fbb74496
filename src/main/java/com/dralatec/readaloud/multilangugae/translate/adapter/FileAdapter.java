/*
 * Lists files by name and path in a RecyclerView and picks each row's icon from its type string.
 * Row taps go to the OnFileClicked listener together with the FileData and its position. The
 * adapter only reads the list it was given.
 */
package com.dralatec.readaloud.multilangugae.translate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralatec.readaloud.multilangugae.translate.R;
import com.dralatec.readaloud.multilangugae.translate.model.FileData;

import java.util.ArrayList;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.MyViewHolder> {
    private ArrayList<FileData> files;

    public FileAdapter(ArrayList<FileData> files) {
        this.files = files;
    }

    /**
     * Must be set with setOnFileClicked before a row is tapped, because the row click handler
     * calls it directly.
     */
    private OnFileClicked fileClicked;

    public interface OnFileClicked {
        void fileClicked(FileData fileData, int position);
    }

    public void setOnFileClicked(OnFileClicked fileClicked) {
        this.fileClicked = fileClicked;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.file_items, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        myViewHolder.fileName.setText(files.get(i).getName());
        myViewHolder.filePath.setText(files.get(i).getPath());

        // The type first maps to an index. 5 covers any unlisted type, which shows no icon. The
        // type must not be null, since a switch on a null String throws.
        int index = 5;
        switch (files.get(i).getType()) {
            case "pdf":
                index = 0;
                break;

            case "doc":
                index = 1;
                break;


            case "docx":
                index = 2;
                break;


            case "html":
                index = 3;
                break;

            case "txt":
                index = 4;
                break;

        }

        // This second step turns the index into an icon, and doc and docx share one image. For
        // example, "docx" gives index 2 and the doc drawable, while an unlisted type such as "rtf"
        // keeps 5 and reaches the default branch.
        switch (index) {
            case 0:
                myViewHolder.fileImage.setImageResource(R.drawable.pdf);
                break;
            case 1:
            case 2:
                myViewHolder.fileImage.setImageResource(R.drawable.doc);
                break;
            case 3:
                myViewHolder.fileImage.setImageResource(R.drawable.html);
                break;
            case 4:
                myViewHolder.fileImage.setImageResource(R.drawable.txt);
                break;
            default:
                // Clearing the image matters because a recycled row would otherwise keep the icon
                // of the file it showed before.
                myViewHolder.fileImage.setImageDrawable(null);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView fileName, filePath;
        ImageView fileImage;
        /**
         * The row container found by fileItem, used only as the click target.
         */
        LinearLayout file;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.fileName);
            filePath = itemView.findViewById(R.id.filePath);
            fileImage = itemView.findViewById(R.id.fileImage);

            file = itemView.findViewById(R.id.fileItem);
            // getLayoutPosition both selects the FileData and is passed as the position, so the
            // two always refer to the same item.
            file.setOnClickListener(v -> {
                fileClicked.fileClicked(files.get(getLayoutPosition()), getLayoutPosition());
            });
        }
    }
}
