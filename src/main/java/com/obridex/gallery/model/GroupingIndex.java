package com.obridex.gallery.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins media items to their groups.
 */
final class GroupingIndex
{
    /**
     * Map of grouping to list of media belonging to that grouping.
     */
    private final Map<Grouping, List<Media>> groups = new HashMap<>();


    public int size()
    {
        return groups.size();
    }


    public int countMedia(Grouping grouping)
    {
        List<Media> mediaInGrouping = groups.get(grouping);
        if (mediaInGrouping != null)
        {
            return mediaInGrouping.size();
        }
        else
        {
            return 0;
        }
    }


    public void add(Grouping grouping, Media media)
    {
        List<Media> mediaInGrouping = groups.get(grouping);
        // The first media item goes in with the new list. The contains check below then keeps it
        // from being added twice.
        if (mediaInGrouping == null)
        {
            mediaInGrouping = new ArrayList<>();
            mediaInGrouping.add(media);
            groups.put(grouping, mediaInGrouping);
        }

        // Duplicates by equals are ignored, so a media item appears at most once per grouping.
        if (!mediaInGrouping.contains(media))
        {
            mediaInGrouping.add(media);
        }
    }


    public List<Media> getMedia(Grouping grouping)
    {
        List<Media> mediaInGrouping = groups.get(grouping);
        if (mediaInGrouping != null)
        {
            // Returns a copy, so callers can change the result without touching the index.
            return new ArrayList<>(mediaInGrouping);
        }
        else
        {
            return new ArrayList<>();
        }
    }


    /**
     * Removes the link from the given grouping to the given media.
     * If the grouping contains no media after removal, its key is removed.
     */
    public void remove(Grouping grouping, Media media)
    {
        List<Media> mediaInGrouping = groups.get(grouping);
        if (mediaInGrouping != null)
        {
            mediaInGrouping.remove(media);

            if (mediaInGrouping.isEmpty())
            {
                // Empty groupings are dropped, so size counts only groupings that hold media.
                groups.remove(grouping);
            }
        }
    }
}
