/*
 * Asks the user for a web address, normalizes and validates it, and hands valid addresses to the
 * HttpLink callback. onCreate asks the injected InputMethodManager to show the keyboard for the
 * field, then wires the okay button. Empty input and invalid addresses each get a toast, while a
 * valid one goes to onHyperLink, which must be set before the tap because it is called without a
 * null check. The okay listener does not dismiss the dialog itself.
 */
package com.dralatec.readaloud.multilangugae.translate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dralatec.readaloud.multilangugae.translate.R;

import java.net.MalformedURLException;
import java.net.URL;

public class HttpEnter extends Dialog {

    private Context context;

    private InputMethodManager inputMethodManager;

    public HttpEnter(@NonNull Context context,InputMethodManager inputMethodManager) {
        super(context);
        this.inputMethodManager = inputMethodManager;
        this.context = context;
    }

    private HttpLink httpLinkClick;

    public void setHttpLinkClick(HttpLink httpLinkClick) {
        this.httpLinkClick = httpLinkClick;
    }

    public interface HttpLink {
        void onHyperLink(String link);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_link_dialog);

        EditText editText = findViewById(R.id.httpLink);

        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        TextView okay = findViewById(R.id.okay);
        okay.setOnClickListener(v -> {

            if (editText.getText().toString().length() > 0) {

                String url = editText.getText().toString();

                if (!url.startsWith("http"))
                   url = "http://"+url;

                if (isValid(url))
                    httpLinkClick.onHyperLink(url);
                else
                    Toast.makeText(context, "Please Enter Valid URL", Toast.LENGTH_SHORT).show();

            } else
                Toast.makeText(context, "Please Enter URL", Toast.LENGTH_SHORT).show();
        });
    }


    /**
     * An address passes only if java.net.URL accepts it and both URLUtil.isValidUrl and a full
     * match against Patterns.WEB_URL succeed; a MalformedURLException is logged and counts as
     * invalid.
     */
    private boolean isValid(String url) {
        try {
            new URL(url);
            return URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches();
        } catch (MalformedURLException e) {
            Log.e("error in http dialog",e.toString());
            return false;
        }
    }
}
