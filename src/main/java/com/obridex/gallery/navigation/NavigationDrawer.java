/*
 * Side navigation panel that inflates its own layout and gives each menu entry a click listener.
 * It also adjusts the settings entry's bottom margin for the screen orientation. The host must
 * call setDrawerLayout before closeDrawer has any effect. It must call setCurrentContent to record
 * which content is shown. The matching entry is highlighted the next time the panel becomes
 * visible, by comparing each child's tag with the tag UriTags derives from that Uri.
 */
package com.obridex.gallery.navigation;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obridex.gallery.ContentSelectedEvent;
import com.obridex.gallery.R;
import com.obridex.gallery.UriTags;
import com.obridex.gallery.utils.NavBarUtils;

public class NavigationDrawer extends FrameLayout {

    private ViewGroup contentItems;
    private DrawerLayout drawerLayout;
    private View upgradeView;
    private Uri currentContent;

    public NavigationDrawer(Context context) {
        super(context);
        init(context);
    }

    public NavigationDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavigationDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NavigationDrawer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.navigation_drawer,this,true);
        contentItems = (ViewGroup) findViewById(R.id.contentItems);
        upgradeView = findViewById(R.id.navUpgrade);
        // In portrait the settings entry gets a bottom margin equal to
        // NavBarUtils.getNavBarHeight, lifting it by that height. In landscape the margin is reset
        // to 0.
        MarginLayoutParams settingsParams = (MarginLayoutParams) findViewById(R.id.navSettings).getLayoutParams();
        int orientation = this.getContext().getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            settingsParams.bottomMargin = NavBarUtils.getNavBarHeight(this.getContext());
        }else{
            settingsParams.bottomMargin = 0;
        }

        setupClickListeners();
    }

    /**
     * Each listener receives this drawer. upgradeView's listener is set through the field, so init
     * must assign that field before calling this.
     */
    private void setupClickListeners(){
        findViewById(R.id.navAllPhotos).setOnClickListener(new AllPhotosClickListener(this));
        findViewById(R.id.navTimeline).setOnClickListener(new TimelineClickListener(this));
        findViewById(R.id.navAlbums).setOnClickListener(new AlbumsClickListener(this));
        findViewById(R.id.navEdited).setOnClickListener(new EditedClickListener(this));
        findViewById(R.id.navSettings).setOnClickListener(new SettingsClickListener(this));
        upgradeView.setOnClickListener(new UpgradeClickListener(this));
    }

    private void navigateTo(String path){
        closeDrawer();
        Uri uri = new Uri.Builder().path(path).build();
        de.greenrobot.event.EventBus.getDefault().post(new ContentSelectedEvent(uri));
    }

    /**
     * Does nothing until setDrawerLayout has supplied a layout.
     */
    final void closeDrawer(){
        if(drawerLayout != null)
            drawerLayout.closeDrawers();
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Selection is refreshed only when the view becomes visible, so a later setCurrentContent
        // call shows up the next time the drawer is shown.
        if(visibility == VISIBLE){
            updateSelection(currentContent);
        }
    }

    /**
     * Marks exactly the children whose tag equals UriTags.toTag(uri) as selected and clears the
     * rest. A null uri, or a null tag, deselects every child.
     */
    private void updateSelection(Uri uri){
        for(int i = 0; i< contentItems.getChildCount(); i++){
            View child = contentItems.getChildAt(i);
            String tag;
            if(uri == null){
                tag = null;
            }else{
                tag = UriTags.toTag(uri);
            }
            if(tag != null && tag.equals(child.getTag())){
                child.setSelected(true);
            }else{
                child.setSelected(false);
            }

        }
    }

    public void setCurrentContent(Uri uri){
        currentContent = uri;
    }

    public void setUpgradeAvailable(boolean value){
        if(value){
            upgradeView.setVisibility(VISIBLE);
        }else{
            upgradeView.setVisibility(GONE);
        }

    }
}
