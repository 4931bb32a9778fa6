/*
 * Shows a scrollable list of details for the Media passed in the intent's "media" extra, with the
 * file name as the toolbar subtitle. MediaDetailsBuilder produces the rows once in onCreate; rows
 * it later replaces after an address lookup are swapped into the adapter by finding the first
 * row's index. Tapping a location row opens a map, tapping another row copies its text, and the
 * menu's copy-all action copies every text row at once.
 */
package com.obridex.gallery.view.details;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.obridex.gallery.R;
import com.obridex.gallery.analytics.AnalyticsHub;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.view.AppTracker;
import com.obridex.gallery.view.theme.ThemeUtils;

import java.io.File;
import java.util.List;

public class MediaDetailsActivity extends AppCompatActivity {
    private DetailsAdapter adapter;
    private String fileName;
    private boolean lightTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the views pick it up; the light flag also
        // decides menu tinting.
        lightTheme = ThemeUtils.applyTheme(this).isLight();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_details);
        // Precondition: the launching intent carries this Parcelable extra.
        Media media = getIntent().getParcelableExtra("media");
        fileName = new File(media.getPath()).getName();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.media_info_title);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setSubtitle(fileName);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The lambda reads the adapter field assigned below; replacements come from
        // AsyncTask.onPostExecute on the main thread, which cannot run until onCreate has
        // returned, so adapter is set by then. A row not found (index -1) is ignored.
        MediaDetailsBuilder builder = new MediaDetailsBuilder(this, (origRow, newRow) -> {
            int index = adapter.indexOfItem(origRow);
            if (index > -1) {
                adapter.setItem(index, newRow);
            }
        });
        builder.buildDetails(media);

        List<DetailItem> rows = builder.getRows();

        // Location rows go to the map; every other clicked row has its text copied, with an
        // analytics event logged either way.
        adapter = new DetailsAdapter(rows, row -> {
            if (row instanceof LocationDetailItem) {
               AnalyticsHub.getMediaEvents().detailsOpenMapClick();
                openMap((LocationDetailItem) row);
            } else {
               AnalyticsHub.getMediaEvents().detailsCopyItemClick();
                copyToClipboard(row.getText());
            }

        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_media_details, menu);
        ThemeUtils.tintMenu(this, menu, lightTheme);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow just finishes this screen.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_copy_all:
                AnalyticsHub.getMediaEvents().detailsCopyAllClick();
                copyAll();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStart() {
        super.onStart();
       AnalyticsHub.getMediaEvents().detailsStart();
    }

    private void openMap(LocationDetailItem row) {
        AppTracker.openMap(this, row.getLatitude(), row.getLongitude(), row.getAddress());
    }

    /**
     * The file name serves as the clip's label; a toast confirms the copy.
     */
    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(fileName, text));
        Toast.makeText(this, R.string.media_info_copied_text, Toast.LENGTH_SHORT).show();
    }

    private void copyAll() {
        StringBuilder builder = new StringBuilder();
        builder.append(fileName);
        builder.append("\n");
        // Walks the adapter's current items, so address rows already filled in by the lookup are
        // included, while dividers and the map-link row are skipped; the result is the file name,
        // then one line per text row.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            DetailItem item = adapter.getItem(i);
            if (item instanceof DetailRow) {
                if (!(item instanceof LocationDetailItem)) {
                    builder.append(((DetailRow) item).getText()).append("\n");
                }
            }
        }

        copyToClipboard(builder.toString());
    }
}
