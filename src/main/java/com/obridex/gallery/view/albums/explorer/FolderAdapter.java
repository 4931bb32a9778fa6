/*
 * Supplies the rows of the folder browser and owns the navigation state: currentNode is the folder
 * whose sub-folders are listed, or null when storage roots are listed. A row click, openNode and
 * navigateUp each reload through loadChildren and then call the NodeSelectListener, so the
 * activity learns of the new node after the list is updated. loadRoots starts browsing. With
 * exactly one volume it opens that volume directly and sets rootOnly, which later stops navigateUp
 * from returning to a roots list.
 */
package com.obridex.gallery.view.albums.explorer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obridex.gallery.R;
import com.obridex.gallery.model.StorageVolume;
import com.obridex.gallery.model.StorageVolumeComparator;
import com.obridex.gallery.repository.storage.StorageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Shows folder content
 *
 * Can browse to all available folders
 */
class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {

    private FolderNode currentNode;
    /**
     * Replaced whole by showNodes and null until the first load, which getItemCount treats as zero
     * rows.
     */
    private List<FolderNode> nodes;
    private final FolderViewHolder.FolderClickListener clickListener;
    private final StorageManager storageManager;
    private final boolean lightTheme;
    private final NodeSelectListener listener;
    /**
     * Set only when a single volume is found, and never cleared afterwards.
     */
    private boolean rootOnly;

    /**
     * Update UI with the new nodes
     */
    private void showNodes(List<FolderNode> folders, FolderNode currentNode) {
        this.currentNode = currentNode;
        this.nodes = folders;
        // The entire list is swapped and no stable ids are used, so a full refresh is needed.
        notifyDataSetChanged();
    }

    private void loadChildren(FolderNode node) {

        List<FolderNode> entries = new ArrayList<>();
        // listFiles returns null for an unreadable folder, which gives an empty list rather than
        // an error.
        File[] files = node.getFile().listFiles();

        if (files != null) {
            // Grab folders only
            for (File file : files) {
                if (file.isDirectory()) {
                    entries.add(new FolderEntry(file, node));
                }
            }
        }

        // Order by name, ignoring case
        Collections.sort(entries, (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()));

        // Update items
        showNodes(entries, node);
    }

    private void notifyNodeSelected(FolderNode node) {
        listener.onNodeSelected(node);
    }

    FolderNode getCurrentNode() {
        return currentNode;
    }

    FolderAdapter(StorageManager storageManager, boolean lightTheme, NodeSelectListener listener) {
        this.storageManager = storageManager;
        this.lightTheme = lightTheme;

        setHasStableIds(false);

        this.listener = listener;
        clickListener = new FolderViewHolder.FolderClickListener() {
            @Override
            public void onFolderClick(FolderNode node) {
                // Children are loaded first, so when the listener runs, getCurrentNode already
                // points at the clicked folder.
                loadChildren(node);
                notifyNodeSelected(node);
            }
        };
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_holder_explorer_folder, parent, false);

        return new FolderViewHolder(view, lightTheme, clickListener);
    }

    void openNode(FolderNode node) {
        // Refresh to show content
        loadChildren(node);
        notifyNodeSelected(node);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder viewHolder, final int position) {
        viewHolder.bind(nodes.get(position));
    }

    /**
     * Load the root node(s)
     */
    void loadRoots() {

        Set<StorageVolume> roots = storageManager.getRoots();
        List<StorageVolume> rootList = new ArrayList<>(roots);

        // With zero or several volumes, the roots are sorted by StorageVolumeComparator and shown
        // with a null current node, and the listener is not called here.
        if (rootList.size() == 1) {
            // Skip root node
            rootOnly = true;
            StorageRootNode rootNode = new StorageRootNode(rootList.get(0));
            loadChildren(rootNode);
            notifyNodeSelected(rootNode);
        } else {
            Collections.sort(rootList, new StorageVolumeComparator());

            // Show roots
            List<FolderNode> nodes = new ArrayList<>();

            for (StorageVolume volume : rootList) {
                nodes.add(new StorageRootNode(volume));
            }
            showNodes(nodes, null);
        }
    }

    boolean navigateUp() {
        if (currentNode == null) {
            // No roots available. Go Up
            return false;
        }

        // A FolderEntry's parent is the node it was listed under, and a StorageRootNode's parent
        // is always null.
        currentNode = currentNode.getParent();
        if (currentNode == null) {

            // With one volume, that volume is the top level, so back leaves the screen instead of
            // showing a one-item roots list.
            if (rootOnly) {
                // One root only
                return false;
            }

            // Load roots
            loadRoots();
            // In this branch currentNode is still null after loadRoots, so the listener is told
            // that the roots list is showing.
            notifyNodeSelected(currentNode);
            return true;
        }

        // refresh
        loadChildren(currentNode);
        // notify listeners
        notifyNodeSelected(currentNode);

        return true;
    }

    /**
     * Get notified when any node is selected
     */
    public interface NodeSelectListener {
        void onNodeSelected(FolderNode node);
    }

    @Override
    public int getItemCount() {
        return nodes != null ? nodes.size() : 0;
    }
}
