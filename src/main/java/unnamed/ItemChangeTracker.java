/*
 * Keeps one animation record per RecyclerView view holder for a layout pass, plus a map from long
 * keys to older holders. The record and mark methods create or reuse a pooled AnimationRecord and
 * set bits in its flags: 1 from markAppearedInPreLayout, 2 from recordDisappearedInfo, 4 with pre
 * info, 8 with post info. The pop methods take one info out and free the record once neither 4 nor
 * 8 remains. process drains every record, picks one RecordProcessor callback from its bit mix, and
 * recycles each record into a static pool shared by all instances.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.Pools;
import android.support.v7.widget.RecyclerView;

public class ItemChangeTracker {
    /**
     * One record per holder; records leave the map and return to the pool through popFromRecords,
     * process and removeOldHolder.
     */
    final ArrayMap<RecyclerView.ViewHolder, AnimationRecord> mRecordMap = new ArrayMap();;
    /**
     * Holders keyed by a caller-chosen long, read by getOldHolder and searched by identity in
     * removeOldHolder.
     */
    final LongSparseArray<RecyclerView.ViewHolder> mOldHolders = new LongSparseArray();
    
    /**
     * Records dropped here are not released to the pool; they are left to garbage collection.
     */
    public void clear() {
        this.mRecordMap.clear();
        this.mOldHolders.clear();
    }
    
    /**
     * Creates the record on first use; a later call replaces the stored pre info and leaves bit 4
     * set.
     */
    public void recordPreLayoutInfo(final RecyclerView.ViewHolder holder, final RecyclerView.ItemAnimator.ItemHolderInfo info) {
        AnimationRecord instance;
        if ((instance = this.mRecordMap.get(holder)) == null) {
            instance = unnamed.ItemChangeTracker.AnimationRecord.obtain();
            this.mRecordMap.put(holder, instance);
        }
        instance.preInfo = info;
        instance.flags |= 0x4;
    }
    
    /**
     * True only when bit 1 is set, the bit markAppearedInPreLayout sets; a holder without a record
     * gives false.
     */
    public boolean isDisappearing(final RecyclerView.ViewHolder holder) {
        final AnimationRecord animationRecord = this.mRecordMap.get(holder);
        return animationRecord != null && (animationRecord.flags & 0x1) != 0x0;
    }
    
    /**
     * Returns and consumes the pre info; null when the holder has no record or bit 4 is already
     * clear.
     */
    public RecyclerView.ItemAnimator.ItemHolderInfo popPreLayoutInfo(final RecyclerView.ViewHolder holder) {
        return this.popFromRecords(holder, 4);
    }
    
    public RecyclerView.ItemAnimator.ItemHolderInfo popPostLayoutInfo(final RecyclerView.ViewHolder holder) {
        return this.popFromRecords(holder, 8);
    }
    
    /**
     * Clears the requested bit and returns the matching info; once bits 4 and 8 are both clear the
     * record leaves the map and goes back to the pool, even if bit 1 or 2 is still set. Example:
     * flags 12, popping pre leaves 8 and the record stays; popping post then leaves 0 and the
     * record is recycled.
     */
    private RecyclerView.ItemAnimator.ItemHolderInfo popFromRecords(final RecyclerView.ViewHolder holder, final int flag) {
        RecyclerView.ItemAnimator.ItemHolderInfo preInfo = null;
        final int indexOfKey = this.mRecordMap.indexOfKey(holder);
        if (indexOfKey >= 0) {
            final AnimationRecord animationRecord = this.mRecordMap.valueAt(indexOfKey);
            lookup: {
                if (animationRecord == null || (animationRecord.flags & flag) == 0x0) {
                    break lookup;
                }
                animationRecord.flags &= ~flag;
                pick: {
                    if (flag == 4) {
                        preInfo = animationRecord.preInfo;
                        break pick;
                    }
                    if (flag == 8) {
                        preInfo = animationRecord.postInfo;
                        break pick;
                    }
                    // Reached only for a flag other than 4 or 8, after that bit has already been
                    // cleared from the record.
                    throw new IllegalArgumentException("Must provide flag PRE or POST");
                }
                if ((animationRecord.flags & 0xC) == 0x0) {
                    this.mRecordMap.removeAt(indexOfKey);
                    AnimationRecord.recycle(animationRecord);
                }
            }
        }
        return preInfo;
    }
    
    /**
     * Replaces any holder already stored under the same key.
     */
    public void putOldHolder(final long key, final RecyclerView.ViewHolder holder) {
        this.mOldHolders.put(key, holder);
    }
    
    /**
     * Sets bit 2 and overwrites pre info without setting bit 4, so popPreLayoutInfo returns this
     * info only if bit 4 was already set.
     */
    public void recordDisappearedInfo(final RecyclerView.ViewHolder holder, final RecyclerView.ItemAnimator.ItemHolderInfo preInfo) {
        AnimationRecord instance;
        if ((instance = this.mRecordMap.get(holder)) == null) {
            instance = unnamed.ItemChangeTracker.AnimationRecord.obtain();
            this.mRecordMap.put(holder, instance);
        }
        instance.flags |= 0x2;
        instance.preInfo = preInfo;
    }
    
    public void recordPostLayoutInfo(final RecyclerView.ViewHolder holder, final RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        AnimationRecord instance;
        if ((instance = this.mRecordMap.get(holder)) == null) {
            instance = unnamed.ItemChangeTracker.AnimationRecord.obtain();
            this.mRecordMap.put(holder, instance);
        }
        instance.postInfo = postInfo;
        instance.flags |= 0x8;
    }
    
    public boolean isAppearing(final RecyclerView.ViewHolder holder) {
        final AnimationRecord animationRecord = this.mRecordMap.get(holder);
        return animationRecord != null && (animationRecord.flags & 0x4) != 0x0;
    }
    
    /**
     * Only bit 1 is set; no info is stored.
     */
    public void markAppearedInPreLayout(final RecyclerView.ViewHolder holder) {
        AnimationRecord instance;
        if ((instance = this.mRecordMap.get(holder)) == null) {
            instance = unnamed.ItemChangeTracker.AnimationRecord.obtain();
            this.mRecordMap.put(holder, instance);
        }
        instance.flags |= 0x1;
    }
    
    /**
     * Clears only bit 1; the record stays in the map even with no bits left, and a holder without
     * a record is ignored.
     */
    public void unmarkAppearedInPreLayout(final RecyclerView.ViewHolder holder) {
        final AnimationRecord animationRecord = this.mRecordMap.get(holder);
        if (animationRecord != null) {
            animationRecord.flags &= 0xFFFFFFFE;
        }
    }
    
    /**
     * Walks from the end so removeAt never shifts an entry not yet visited; the map is empty
     * afterwards. The first matching test wins: 1 and 2 give processDisappeared; 1 alone gives
     * processDisappeared when pre info is null, else processPreLayoutOnly; 2, 4 and 8 give
     * processChangedOrDisappeared; 4 and 8 give processPostLayoutOnly; 4 alone gives
     * processPreLayoutOnly with null post; 8 gives processChangedOrDisappeared.
     */
    public void process(final RecordProcessor recordProcessor) {
        for (int i = this.mRecordMap.size() - 1; i >= 0; --i) {
            final RecyclerView.ViewHolder holder = this.mRecordMap.keyAt(i);
            final AnimationRecord animationRecord = this.mRecordMap.removeAt(i);
            if ((animationRecord.flags & 0x3) == 0x3) {
                recordProcessor.processDisappeared(holder);
            }
            else if ((animationRecord.flags & 0x1) != 0x0) {
                if (animationRecord.preInfo == null) {
                    recordProcessor.processDisappeared(holder);
                }
                else {
                    recordProcessor.processPreLayoutOnly(holder, animationRecord.preInfo, animationRecord.postInfo);
                }
            }
            else if ((animationRecord.flags & 0xE) == 0xE) {
                recordProcessor.processChangedOrDisappeared(holder, animationRecord.preInfo, animationRecord.postInfo);
            }
            else if ((animationRecord.flags & 0xC) == 0xC) {
                recordProcessor.processPostLayoutOnly(holder, animationRecord.preInfo, animationRecord.postInfo);
            }
            else if ((animationRecord.flags & 0x4) != 0x0) {
                recordProcessor.processPreLayoutOnly(holder, animationRecord.preInfo, null);
            }
            else if ((animationRecord.flags & 0x8) != 0x0) {
                recordProcessor.processChangedOrDisappeared(holder, animationRecord.preInfo, animationRecord.postInfo);
            }
            else if ((animationRecord.flags & 0x2) != 0x0) {
                // only flag 0x2 set: nothing to report, the record is still recycled
            }
            // Every visited record is recycled, including one with no bits or only bit 2 that
            // produced no callback.
            AnimationRecord.recycle(animationRecord);
        }
    }
    
    /**
     * Removes at most one key entry whose value is this same holder object, then drops and
     * recycles the holder's animation record if it has one.
     */
    public void removeOldHolder(final RecyclerView.ViewHolder oldHolder) {
        for (int i = this.mOldHolders.size() - 1; i >= 0; --i) {
            if (oldHolder == this.mOldHolders.valueAt(i)) {
                this.mOldHolders.removeAt(i);
                break;
            }
        }
        final AnimationRecord animationRecord = this.mRecordMap.remove(oldHolder);
        if (animationRecord != null) {
            AnimationRecord.recycle(animationRecord);
        }
    }
    
    /**
     * The pool is static, so draining it affects every tracker instance.
     */
    public void clearPool() {
        AnimationRecord.drainPool();
    }
    
    /**
     * Only clears bit 1; the record and any old-holder entry remain.
     */
    public void removeHolder(final RecyclerView.ViewHolder holder) {
        this.unmarkAppearedInPreLayout(holder);
    }
    
    public RecyclerView.ViewHolder getOldHolder(final long key) {
        return this.mOldHolders.get(key);
    }
    
    /**
     * Callbacks driven by process; each record yields at most one call.
     */
    public interface RecordProcessor
    {
        void processDisappeared(RecyclerView.ViewHolder p0);

        void processPreLayoutOnly(RecyclerView.ViewHolder p0, RecyclerView.ItemAnimator.ItemHolderInfo p1, RecyclerView.ItemAnimator.ItemHolderInfo p2);

        void processChangedOrDisappeared(RecyclerView.ViewHolder p0, RecyclerView.ItemAnimator.ItemHolderInfo p1, RecyclerView.ItemAnimator.ItemHolderInfo p2);

        void processPostLayoutOnly(RecyclerView.ViewHolder p0, RecyclerView.ItemAnimator.ItemHolderInfo p1, RecyclerView.ItemAnimator.ItemHolderInfo p2);
    }
    
    static class AnimationRecord
    {
        /**
         * Shared by all trackers and holds up to 20 released records; a release beyond that is not
         * kept.
         */
        static Pools.Pool sPool;
        int flags;
        RecyclerView.ItemAnimator.ItemHolderInfo postInfo;
        RecyclerView.ItemAnimator.ItemHolderInfo preInfo;
        
        static {
            AnimationRecord.sPool = new Pools.SimplePool(20);
        }
        
        private AnimationRecord() {
        }
        
        static void drainPool() {
            // Acquires until the pool returns null, discarding each record.
            do {} while (AnimationRecord.sPool.acquire() != null);
        }
        
        /**
         * Reuses a pooled record when one is available; pooled records were reset by recycle, so
         * flags start at 0 either way.
         */
        static AnimationRecord obtain() {
            final AnimationRecord animationRecord = (AnimationRecord)AnimationRecord.sPool.acquire();
            AnimationRecord instance;
            if (animationRecord == null) {
                instance = new AnimationRecord();
            }
            else {
                instance = animationRecord;
            }
            return instance;
        }
        
        /**
         * Resets every field before pooling so a reused record carries no old bits or info;
         * releasing a record already in the pool makes SimplePool throw, so each record is
         * recycled once.
         */
        static void recycle(final AnimationRecord animationRecord) {
            animationRecord.flags = 0;
            animationRecord.preInfo = null;
            animationRecord.postInfo = null;
            AnimationRecord.sPool.release(animationRecord);
        }
    }
}
