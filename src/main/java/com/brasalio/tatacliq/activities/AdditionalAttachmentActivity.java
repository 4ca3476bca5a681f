package com.brasalio.tatacliq.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.ArrayList;

/**
 * Lists the additional attachments asked for on a page: "INTENT_LIST" (strings) and "pageId" from
 * the login redirect; opened without extras (from the account tab), the pending list and page held
 * in GeneralUtils.
 */
public class AdditionalAttachmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> attachments = getIntent().getStringArrayListExtra("INTENT_LIST");
        String pageId = getIntent().getStringExtra("pageId");
        if (attachments == null) {
            attachments = GeneralUtils.getAttachmentList();
            pageId = GeneralUtils.getAttachmentPageId();
        }
        setTitle(pageId);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, attachments));
        setContentView(listView);
    }
}
