/*
 * Stand-in for the app's MuPDF reader activity com.artifex.mupdfdemo.MedlivePDFActivity, which
 * is not rebuilt (MuPDF is not served). It shows which file was asked for: the name from the
 * extra "file_web_name" and the stored file name from "file_name".
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MedlivePDFActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fileName = getIntent().getStringExtra("file_name");
        String webName = getIntent().getStringExtra("file_web_name");
        TextView text = new TextView(this);
        text.setText(webName != null ? webName + "\n" + fileName : fileName);
        setContentView(text);
        setTitle(webName != null ? webName : fileName);
    }
}
