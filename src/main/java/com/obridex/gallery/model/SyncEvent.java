package com.obridex.gallery.model;

/**
 * Indicates level of progress through the synchronization stages.
 */
public final class SyncEvent
{
    /**
     * Immutable. The phase is fixed when the event is created.
     */
    private final SyncPhase phase;

    public SyncEvent(SyncPhase phase)
    {
        this.phase = phase;
    }

    public SyncPhase getPhase()
    {
        return phase;
    }

    public static enum SyncPhase
    {
        SYNC_BEGUN,
        SYNC_ENDED;
    }
}
