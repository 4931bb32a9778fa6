/*
 * Shows the details of one Media item, passed in the intent under "media", as a list. A
 * MediaDetailsLoader builds the first items and later swaps in updated ones through its callback.
 * Tapping a location item opens a map and tapping any other item copies its text; the copy-all
 * action puts every copyable, non-location detail on the clipboard. Taps and copy-all log an
 * analytics event first.
 */
package com.obridex.gallery.details;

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
import com.obridex.gallery.analytics.Analytics;
import com.obridex.gallery.maps.MapLauncher;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.util.OptionsMenuHelper;

import java.io.File;
import java.util.List;

public class MediaDetailsActivity extends AppCompatActivity {
  DetailsAdapter adapter;
  private boolean premium;
  private String fileName;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Read here so that onCreateOptionsMenu can pass it to OptionsMenuHelper.
    premium = OptionsMenuHelper.getInstance(this).isPremium();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_media_details);

    Media media = getIntent().getParcelableExtra("media");
    File file = new File(media.getPath());
    // Only the name is kept. It serves as the subtitle, the clipboard label and the first line of
    // copy-all.
    fileName = file.getName();

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.media_info_title);
    setSupportActionBar(toolbar);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setSubtitle(fileName);
    }

    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    // Replaces an item in the list once the loader has an updated version of it.
    MediaDetailsLoader loader = new MediaDetailsLoader(this, (oldItem, newItem) -> {
      // A result of -1 means the old item is no longer listed, so the update is dropped.
      int position = adapter.indexOf(oldItem);
      if (position > -1) {
        adapter.setItem(position, newItem);
      }
    });
    loader.load(media);
    // These items are what the adapter shows first. Later changes arrive only through the callback
    // above.
    List<DetailItem> items = loader.getItems();
    adapter = new DetailsAdapter(items, item -> {
      if (item instanceof LocationDetailItem) {
        Analytics.getInstance().logOpenLocation();
        openLocation((LocationDetailItem) item);
      } else {
        Analytics.getInstance().logCopyDetail();
        copyToClipboard(item.getCopyText());
      }
    });
    recyclerView.setAdapter(adapter);
  }

  @Override
  protected void onStart() {
    super.onStart();
    Analytics.getInstance().logScreenView();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.activity_media_details, menu);
    OptionsMenuHelper.setupMenu(this, menu, premium);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_copy_all:
        Analytics.getInstance().logCopyAll();
        copyAllDetails();
        return true;
      case android.R.id.home:
        // The up arrow closes this screen.
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void copyToClipboard(String text) {
    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText(fileName, text);
    clipboard.setPrimaryClip(clip);
    // Every copy, whether one item or all, shows the same confirmation.
    Toast.makeText(this, R.string.media_info_copied_text, Toast.LENGTH_SHORT).show();
  }

  private void copyAllDetails() {
    StringBuilder sb = new StringBuilder();
    sb.append(fileName);
    sb.append("\n");
    for (int i = 0; i < adapter.getItemCount(); i++) {
      DetailItem item = adapter.getItem(i);
      // Location items are skipped here even when they are copyable, because tapping them opens a
      // map instead.
      if (item instanceof CopyableDetailItem && !(item instanceof LocationDetailItem)) {
        sb.append(((CopyableDetailItem) item).getCopyText());
        sb.append("\n");
      }
    }
    // For example, IMG_1.jpg with copyable items A and B gives "IMG_1.jpg\nA\nB\n", with a
    // trailing newline.
    copyToClipboard(sb.toString());
  }

  private void openLocation(LocationDetailItem locationDetailItem) {
    double lat = locationDetailItem.getLatitude();
    double lng = locationDetailItem.getLongitude();
    String label = locationDetailItem.getName();
    MapLauncher.launch(this, lat, lng, label);
  }
}
